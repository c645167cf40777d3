/*
 * Builds a screen of bitmap buttons in a fixed 1280x720 design space and stretches it to the view
 * size. The constructor loads every bitmap and gives each Button2 a listener. Each listener posts
 * a runnable to the activity's handler, and that runnable calls into the AvatarActivity. When
 * NexApp.loginType is not 0, a third role button is added and its icon is fetched on a daemon
 * thread, then swapped in on the handler's thread. onSizeChanged fills the matrix that both
 * drawing and touch handling use, and release tears the scene down.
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

class RoleSelectView extends View {
    final AvatarActivity activity;

    /**
     * All positions are in the 1280x720 design space. With loginType 0 there are three buttons
     * about 186 apart (562, 748, 934). Otherwise the Alt positions and roleBtn3X give four (445,
     * 630, 816, 1002).
     */
    private final int photoX = 207, photoY = 287;
    private final int roleBtn1XNormal = 562, roleBtn1Y = 273;
    private final int roleBtn2XNormal = 748, roleBtn2Y = 273;
    private final int roleBtn3X = 816, roleBtn3Y = 273;
    private final int customBtnXNormal = 934, customBtnY = 273;
    private final int roleBtn1XAlt = 445, roleBtn1YAlt = 273;
    private final int roleBtn2XAlt = 630, roleBtn2YAlt = 273;
    private final int customBtnXAlt = 1002, customBtnYAlt = 273;
    private final int okBtnX = 501, okBtnY = 527;
    private final int resetBtnX = 835, resetBtnY = 527;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private Bitmap backgroundBitmap = null;
    /**
     * Set only by the handler callback that IconDownloadRunnable posts after a successful
     * download.
     */
    Bitmap iconBitmap = null;
    Bitmap downloadedIcon = null;
    private BitmapActor sceneRoot = null;
    BitmapActor photoSprite = null;
    BitmapActor iconSprite = null;
    
    /**
     * Slots 0 to 7. Slot 2 stays null when loginType is 0, and onTouchEvent skips null slots.
     */
    public Touchable[] buttons = new Touchable[8];

    public RoleSelectView(AvatarActivity mainActivity, Context context) {
        super(context);

        this.activity = mainActivity;

        setFocusable(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);

        buildButtons();
    }

    private void buildButtons() {
        // The background becomes the scene root; every other actor is added beneath it and drawn
        // through it in onDraw.
        backgroundBitmap = NexApp.loadBitmap("accountinfo/photo/BG.dat", NexApp.bitmapOptions);
        sceneRoot = new BitmapActor(backgroundBitmap);
        
        // When there is no user icon, GameState.boardBitmap is used. setSize then forces 150x150
        // whatever the source size.
        photoSprite = new BitmapActor((NexApp.userIcon == null) ? GameState.boardBitmap : NexApp.userIcon);
        photoSprite.setPosition(photoX, photoY);
        photoSprite.setSize(150, 150);
        sceneRoot.addChild(photoSprite);

        // Each button calls loadBitmap afresh for its normal and pressed images instead of reusing
        // the earlier pair.
        Bitmap b1 = NexApp.loadBitmap("accountinfo/photo/RoleBtn.dat", NexApp.bitmapOptions);
        Bitmap b2 = NexApp.loadBitmap("accountinfo/photo/RoleBtn2.dat", NexApp.bitmapOptions);
        buttons[0] = new Button2(b1, b2);
        if (NexApp.loginType == 0)
        	buttons[0].setPosition(roleBtn1XNormal, roleBtn1Y);
        else
        	buttons[0].setPosition(roleBtn1XAlt, roleBtn1YAlt);
        buttons[0].setListener(new RoleButtonListener1(this));
        sceneRoot.addChild(buttons[0]);
        
        BitmapActor roleIcon = new BitmapActor(GameState.frameBitmap);
        roleIcon.setAnchor(0.5f, 0.5f);
        // Half the button's width and height, with a 0.5 anchor, put the icon at the button's
        // centre.
        roleIcon.setPosition(buttons[0].getWidth() / 2, buttons[0].getHeight() / 2);
        roleIcon.setSize(150, 150);
        buttons[0].addChild(roleIcon);

        b1 = NexApp.loadBitmap("accountinfo/photo/RoleBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("accountinfo/photo/RoleBtn2.dat", NexApp.bitmapOptions);
        buttons[1] = new Button2(b1, b2);
        if (NexApp.loginType == 0)
        	buttons[1].setPosition(roleBtn2XNormal, roleBtn2Y);
        else
        	buttons[1].setPosition(roleBtn2XAlt, roleBtn2YAlt);
        buttons[1].setListener(new RoleButtonListener2(this));
        sceneRoot.addChild(buttons[1]);
        
        roleIcon = new BitmapActor(GameState.gridBitmap);
        roleIcon.setAnchor(0.5f, 0.5f);
        roleIcon.setPosition(buttons[1].getWidth() / 2, buttons[1].getHeight() / 2);
        roleIcon.setSize(150, 150);
        buttons[1].addChild(roleIcon);

        // Only this branch creates buttons[2], starts the download and assigns iconSprite. With
        // loginType 0, iconSprite stays null.
        if (NexApp.loginType != 0) {
            b1 = NexApp.loadBitmap("accountinfo/photo/RoleBtn.dat", NexApp.bitmapOptions);
            b2 = NexApp.loadBitmap("accountinfo/photo/RoleBtn2.dat", NexApp.bitmapOptions);
            buttons[2] = new Button2(b1, b2);
            buttons[2].setPosition(roleBtn3X, roleBtn3Y);
            buttons[2].setListener(new RoleButtonListener3(this));
            sceneRoot.addChild(buttons[2]);
            
            // Fetch the icon on a worker thread; it is shown on the UI thread once it has come
            Thread downloadThread = new Thread(new IconDownloadRunnable(this),
                    NexApp.debug ? "IconDownloader" : "");
            // As a daemon thread, a download still blocked in getBitmap does not keep the process
            // alive.
            downloadThread.setDaemon(true);
            downloadThread.start();

            // If an icon is already held it is used. Otherwise boardBitmap serves as a
            // placeholder, which the download callback later replaces through assignBitmap.
            if (iconBitmap != null) {
                iconSprite = new BitmapActor(iconBitmap);
            }
            else {
                iconSprite = new BitmapActor(GameState.boardBitmap);
            }
            iconSprite.setAnchor(0.5f, 0.5f);
            iconSprite.setPosition(buttons[2].getWidth() / 2, buttons[2].getHeight() / 2);
            iconSprite.setSize(150, 150);
            buttons[2].addChild(iconSprite);
        }

        b1 = NexApp.loadBitmap("accountinfo/photo/CustomBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("accountinfo/photo/CustomBtn2.dat", NexApp.bitmapOptions);
        Bitmap b3 = NexApp.loadBitmap("accountinfo/photo/CustomBtn3.dat", NexApp.bitmapOptions);
        // The custom button is the only one built with a third bitmap.
        buttons[3] = new Button2(b1, b2, b3);
        if (NexApp.loginType == 0)
        	buttons[3].setPosition(customBtnXNormal, customBtnY);
        else
        	buttons[3].setPosition(customBtnXAlt, customBtnYAlt);
        buttons[3].setListener(new CustomButtonListener(this));
        sceneRoot.addChild(buttons[3]);

        b1 = NexApp.loadBitmap("accountinfo/photo/OKBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("accountinfo/photo/OKBtn2.dat", NexApp.bitmapOptions);
        buttons[4] = new Button2(b1, b2);
        buttons[4].setPosition(okBtnX, okBtnY);
        buttons[4].setListener(new OkButtonListener2(this));
        sceneRoot.addChild(buttons[4]);

        b1 = NexApp.loadBitmap("accountinfo/photo/ResetBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("accountinfo/photo/ResetBtn2.dat", NexApp.bitmapOptions);
        buttons[5] = new Button2(b1, b2);
        buttons[5].setPosition(resetBtnX, resetBtnY);
        buttons[5].setListener(new ResetButtonListener2(this));
        sceneRoot.addChild(buttons[5]);

        b1 = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        buttons[6] = new Button2(b1, b2);
        // The point (10,710) is 10 units in from the left and bottom of the 1280x720 space. The
        // back button mirrors it at (1270,710).
        buttons[6].setAnchor(0.0f, 1.0f);
        buttons[6].setPosition(10, 710);
        buttons[6].setListener(new MenuButtonListener3(this));
        sceneRoot.addChild(buttons[6]);

        b1 = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        b2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        buttons[7] = new Button2(b1, b2);
        buttons[7].setAnchor(1.0f, 1.0f);
        buttons[7].setPosition(1270, 710);
        buttons[7].setListener(new BackButtonListener3(this));
        sceneRoot.addChild(buttons[7]);
    }

    /**
     * Nulling sceneRoot makes every later onDraw draw nothing. The scene is cleared before the
     * background bitmap it was built on is recycled.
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

        recycleIcon();
    }

    /**
     * The field is nulled after recycling, so a second call does nothing.
     */
    public void recycleIcon() {
        if (downloadedIcon != null) {
            downloadedIcon.recycle();
            downloadedIcon = null;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
    	if (sceneRoot != null)
    		sceneRoot.draw(c, paint, matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Maps the 1280x720 design space onto the whole view and scales each axis on its own. On a
        // 1920x1080 view both scales are 1.5, so the photo at (207,287) is drawn at (310.5,430.5).
        matrix.setRectToRect(new RectF(0.0f, 0.0f, 1280.0f, 720.0f), new RectF(0.0f,
                0.0f, w, h), Matrix.ScaleToFit.FILL);

        super.onSizeChanged(w, h, ow, oh);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Buttons are tried in array order, and the first one that reports handling the touch ends
        // the loop, so an earlier slot wins where two overlap. The matrix used for drawing is
        // passed with the raw coordinates.
        for (Touchable button : buttons) {
            if (button == null)
                continue;
            if (button.handleTouch(event.getX(), event.getY(), event.getAction(), matrix))
                break;
        }

        // Redraws after every event so the pressed and released states show.
        invalidate();

        // Returning true for every event, even one no button took, keeps the rest of the gesture's
        // move and up events coming to this view.
        return true;
    }
}
