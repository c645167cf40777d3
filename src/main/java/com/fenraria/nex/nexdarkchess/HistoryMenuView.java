/*
 * Custom View for the history menu. initScene runs once from the constructor, loads the background
 * and builds a sprite tree holding a player info frame and four Button2 children. onDraw renders
 * that tree through matrix, and onSizeChanged rebuilds matrix for the current view size.
 * onTouchEvent offers each touch to the buttons in array order, using the same matrix. release
 * frees the tree and the background bitmap.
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
 * History screen laid out in a fixed 1280x720 design space. matrix scales that space to the view
 * size, and touches are mapped back through it.
 */
class HistoryMenuView extends View {
    /**
     * Shared by every draw. Its flags are set once in the constructor.
     */
    private Paint paint;
    private Bitmap backgroundBitmap;
    private BitmapActor scene;
    private PlayerInfoFrame playerFrame;
    private Touchable[] buttons;
    private final int frameY;
    private final int frameX;
    private final int historyX;
    private final int historyY;
    private final int classicX;
    private final int classicY;
    private Matrix matrix;
    final Xa_h activity;

    public HistoryMenuView(Xa_h activity, Context context) {
        super(context);
        this.activity = activity;
        // Positions in the 1280x720 design space. The history and classic buttons share y 625 and
        // sit 334 px apart (843 - 509), and the player frame is placed at (111, 621).
        historyX = 509;
        historyY = 625;
        classicX = 843;
        classicY = 625;
        frameX = 111;
        frameY = 621;
        // A new Matrix is identity and stays so until onSizeChanged runs, so anything drawn before
        // the first layout is unscaled.
        matrix = new Matrix();
        paint  = new Paint();
        backgroundBitmap = null;
        scene = null;
        playerFrame = null;
        // Four slots are used: history, classic, menu and back.
        buttons = new Touchable[4];
        setFocusable(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Must come after the position fields and the buttons array are set, because initScene
        // reads the positions and fills the array.
        initScene();
    }

    private void initScene() {
        // The background is kept in its own field so release can recycle it. The button bitmaps go
        // straight into their Button2 objects and are not kept here.
        backgroundBitmap = NexApp.loadBitmap("common/BG.dat", NexApp.bitmapOptions);
        scene = new BitmapActor(backgroundBitmap);
        playerFrame = new PlayerInfoFrame();
        // The player's level indexes GameState.numberBitmaps, so it must lie within that array.
        // The last argument is false here, while LobbyView passes true.
        playerFrame.setupFullFrame(GameState.player.getNickname(), GameState.player.getPoint(), NexApp.userIcon, GameState.numberBitmaps[GameState.player.getLevel()], false);
        playerFrame.setPosition(frameX, frameY);
        scene.addChild(playerFrame);

        Bitmap bitmap0 = NexApp.loadBitmap("history/HistoryBtn.dat", NexApp.bitmapOptions);
        Bitmap bitmap1 = NexApp.loadBitmap("history/HistoryBtn2.dat", NexApp.bitmapOptions);
        // Each button is stored in buttons for touch dispatch and added to scene for drawing. A
        // button missing either step is drawn but dead, or live but invisible.
        buttons[0] = new Button2(bitmap0, bitmap1);
        buttons[0].setPosition(historyX, historyY);
        // Each listener is given this view and reaches the activity through its activity field.
        buttons[0].setListener(new HistoryButtonListener(this));
        scene.addChild(buttons[0]);

        Bitmap bitmap2 = NexApp.loadBitmap("history/ClassicBtn.dat", NexApp.bitmapOptions);
        Bitmap bitmap3 = NexApp.loadBitmap("history/ClassicBtn2.dat", NexApp.bitmapOptions);
        buttons[1] = new Button2(bitmap2, bitmap3);
        buttons[1].setPosition(classicX, classicY);
        buttons[1].setListener(new ClassicButtonListener(this));
        scene.addChild(buttons[1]);

        Bitmap bitmap4 = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        Bitmap bitmap5 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        buttons[2] = new Button2(bitmap4, bitmap5);
        buttons[2].setAnchor(0.0F, 1.0F);
        buttons[2].setPosition(10, 710);
        buttons[2].setListener(new MenuButtonListener(this));
        scene.addChild(buttons[2]);

        Bitmap bitmap8 = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        Bitmap bitmap9 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        buttons[3] = new Button2(bitmap8, bitmap9);
        buttons[3].setAnchor(1.0F, 1.0F);
        // 1270 and 710 sit 10 px inside the right and bottom edges of 1280x720, as the menu
        // button's x of 10 does on the left.
        buttons[3].setPosition(1270, 710);
        buttons[3].setListener(new BackButtonListener(this));
        scene.addChild(buttons[3]);
    }
    /**
     * A second call does nothing more. After release, onDraw draws nothing because scene is null.
     */
    public void release() {
        if(scene!=null) {
            // The children are cleared before the background bitmap they draw over is recycled.
            scene.clear();
            scene = null;
        }

        if(backgroundBitmap!=null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    protected void onDraw(Canvas canvas) {
        if(scene!=null) {
            scene.draw(canvas, paint, matrix);
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // FILL scales each axis separately. A 1920x1080 view scales both axes by 1.5, while a
        // 2400x1080 view stretches x by 1.875 and y by 1.5.
        matrix.setRectToRect(new RectF(0,0,1280,720), new RectF((float)0, 0.0F, (float)w, (float)h), Matrix.ScaleToFit.FILL);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates arrive in view pixels. Each button receives matrix so it can relate
        // them to the design space.
        int len = buttons.length;
        for(int i = 0; i < len; ++i) {
            Touchable child = buttons[i];
            // The first button that consumes the event stops the loop, so later overlapping
            // buttons never receive it.
            if(child!=null && child.handleTouch(event.getX(), event.getY(), event.getAction(), matrix)) {
                break;
            }
        }
        // Redraws on every event and always claims it, so touches never reach views behind.
        invalidate();
        return true;
    }
}
