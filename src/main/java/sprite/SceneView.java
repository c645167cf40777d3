/*
 * Shows ListItems as a horizontal carousel: the focused item sits at the view center with up to
 * two neighbours on each side, spaced snapOffset apart and faded by distance, plus an optional row
 * of page-indicator icons. Drags in onTouchEvent shift scrollOffset and switch focus when it
 * passes snapOffset; on release onSwipeRelease picks a snapTarget, startAnimation sets velocity,
 * and each updateScroll call moves the offset until the target is reached and the focus change is
 * committed. A tap on the focused item sends its code through the Messenger. Touches are scaled
 * into the logical viewWidth by viewHeight space and drawing is mapped out of it by matrix.
 */
package sprite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class SceneView extends SurfaceView implements SurfaceHolder.Callback {

    private final int code = 20;
    /**
     * snapOffset, half the view width, is both the spacing between item centers and the drag
     * distance that moves focus by one; farOffset, three times it, is where the item two places
     * right of focus is centered.
     */
    protected int snapOffset, viewWidth, viewHeight, farOffset;
    /**
     * flingThreshold is in view units: a drag longer than it is no longer a tap and counts as a
     * swipe. defaultStep is how many updateScroll calls an animation takes by default; defaultGap
     * is the default indicator margin.
     */
    private final int flingThreshold = 20, defaultStep = 6, defaultGap = 10;
    private int focusIndex, lastX, downX, autoAdjustStep, alignMode, bitmapMargin, animBase;
    /**
     * Integer.MAX_VALUE means no alignment line is set and items are centered vertically in the
     * view.
     */
    protected int buttonCenterY = Integer.MAX_VALUE;
    protected Messenger messenger = null;
    protected int messageWhat = 0;
    protected boolean moved = false;
    private boolean animating, touching, settling;
    /**
     * scrollOffset is the current horizontal shift of all items from their rest slots, snapTarget
     * the offset an animation stops at (0, +snapOffset or -snapOffset), and velocity the offset
     * added per updateScroll call, 0 when idle.
     */
    private float velocity, snapTarget, scrollOffset;
    private ArrayList<ListItem> items;
    protected SurfaceHolder holder = null;
    protected Canvas canvas = null;
    protected Matrix matrix = new Matrix();
    protected Paint paint = new Paint();
    /**
     * Scratch rectangle reused by handleTap and drawFrame; it keeps no state between calls.
     */
    protected Rect hitRect = new Rect();
    protected float scaleX = 0, scaleY = 0;
    private Bitmap background = null, normalBitmap, focusedBitmap;
    private Rect backgroundSrc = new Rect(), bitmapBounds;

    public SceneView(Context context, int width, int height, Messenger m, int what) {

        super(context);
        bitmapBounds = new Rect();
        autoAdjustStep = defaultStep;
        this.animating = false;
        this.items = new ArrayList<ListItem>();
        this.touching = false;
        this.settling = false;
        this.velocity = 0;
        this.snapTarget = 0;
        this.scrollOffset = 0;
        this.focusIndex = 0;
        this.viewWidth = width;
        // Integer halving: width 961 gives snapOffset 480 and farOffset 1440.
        this.snapOffset = viewWidth / 2;
        this.farOffset = snapOffset * 3;
        this.viewHeight = height;
        this.messenger = m;
        this.messageWhat = what;
        this.normalBitmap = null;
        this.focusedBitmap = null;
        this.bitmapMargin = defaultGap;
        this.alignMode = 0;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // The context must be an Activity for this cast; the scale taken from the display size
        // holds until surfaceChanged replaces it with the surface's real size.
        DisplayMetrics dm = ((Activity) context).getApplication().getResources()
                .getDisplayMetrics();
        this.scaleX = (float) this.viewWidth / (float) dm.widthPixels;
        this.scaleY = (float) this.viewHeight / (float) dm.heightPixels;

    }

    private void startAnimation(final float target) {

        // Spreads the move over autoAdjustStep calls: target 450 with step 6 gives 75 per call.
        this.velocity = target / (float) this.autoAdjustStep;

        // Short moves still advance at least 1 per call, e.g. target 3 gives 0.5, raised to 1.
        if (Math.abs(this.velocity) < 1)
            this.velocity = target > 0 ? 1 : -1;

        this.settling = true;
    }

    /**
     * set bitmaps for the normal and focused page indicator icons.
     * 
     * @param n normal
     * @param f focused
     * @param r area
     * @param edge 0 to place the icons at the bottom, otherwise at the top
     * @param gap margin from that edge
     */
    public void setIndicator(Bitmap n, Bitmap f, final Rect r, int edge, int gap) {

        this.normalBitmap = n;
        this.focusedBitmap = f;
        // r is copied, then used as the source area inside both bitmaps and as the size of each
        // drawn icon.
        this.bitmapBounds.set(r);
        this.alignMode = edge;
        this.bitmapMargin = gap;
    }

    public synchronized void addItem(final ListItem item) {

        this.items.add(item);
    }

    protected boolean handleTap(int x, int y) {

        boolean ret = true;
        if (this.items.size() > 0) {

            ListItem item = this.items.get(this.focusIndex);
            // The hit area is the focused item's size centered in the view.
            int l = (this.viewWidth - item.getWidth()) / 2;
            int t = (this.viewHeight - item.getHeight()) / 2;
            this.hitRect.set(l, t, l + item.getWidth(), t + item.getHeight());

            if (this.hitRect.contains(x, y)) {

                try {
                    // what is messageWhat and arg1 the item's code; a RemoteException is only
                    // printed and the tap still counts as handled.
                    this.messenger.send(Message.obtain(null, this.messageWhat, item.getCode(), 0));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                ret = true;

            } else
                ret = false;

        } else
            ret = false;

        // True only when the focused item was hit; an empty list or a miss gives false.
        return ret;
    }

    /**
     * Releases the sprites of all items.
     */
    public void releaseItems() {

        // Items stay in the list; released items report size 0 and draw nothing.
        for (ListItem i : this.items) {
            i.release();
        }
    }

    /**
     * Decides how far to animate after a release. With no snap pending, an offset beyond
     * flingThreshold snaps one item toward the drag if a neighbour exists, and otherwise snaps
     * back to 0. With a snap pending, a fling opposite to it, or a missing neighbour, cancels
     * back to 0.
     */
    protected synchronized void onSwipeRelease(int startX, int endX) {

        // Any running animation stops first, so target below is measured from where the offset
        // sits now.
        this.velocity = 0;
        this.settling = false;
        // flingDistance is the whole drag from down to the last move, not the current offset.
        final float flingDistance = (float) (endX - startX);

        // target is the distance still to travel, not an absolute offset: e.g. snapTarget -480
        // with scrollOffset -100 gives target -380.
        float target = this.scrollOffset;

        if (this.snapTarget != 0.0f) {

            if (Math.abs(flingDistance) > this.flingThreshold) {

                if (this.snapTarget == -this.snapOffset) {

                    if (flingDistance > 0) {
                        // e.g. snapTarget -480, a fling of +50 and scrollOffset -200 give target
                        // 200, back to rest.
                        target = -this.scrollOffset;
                        this.snapTarget = 0.0f;
                    } else if (this.focusIndex < (this.items.size() - 1))
                        target = -this.snapOffset - this.scrollOffset;
                    else {
                        target = -this.scrollOffset;
                        this.snapTarget = 0.0f;
                    }

                } else if (this.snapTarget == this.snapOffset) {
                    if (flingDistance < 0) {
                        target = -this.scrollOffset;
                        this.snapTarget = 0.0f;
                    } else if (this.focusIndex > 0)
                        target = this.snapOffset - this.scrollOffset;
                    else {
                        target = -this.scrollOffset;
                        this.snapTarget = 0.0f;
                    }
                }
            } else {

                if (this.snapTarget == -this.snapOffset) {

                    if (this.focusIndex < (this.items.size() - 1))
                        target = -this.snapOffset - this.scrollOffset;
                    else {
                        target = -this.scrollOffset;
                        this.snapTarget = 0.0f;
                    }

                } else if (this.snapTarget == this.snapOffset) {

                    if (this.focusIndex > 0)
                        target = this.snapOffset - this.scrollOffset;
                    else {
                        target = -this.scrollOffset;
                        this.snapTarget = 0.0f;
                    }
                }
            }
        } else {
            // e.g. scrollOffset 30 at focus 2 with snapOffset 480 sets snapTarget 480 and target
            // 450, heading to the previous item.
            if (Math.abs(this.scrollOffset) > this.flingThreshold) {

                if (this.scrollOffset > 0.0f && this.focusIndex > 0) {
                    this.snapTarget = this.snapOffset;
                    target = this.snapOffset - this.scrollOffset;
                } else if (this.scrollOffset < 0.0f && this.focusIndex < (this.items.size() - 1)) {
                    this.snapTarget = -this.snapOffset;
                    target = -this.snapOffset - this.scrollOffset;
                } else {
                    target = -this.scrollOffset;
                    this.snapTarget = 0.0f;
                }

            } else {
                // An offset of 20 or less springs back to 0, e.g. -15 gives target 15.
                target = -this.scrollOffset;
                this.snapTarget = 0;
            }
        }

        // A zero target leaves velocity 0 and settling false, so no animation starts.
        if (target != 0.0f)
            startAnimation(target);
    }

    @SuppressWarnings("unused")
    protected synchronized void drawFrame()
    {
        if (this.background != null) {

            int l = 0;

            if (this.animating)
                l = (int) (this.animBase + this.animBase * this.focusIndex
                        + -this.scrollOffset * this.animBase / this.snapOffset);

            this.hitRect.set(this.backgroundSrc);
            this.hitRect.offsetTo(l, 0);
            this.canvas.drawBitmap(this.background, this.backgroundSrc, this.hitRect, this.paint);
        }

        // The paint alpha is saved because the indicators force it to 255; it is restored at the
        // end.
        int savedAlpha = this.paint.getAlpha();
        // x is a fixed origin of 0: slots for focus-2 through focus+2 are centered at -snapOffset,
        // 0, snapOffset, viewWidth and farOffset, each shifted by scrollOffset.
        int distance = 0, itemCenter = 0, x = 0;

        // items fade with their distance from the center, items whose center is off screen get half alpha
        if (this.focusIndex > 1) {

            // Needs focusIndex above 1; an empty list skips every slot and draws no indicators.
            ListItem item = this.items.get(this.focusIndex - 2);

            int l = (int) (x - this.snapOffset - item.getWidth() / 2 + this.scrollOffset);

            // Items left of center are drawn only while their right edge is on screen.
            if (l + item.getWidth() >= 0) {

                // Tops come from buttonCenterY when set, otherwise the item is centered
                // vertically.
                int t = (this.buttonCenterY != Integer.MAX_VALUE) ? this.buttonCenterY
                        - item.getHeight() / 2
                        : (this.viewHeight - item.getHeight()) / 2;
                itemCenter = l + item.getWidth() / 2;
                // distance is how far the item center lies from the view center. Alpha is 255 at
                // the center and falls to about 127 one snapOffset away; e.g. distance 120 with
                // snapOffset 240 gives 255 - 64 = 191.
                distance = itemCenter - this.snapOffset;
                // At rest a neighbour's center is 0 or viewWidth, outside the open range, so it
                // gets 127.
                item.draw(l, t, (itemCenter > 0 && itemCenter < this.viewWidth)
                        ? 255 - (int) (Math.abs(distance) * 128 * 1.0f / this.snapOffset) : 127,
                        this.canvas, this.paint, this.matrix);
            }
        }

        if (this.focusIndex > 0) {

            ListItem item = this.items.get(this.focusIndex - 1);

            int l = (int) (x + 0 - item.getWidth() / 2 + this.scrollOffset);

            if (l + item.getWidth() >= 0) {

                int t = (this.buttonCenterY != Integer.MAX_VALUE) ? this.buttonCenterY
                        - item.getHeight() / 2
                        : (this.viewHeight - item.getHeight()) / 2;
                itemCenter = l + item.getWidth() / 2;
                distance = itemCenter - this.snapOffset;
                item.draw(l, t, (itemCenter > 0 && itemCenter < this.viewWidth)
                        ? 255 - (int) (Math.abs(distance) * 128 * 1.0f / this.snapOffset) : 127,
                        this.canvas, this.paint, this.matrix);
            }
        }

        if (this.items.size() != 0) {

            ListItem item = this.items.get(this.focusIndex);

            int l = (int) (x + this.snapOffset - item.getWidth() / 2 + this.scrollOffset);

            // The focused item is drawn only while some part of it overlaps the view.
            if ((l + item.getWidth() >= 0) && (l <= this.viewWidth)) {

                int t = (this.buttonCenterY != Integer.MAX_VALUE) ? this.buttonCenterY
                        - item.getHeight() / 2
                        : (this.viewHeight - item.getHeight()) / 2;
                itemCenter = l + item.getWidth() / 2;
                distance = itemCenter - this.snapOffset;
                item.draw(l, t, (itemCenter > 0 && itemCenter < this.viewWidth)
                        ? 255 - (int) (Math.abs(distance) * 128 * 1.0f / this.snapOffset) : 127,
                        this.canvas, this.paint, this.matrix);
            }
        }

        if (this.focusIndex < (this.items.size() - 1)) {

            ListItem item = this.items.get(this.focusIndex + 1);

            int l = (int) (x + this.viewWidth - item.getWidth() / 2 + this.scrollOffset);

            // Items right of center only need their left edge to be on screen.
            if (l <= this.viewWidth) {

                int t = (this.buttonCenterY != Integer.MAX_VALUE) ? this.buttonCenterY
                        - item.getHeight() / 2
                        : (this.viewHeight - item.getHeight()) / 2;
                itemCenter = l + item.getWidth() / 2;
                distance = itemCenter - this.snapOffset;
                item.draw(l, t, (itemCenter > 0 && itemCenter < this.viewWidth)
                        ? 255 - (int) (Math.abs(distance) * 128 * 1.0f / this.snapOffset) : 127,
                        this.canvas,
                        this.paint, this.matrix);
            }
        }

        if (this.focusIndex < (this.items.size() - 2)) {

            ListItem item = this.items.get(this.focusIndex + 2);

            int l = (int) (x + this.farOffset - item.getWidth() / 2 + this.scrollOffset);

            if (l <= this.viewWidth) {

                int t = (this.buttonCenterY != Integer.MAX_VALUE) ? this.buttonCenterY
                        - item.getHeight() / 2
                        : (this.viewHeight - item.getHeight()) / 2;

                itemCenter = l + item.getWidth() / 2;
                distance = itemCenter - this.snapOffset;
                item.draw(l, t, (itemCenter > 0 && itemCenter < this.viewWidth)
                        ? 255 - (int) (Math.abs(distance) * 128 * 1.0f / this.snapOffset) : 127,
                        this.canvas,
                        this.paint, this.matrix);
            }
        }

        this.paint.setAlpha(255);

        if (this.normalBitmap != null) {

            // Icons form a centered row: viewWidth 960, icon width 20 and 5 items start at 430.
            int l = (this.viewWidth - this.bitmapBounds.width() * this.items.size()) / 2;
            // alignMode 0 puts the row bitmapMargin above the bottom edge, any other value
            // bitmapMargin below the top.
            int t = (this.alignMode == 0) ? this.viewHeight - this.bitmapMargin
                    - this.bitmapBounds.height()
                    : this.bitmapMargin;

            this.hitRect.set(this.bitmapBounds);

            for (int i = 0; i < this.items.size(); i++) {

                this.hitRect.offsetTo(l, t);

                if (i == this.focusIndex)
                    this.canvas.drawBitmap(this.focusedBitmap, this.bitmapBounds, this.hitRect,
                            this.paint);
                else
                    this.canvas.drawBitmap(this.normalBitmap, this.bitmapBounds, this.hitRect,
                            this.paint);

                l += this.bitmapBounds.width();
            }
        }

        this.paint.setAlpha(savedAlpha);
    }

    public synchronized void updateScroll() {

        // Nothing moves while a finger is down; the animation is recomputed on release.
        if (!this.touching && this.velocity != 0.0f) {

            this.scrollOffset += this.velocity;

            // A positive velocity ends when the offset reaches or passes snapTarget, e.g. 0 after
            // a spring-back from -15, or snapOffset when moving to the previous item.
            if (this.velocity > 0.0f && this.scrollOffset >= this.snapTarget) {

                // Focus changes only when the target was a full step; a spring-back to 0 keeps it.
                if (this.snapTarget == this.snapOffset)
                    this.focusIndex--;

                if (this.focusIndex < 0)
                    this.focusIndex = 0;

                this.snapTarget = 0.0f;
                this.velocity = 0.0f;
                // Offset snapOffset at the old focus and offset 0 at the new one draw the same,
                // because the new focus was one slot, snapOffset, away; any overshoot is
                // discarded.
                this.scrollOffset = 0;
                this.settling = false;
            }

            else if (this.velocity < 0.0f && this.scrollOffset <= this.snapTarget) {

                if (this.snapTarget == -this.snapOffset)
                    this.focusIndex++;

                if (this.focusIndex >= this.items.size())
                    this.focusIndex = this.items.size() - 1;

                this.snapTarget = 0.0f;
                this.velocity = 0.0f;
                this.scrollOffset = 0;
                this.settling = false;
            }
        }
    }

    public synchronized ListItem getFocusedItem() {

        // Throws IndexOutOfBoundsException when no items have been added.
        return this.items.get(this.focusIndex);
    }

    @Override
    public synchronized boolean onTouchEvent(final MotionEvent evt)
    {
        // Touches arrive in surface pixels and are scaled into view units, e.g. x 1000 on a
        // 1920-wide surface with viewWidth 960 becomes 500.
        final int x = (int) (evt.getX() * this.scaleX);
        final int y = (int) (evt.getY() * this.scaleY);

        switch (evt.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                this.lastX = x;
                this.downX = x;
                this.moved = false;
                this.touching = true;
                break;

            case MotionEvent.ACTION_UP:

                // A release counts as a tap only when no animation is settling and the drag never
                // exceeded flingThreshold; the swipe release still runs after it.
                if (!this.settling)
                    if (!this.moved)
                        this.handleTap(x, y);

                this.touching = false;

                // lastX comes from the last move, so a release without moves gives a zero-length
                // fling.
                onSwipeRelease(this.downX, this.lastX);

                break;

            case MotionEvent.ACTION_CANCEL:

                // A gesture taken by a parent releases like an up, without a tap.
                this.touching = false;
                onSwipeRelease(this.downX, this.lastX);
                break;

            case MotionEvent.ACTION_MOVE:

                int diff = x - this.lastX;

                // Dragging past the first or last item moves at half speed, e.g. 9 becomes 4 with
                // integer division.
                if ((this.focusIndex == 0 && diff > 0)
                        || (this.focusIndex == this.items.size() - 1 && diff < 0))
                    diff /= 2;

                this.scrollOffset += diff;

                // Crossing snapOffset moves focus one slot and re-bases the offset, e.g.
                // snapOffset 480 and offset 500 become focus-1 and offset 20.
                if (this.scrollOffset >= this.snapOffset && this.focusIndex > 0) {
                    this.focusIndex--;
                    this.scrollOffset -= this.snapOffset;
                }
                else if (this.scrollOffset <= -this.snapOffset
                        && this.focusIndex < (this.items.size() - 1)) {
                    this.focusIndex++;
                    this.scrollOffset += this.snapOffset;
                }

                // Once set, moved stays true until the next down, even if the finger comes back
                // near its start.
                if (Math.abs(x - this.downX) > flingThreshold)
                    this.moved = true;

                lastX = x;

                break;
        }

        // Returning true for every action keeps the following moves and the release coming to this
        // view.
        return true;
    }

    public void setAutoAdjustStep(final int steps) {

        // Values below 1 become 1, so the whole move happens in a single updateScroll call.
        this.autoAdjustStep = steps > 0 ? steps : 1;
    }

    public synchronized void setButtonCenterVerticalAlignToY(final int y) {

        // Integer.MAX_VALUE restores vertical centering.
        this.buttonCenterY = y;
    }

    public void setFocusedIndex(final int index) {

        // Out-of-range values fall back to 0, so an index above 0 must be set after the items are
        // added.
        this.focusIndex = (index >= 0 && index < this.items.size()) ? index : 0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int w, int h) {

        // A 960 by 540 view on a 1920 by 1080 surface gives a touch scale of 0.5 and a matrix that
        // scales drawing by 2.
        this.scaleX = (float) this.viewWidth / (float) w;
        this.scaleY = (float) this.viewHeight / (float) h;

        this.matrix.setRectToRect(new RectF(0, 0, this.viewWidth, this.viewHeight), new RectF(0, 0, w, h),
                Matrix.ScaleToFit.FILL);
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }
}
