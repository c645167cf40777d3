package sprite;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Handy touch-sensitive sprite class.
 */
public class Touchable extends SceneNode {

    /**
     * Hit area whose size is fixed at construction; refreshTransform moves it to the screen
     * position.
     */
    private Rect hitRect = null;
    private ButtonListener listener = null;
    private boolean enabled = true;
    /**
     * 0 is normal, 1 highlighted and 2 disabled. getTouchState returns this value.
     */
    private int state = 0;
    private float[] touchPoint = new float[2];
    private Matrix inverseMatrix = new Matrix(), combined = new Matrix();

    /**
     * Creates a touchable sprite with the given bounds.
     */
    public Touchable(final Rect b) {

        this.hitRect = new Rect();
        this.hitRect.set(b);
        this.width = this.hitRect.width();
        this.height = this.hitRect.height();
        markDirty();
    }

    public void setListener(final ButtonListener listener) {

        this.listener = listener;
    }

    /**
     * Enabling or disabling also clears any highlight.
     */
    public void setEnabled(final boolean enabled) {

        this.enabled = enabled;

        // state 2 is the disabled state
        this.state = this.enabled ? 0 : 2;
    }

    /**
     * Returns true only for ACTION_UP inside the area, after onTapped and the listener have run. A
     * point outside clears the highlight. Disabled or hidden sprites never react.
     */
    public boolean handleTouch(final float x, final float y, final int action, final Matrix matrix) {

        boolean ret = true;

        if (this.enabled && isVisible()) {

            updateTransform();
            applyMatrix(null);

            this.combined.set(matrix);
            // combined is matrix times the node matrix. Its inverse maps the touch point back into
            // the space of hitRect.
            this.combined.preConcat(getMatrix());

            // Reset first, because invert leaves its argument untouched when combined is singular;
            // identity is then used.
            this.inverseMatrix.reset();
            this.combined.invert(this.inverseMatrix);

            this.touchPoint[0] = x;
            this.touchPoint[1] = y;

            // map point by inverse matrix
            this.inverseMatrix.mapPoints(this.touchPoint);

            // hit test our transformed point
            if (this.hitRect.contains((int) this.touchPoint[0], (int) this.touchPoint[1])) {

                if (action == MotionEvent.ACTION_UP) {

                    state = 0;

                    onTapped();

                    if (this.listener != null)
                        this.listener.onClick(this);

                    return ret;
                }

                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
                    state = 1; // "highlighted" state
            }
            else
                state = 0;

            ret = false;
        }
        else
            ret = false;

        return ret;
    }

    public int getTouchState() {
        return this.state;
    }

    public boolean isPressed() {

        return this.state == 1;
    }

    @Override
    protected void refreshTransform() {

        super.refreshTransform();
        Point p = getScreenPosition();
        this.hitRect.offsetTo(p.x, p.y);
    }

    protected void onTapped() {
    }
}
