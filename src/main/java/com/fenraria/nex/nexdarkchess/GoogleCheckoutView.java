/*
 * Draws the checkout screen as one sprite scene in a fixed 1280x720 design space and sends touches
 * to its buttons. The constructor calls loadResources, which builds the scene from a background
 * bitmap, two player panels filled from GameState.player, six purchase buttons, and menu and back
 * buttons. onSizeChanged sets scaleMatrix to map that design space onto the view. onDraw and the
 * touch loop use the same matrix, so what is drawn matches what is hit. Button listeners post
 * tasks to the activity's messageHandler, and release frees the scene and background.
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

import app.evtenia.GameState;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.Touchable;

class GoogleCheckoutView extends View {

    /**
     * Owning activity; listeners reach its messageHandler and navigation methods through this
     * field.
     */
    final Xa_pgc activity;

    /**
     * Positions in the 1280x720 design space, not screen pixels; scaleMatrix converts them when
     * drawing.
     */
    private final int infoX = 5, infoY = 60, panelX = 934, panelY = 60;
    /**
     * Starts as the identity matrix until the first onSizeChanged call sets the real scale.
     */
    private Matrix scaleMatrix;
    private Paint paint;

    private Bitmap background = null;

    private BitmapActor scene = null;
    private PlayerInfoFrame infoLayer = null;
    private PlayerInfoFrame2 panelLayer = null;
    /**
     * Touch targets, tried in index order: 0-5 are the purchase buttons, 6 the menu button, 7 the
     * back button. The two player panels are not in this array, so they never receive touches.
     */
    private Touchable[] buttons = new Touchable[8];

    /**
     * The six purchase buttons form a grid of two columns (x 199 or 661) and three rows (y 225,
     * 356 or 490).
     */
    private final int purchase1X = 199, purchase1Y = 225;
    private final int purchase2X = 661, purchase2Y = 225;
    private final int purchase3X = 199, purchase3Y = 356;
    private final int purchase4X = 661, purchase4Y = 356;
    private final int purchase5X = 199, purchase5Y = 490;
    private final int purchase6X = 661, purchase6Y = 490;



    public GoogleCheckoutView(Xa_pgc a, Context context) {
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

    /**
     * Reads GameState.player, so a player must already be set, and the player's level must be a
     * valid index into GameState.numberBitmaps. Every other element is added as a child of the
     * background actor.
     */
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



        // Each purchase button gets three bitmaps and a listener whose task calls startPayment
        // with the button's number: 1 for buttons[0], up to 6 for buttons[5].
        Bitmap b = NexApp.loadBitmap("payment/googlecheckout/Purchase1Btn.dat", NexApp.bitmapOptions);
        Bitmap b2 = NexApp.loadBitmap("payment/googlecheckout/Purchase1Btn2.dat", NexApp.bitmapOptions);
        Bitmap b3 = NexApp.loadBitmap("payment/googlecheckout/Purchase1Btn3.dat", NexApp.bitmapOptions);
        buttons[0] = new Button2(b, b2, b3);
        buttons[0].setPosition(purchase1X, purchase1Y);
        buttons[0].setListener(new Purchase1Listener(this));
        scene.addChild(buttons[0]);



        b = NexApp.loadBitmap("payment/googlecheckout/Purchase2Btn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("payment/googlecheckout/Purchase2Btn2.dat", NexApp.bitmapOptions);
        b3 = NexApp.loadBitmap("payment/googlecheckout/Purchase2Btn3.dat", NexApp.bitmapOptions);
        buttons[1] = new Button2(b, b2, b3);
        buttons[1].setPosition(purchase2X, purchase2Y);
        buttons[1].setListener(new Purchase2Listener(this));
        scene.addChild(buttons[1]);



        b = NexApp.loadBitmap("payment/googlecheckout/Purchase3Btn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("payment/googlecheckout/Purchase3Btn2.dat", NexApp.bitmapOptions);
        b3 = NexApp.loadBitmap("payment/googlecheckout/Purchase3Btn3.dat", NexApp.bitmapOptions);
        buttons[2] = new Button2(b, b2, b3);
        buttons[2].setPosition(purchase3X, purchase3Y);
        buttons[2].setListener(new Purchase3Listener(this));
        scene.addChild(buttons[2]);



        b = NexApp.loadBitmap("payment/googlecheckout/Purchase4Btn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("payment/googlecheckout/Purchase4Btn2.dat", NexApp.bitmapOptions);
        b3 = NexApp.loadBitmap("payment/googlecheckout/Purchase4Btn3.dat", NexApp.bitmapOptions);
        buttons[3] = new Button2(b, b2, b3);
        buttons[3].setPosition(purchase4X, purchase4Y);
        buttons[3].setListener(new Purchase4Listener(this));
        scene.addChild(buttons[3]);



        b = NexApp.loadBitmap("payment/googlecheckout/Purchase5Btn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("payment/googlecheckout/Purchase5Btn2.dat", NexApp.bitmapOptions);
        b3 = NexApp.loadBitmap("payment/googlecheckout/Purchase5Btn3.dat", NexApp.bitmapOptions);
        buttons[4] = new Button2(b, b2, b3);
        buttons[4].setPosition(purchase5X, purchase5Y);
        buttons[4].setListener(new Purchase5Listener(this));
        scene.addChild(buttons[4]);



        b = NexApp.loadBitmap("payment/googlecheckout/Purchase6Btn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("payment/googlecheckout/Purchase6Btn2.dat", NexApp.bitmapOptions);
        b3 = NexApp.loadBitmap("payment/googlecheckout/Purchase6Btn3.dat", NexApp.bitmapOptions);
        buttons[5] = new Button2(b, b2, b3);
        buttons[5].setPosition(purchase6X, purchase6Y);
        buttons[5].setListener(new Purchase6Listener(this));
        scene.addChild(buttons[5]);

        b = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        buttons[6] = new Button2(b, b2);
        buttons[6].setAnchor(0, 1);
        // (10, 710) is 10 units in from the left and bottom edges of the 1280x720 design space.
        buttons[6].setPosition(10, 720 - 10);
        buttons[6].setListener(new MenuListener(this));
        scene.addChild(buttons[6]);

        b = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        buttons[7] = new Button2(b, b2);
        buttons[7].setAnchor(1, 1);
        // (1270, 710) mirrors the menu button, 10 units in from the right and bottom edges.
        buttons[7].setPosition(1280 - 10, 720 - 10);
        buttons[7].setListener(new BackListener(this));
        scene.addChild(buttons[7]);

    }

    /**
     * Each field is nulled once it is released, so a second call does nothing. After this call,
     * onDraw draws nothing.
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
        // FILL scales each axis separately, so the aspect ratio is not kept. A 1920x1080 view
        // gives 1.5 on both axes and puts purchase button 1 at (298.5, 337.5). A 1280x800 view
        // stretches only y, by 800/720.
        scaleMatrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        super.onSizeChanged(width, height, oldw, oldh);
    }

    /**
     * Offers the event to each button in array order and stops at the first one that reports it
     * handled, so when buttons overlap the lower index wins. Raw view coordinates are passed with
     * scaleMatrix so each button can convert them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Touchable touchable;
        int N = buttons.length;

        for (int i = 0; i < N; ++i) {
            touchable = buttons[i];

            if (touchable != null) {
                if (touchable.handleTouch(event.getX(), event.getY(), event.getAction(), scaleMatrix))
                    break;
            }

        }

        // Redraws after every event so pressed and released images show. Returning true keeps this
        // view receiving the rest of the gesture after ACTION_DOWN.
        invalidate();
        return true;
    }

}
