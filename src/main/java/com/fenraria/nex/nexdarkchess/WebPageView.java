/*
 * Draws a background with a menu button and a back button in a 1280x720 design space, stretched to
 * the view's size. Each button's listener posts a runnable to the Xa_n activity's handler, which
 * plays a sound and calls into the activity. Both drawing and touch handling use the matrix that
 * onSizeChanged computes. release drops the scene and recycles the background.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.Touchable;

class WebPageView extends View {

    /**
     * Slot 0 holds the menu button and slot 1 the back button, and onTouchEvent tries them in that
     * order.
     */
    private Touchable[] buttons = new Touchable[2];
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    final Xa_n activity;

    private Bitmap backgroundBitmap = null;
    private BitmapActor sceneRoot = null;

    public WebPageView(Xa_n mainActivity, Context context) {
        super(context);
        this.activity = mainActivity;
        this.setFocusable(true);

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);

        buildButtons();
    }

    private void buildButtons() {
        backgroundBitmap = NexApp.loadBitmap("common/BGWeb.dat", NexApp.bitmapOptions);
        sceneRoot = new BitmapActor(backgroundBitmap);

        Bitmap b1 = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        Bitmap b2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        buttons[0] = new Button2(b1, b2);
        buttons[0].setAnchor(0.0f, 1.0f);
        buttons[0].setPosition(10, 710);
        buttons[0].setListener(new WebMenuButtonListener(this));
        sceneRoot.addChild(buttons[0]);

        b1 = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        buttons[1] = new Button2(b1, b2);
        buttons[1].setAnchor(1.0f, 1.0f);
        buttons[1].setPosition(1270, 710);
        buttons[1].setListener(new WebBackButtonListener(this));
        sceneRoot.addChild(buttons[1]);
    }

    /**
     * Leaves sceneRoot null, so onDraw draws nothing afterwards. The scene is cleared before its
     * background bitmap is recycled.
     */
    public void release() {
        if (sceneRoot != null) {
            sceneRoot.clear();
            sceneRoot = null;
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        // Draw the scene onto the canvas
    	if(sceneRoot != null)
    		sceneRoot.draw(c, paint, matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Stretches each axis on its own. On a 2560x1440 view both scales are 2, so the back
        // button's (1270,710) lands at (2540,1420).
        matrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, w, h),
        		Matrix.ScaleToFit.FILL);

        super.onSizeChanged(w, h, ow, oh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        for (Touchable button : buttons) {
            if (button == null)
                continue;
            // The first button that reports handling the touch ends the loop. The matrix used for
            // drawing is passed along with the raw coordinates.
            if (button.handleTouch(event.getX(), event.getY(), event.getAction(), matrix))
                break;
        }

        this.invalidate();

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
