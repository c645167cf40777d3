/*
 * Draws a screen laid out in a 1280 by 720 design space, with a background plus a menu button at
 * bottom left and a back button at bottom right, scaled to the view's size. Construction loads the
 * bitmaps into one BitmapActor scene. onSizeChanged sets the scaling matrix, onDraw renders
 * through it, and onTouchEvent offers each touch to the two buttons. Each button listener receives
 * this view.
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

class WebMenuView extends View {

    final WebHomeActivity activity;
    private Matrix viewMatrix = new Matrix();
    private Paint paint = new Paint();
    private Bitmap backgroundBitmap = null;
    private BitmapActor scene = null;
    private Touchable[] widgets = new Touchable[2];

    public WebMenuView(WebHomeActivity act, Context context) {
        super(context);

        activity = act;
        setFocusable(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        buildWidgets();
    }

    private void buildWidgets() {
        backgroundBitmap = NexApp.loadBitmap("common/BGWeb.dat", NexApp.bitmapOptions);
        scene = new BitmapActor(backgroundBitmap);
        // The two locals are reused for each button's normal and highlight bitmaps.
        Bitmap spriter;
        Bitmap spriter2;

        spriter = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        spriter2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        widgets[0] = new Button2(spriter, spriter2);
        widgets[0].setAnchor(0.0F, 1.0F);
        widgets[0].setPosition(10, 710);

        widgets[0].setListener(new HomeMenuListener(this));
        scene.addChild(widgets[0]);

        spriter = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        spriter2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        widgets[1] = new Button2(spriter, spriter2);
        widgets[1].setAnchor(1.0F, 1.0F);
        widgets[1].setPosition(1270, 710);

        widgets[1].setListener(new HomeBackClick(this));
        scene.addChild(widgets[1]);
    }

    /**
     * scene is cleared but not set to null, so onDraw's null check still passes after release.
     */
    public void release() {
        if (scene != null) {
            scene.clear();
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas stage) {
        if (scene != null) {
            scene.draw(stage, paint, viewMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int dx, int dy, int oldDx, int oldDy) {
        // Maps the 1280 by 720 layout onto the view with per-axis FILL scaling; for example, a 640
        // by 360 view halves both axes.
        viewMatrix.setRectToRect(new RectF(0, 0, (float) 1280, (float) 720), new RectF(0, 0,
                (float) dx, (float) dy), Matrix.ScaleToFit.FILL);
        super.onSizeChanged(dx, dy, oldDx, oldDy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The menu button is tried before the back button, and the first one to handle the touch
        // ends the loop. Every event is consumed.
        for (Touchable mWidget : widgets) {
            if (mWidget != null) {
                if (mWidget.handleTouch(event.getX(), event.getY(), event.getAction(), viewMatrix)) {
                    break;
                }
            }
        }

        invalidate();
        return true;
    }
}
