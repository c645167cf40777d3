/*
 * Draws the MyCard purchase screen in a 1280x720 design space scaled to the view, with twelve item
 * buttons laid out from buttonPositions plus menu and back buttons. loadResources, called from the
 * constructor, builds a scene rooted at the background bitmap holding the two player panels and
 * all the buttons. Each item button's listener carries its zero-based index, which ends up in the
 * activity's selectCoinAmount. scaleMatrix, set in onSizeChanged, is shared by onDraw and the
 * touch loop, so hit testing matches the drawn layout.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;

import app.evtenia.GameState;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.Touchable;

import java.util.Locale;

class MyCardView extends View {

    final Xa_pmc activity;

    /**
     * One point per item button, read by index i in loadResources. There are three columns (x 82,
     * 461, 838) and four rows, so i = 4 is the middle of the second row at (461, 282).
     */
    private final Point[] buttonPositions = {
            new Point(82, 162), new Point(461, 162), new Point(838, 162),
            new Point(82, 282), new Point(461, 282), new Point(838, 282),
            new Point(82, 405), new Point(461, 405), new Point(838, 405),
            new Point(82, 519), new Point(461, 519), new Point(838, 519)
    };

    private final int infoX = 5, infoY = 60, panelX = 934, panelY = 60;

    private Matrix scaleMatrix;
    private Paint paint;

    private Bitmap background = null;

    private BitmapActor scene = null;
    private PlayerInfoFrame infoLayer = null;
    private PlayerInfoFrame2 panelLayer = null;
    /**
     * Slots 0-11 hold item buttons, 12 the menu button and 13 the back button; touches are tried
     * in this order.
     */
    private Touchable[] buttons = new Touchable[14];

    public MyCardView(Xa_pmc a, Context context) {
        super(context);

        activity = a;
        scaleMatrix = new Matrix();
        paint = new Paint();

        setFocusable(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);

        loadResources();

    }

    private void loadResources() {

        background = NexApp.loadBitmap("payment/BG.dat", NexApp.bitmapOptions);
        scene = new BitmapActor(background);

        infoLayer = new PlayerInfoFrame();
        infoLayer.setupFrame(GameState.player.getAccount(), NexApp.userIcon);
        infoLayer.setPosition(infoX, infoY);
        scene.addChild(infoLayer);

        panelLayer = new PlayerInfoFrame2();
        panelLayer.setPlayer(GameState.player.getPoint(), GameState.numberBitmaps[GameState.player.getLevel()]);
        panelLayer.setPosition(panelX, panelY);
        scene.addChild(panelLayer);

        // j equals i on every pass of this loop, so item i goes into buttons[i].
        int j = 0;
        for (int i = 0; i < 12; ++i) {

            // Locale.US keeps the number in ASCII digits whatever the device locale. For i = 0
            // this loads Purchase1Btn.dat, Purchase1Btn2.dat and Purchase1Btn3.dat.
            String path1 = String.format(Locale.US, "payment/mycard/Purchase%dBtn.dat", i + 1);
            String path2 = String.format(Locale.US, "payment/mycard/Purchase%dBtn2.dat", i + 1);
            String path3 = String.format(Locale.US, "payment/mycard/Purchase%dBtn3.dat", i + 1);
            Bitmap b = NexApp.loadBitmap(path1, NexApp.bitmapOptions);
            Bitmap b2 = NexApp.loadBitmap(path2, NexApp.bitmapOptions);
            Bitmap b3 = NexApp.loadBitmap(path3, NexApp.bitmapOptions);

            buttons[j] = new Button2(b, b2, b3);
            buttons[j].setPosition(buttonPositions[i]);
            // The listener gets the zero-based i, not the file number i + 1.
            buttons[j].setListener(new MyCardItemListener(this, i));
            scene.addChild(buttons[j]);
            ++j;

        }

        Bitmap b = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        Bitmap b2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        buttons[12] = new Button2(b, b2);
        buttons[12].setAnchor(0, 1);
        buttons[12].setPosition(10, 720 - 10);
        buttons[12].setListener(new MyCardMenuListener(this));
        scene.addChild(buttons[12]);

        b = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        buttons[13] = new Button2(b, b2);
        buttons[13].setAnchor(1, 1);
        buttons[13].setPosition(1280 - 10, 720 - 10);
        buttons[13].setListener(new MyCardBackListener(this));
        scene.addChild(buttons[13]);

    }

    /**
     * Each field is nulled after it is released, so a second call does nothing and onDraw stops
     * drawing.
     */
    public void release() {

        if (scene != null) {
            scene.clear();
            scene = null;
        }

        if (background != null) {

            background.recycle();
            background = null;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (scene != null) {
            scene.draw(canvas, paint, scaleMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // FILL stretches each axis separately. In a 2560x1440 view, the item at (838, 162) is
        // drawn at (1676, 324).
        scaleMatrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        super.onSizeChanged(width, height, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Touchable touchable;
        int N = buttons.length;

        // The first button whose handleTouch returns true ends the loop, so lower slots take
        // precedence.
        for (int i = 0; i < N; ++i) {
            touchable = buttons[i];

            if (touchable != null) {
                if (touchable.handleTouch(event.getX(), event.getY(), event.getAction(), scaleMatrix))
                    break;
            }

        }

        // Redraws after every event so button state changes show. Returning true keeps the later
        // events of the gesture coming to this view.
        invalidate();
        return true;
    }

}
