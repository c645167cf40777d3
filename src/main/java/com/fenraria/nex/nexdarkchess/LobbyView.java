/*
 * Custom View for the lobby. initSprites runs from the constructor, loads the background and
 * builds one sprite tree holding a player info frame and six Button2 children, each wired to its
 * own listener. Drawing and hit testing both go through matrix, which onSizeChanged maps from
 * design space to the view size, so a button's drawn place and its touch area stay in step.
 * Listeners are handed this view and reach LobbyActivity through activity. release tears the
 * sprite tree down and recycles the background.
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

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import sprite.BitmapActor;
import sprite.Button2;
import sprite.Touchable;

/**
 * Lobby screen drawn in a fixed 1280 x 720 space that is stretched to the view.
 */
class LobbyView extends View {
    final LobbyActivity activity;

    /**
     * Positions in the 1280 x 720 design space. highButtonsY is shared by the high-level and
     * high-bet buttons, and the open button's y has the same value, so the three sit in one row at
     * y 536.
     */
    private final int openButtonX = 64;
    private final int openButtonY = 536;
    private final int autoButtonX = 822;
    private final int autoButtonY = 624;
    private final int highLevelButtonX = 401;
    private final int highButtonsY = 536;
    private final int highBetButtonX = 804;
    private final int menuX = 536;
    private final int infoFrameX = 129;
    private final int infoFrameY = 619;

    /**
     * Identity until onSizeChanged first runs, so the scene is drawn unscaled before the first
     * layout.
     */
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private Bitmap backgroundBitmap = null;
    private BitmapActor backgroundSprite = null;

    private PlayerInfoFrame infoFrame = null;

    /**
     * Slots are filled in the order open, auto, high level, high bet, menu, back. This order is
     * also the touch priority in onTouchEvent.
     */
    private Touchable[] buttons = new Touchable[6];

    public LobbyView(LobbyActivity parent, Context context) {
        super(context);
        this.activity = parent;
        setFocusable(true);
        // Filtering, anti-aliasing and dither smooth the bitmaps when matrix scales them up or
        // down.
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        initSprites();
    }

    public void initSprites() {
        // Kept in its own field so release can recycle it after the sprite tree is cleared.
        backgroundBitmap = NexApp.loadBitmap("common/BG.dat", NexApp.bitmapOptions);
        backgroundSprite = new BitmapActor(backgroundBitmap);
        infoFrame = new PlayerInfoFrame();
        // The player's level indexes numberBitmaps, so it must stay within that array.
        infoFrame.setupFullFrame(GameState.player.getNickname(), GameState.player.getPoint(), NexApp.userIcon, GameState.numberBitmaps[GameState.player.getLevel()], true);
        // Info frame at (129, 619).
        infoFrame.setPosition(infoFrameX, infoFrameY);
        backgroundSprite.addChild(infoFrame);
        // Each button takes a pair of bitmaps and is added both to buttons, for touch dispatch,
        // and to backgroundSprite, for drawing. b1 and b2 are reused for each pair.
        Bitmap b1 = NexApp.loadBitmap("lobby/OpenBtn.dat", NexApp.bitmapOptions);
        Bitmap b2 = NexApp.loadBitmap("lobby/OpenBtn2.dat", NexApp.bitmapOptions);
        buttons[0] = new Button2(b1, b2);
        // Open button at (64, 536).
        buttons[0].setPosition(openButtonX, openButtonY);
        // Every listener receives this view and reaches the activity through its activity field.
        buttons[0].setListener(new OpenButtonListener(this));
        backgroundSprite.addChild(buttons[0]);
        b1 = NexApp.loadBitmap("lobby/AutoBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("lobby/AutoBtn2.dat", NexApp.bitmapOptions);
        buttons[1] = new Button2(b1, b2);
        // Auto button at (822, 624).
        buttons[1].setPosition(autoButtonX, autoButtonY);
        buttons[1].setListener(new AutoButtonListener(this));
        backgroundSprite.addChild(buttons[1]);
        b1 = NexApp.loadBitmap("lobby/AutoHighLevelBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("lobby/AutoHighLevelBtn2.dat", NexApp.bitmapOptions);
        buttons[2] = new Button2(b1, b2);
        // High-level button at (401, 536).
        buttons[2].setPosition(highLevelButtonX, highButtonsY);
        buttons[2].setListener(new AutoHighLevelButtonListener(this));
        backgroundSprite.addChild(buttons[2]);
        b1 = NexApp.loadBitmap("lobby/AutoHighBetBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("lobby/AutoHighBetBtn2.dat", NexApp.bitmapOptions);
        buttons[3] = new Button2(b1, b2);
        // High-bet button at (804, 536).
        buttons[3].setPosition(highBetButtonX, highButtonsY);
        buttons[3].setListener(new AutoHighBetButtonListener(this));
        backgroundSprite.addChild(buttons[3]);
        b1 = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        buttons[4] = new Button2(b1, b2);
        buttons[4].setAnchor(0, 1);
        // Anchored by its bottom-left corner, 10 px in from the bottom-left of the 1280 x 720
        // space.
        buttons[4].setPosition(10, 710);
        buttons[4].setListener(new LobbyMenuButtonListener(this));
        backgroundSprite.addChild(buttons[4]);
        b1 = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        buttons[5] = new Button2(b1, b2);
        buttons[5].setAnchor(1, 1);
        // Anchored by its bottom-right corner, 10 px in from the bottom-right.
        buttons[5].setPosition(1270, 710);
        buttons[5].setListener(new LobbyBackButtonListener(this));
        backgroundSprite.addChild(buttons[5]);
    }

    /**
     * The sprite tree is cleared before the background it draws is recycled. Both fields are
     * nulled so release can run twice.
     */
    public void release() {
        if (null != backgroundSprite) {
            backgroundSprite.clear();
            backgroundSprite = null;
        }
        if (null != backgroundBitmap) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After release nothing is drawn.
        if (backgroundSprite != null) {
            backgroundSprite.draw(canvas, paint, matrix);
        }
    }

    /**
     * Runs on the first layout and on every resize. setRectToRect replaces the old mapping, so the
     * scale never builds up across calls.
     */
    @Override
    protected void onSizeChanged(int w, int h, int previousWidth, int previousHeight) {
        // FILL stretches both axes on their own, so the aspect ratio is not kept. Touches are
        // mapped back through the same matrix.
        matrix.setRectToRect(new RectF(0, 0, 1280.0F, 720.0F), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
        super.onSizeChanged(w, h, previousWidth, previousHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Touchable button : buttons) {
            if (button != null) {
                // The first button that takes the event ends the loop, so array order sets
                // priority.
                if (button.handleTouch(event.getX(), event.getY(), event.getAction(), matrix)) {
                    break;
                }
            }
        }
        // Invalidated on every event, whether or not a button took it.
        invalidate();
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
