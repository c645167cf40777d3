/*
 * Builds and runs the account form screen as one custom view. setupControls loads a background,
 * hangs every control under the scene actor and records each one in the controls array.
 * onSizeChanged fits the 1280 by 720 design space to the view, onDraw renders the scene through
 * that matrix, and onTouchEvent offers each touch to the controls in array order. NexApp.loginType
 * shapes the layout: 0 picks one background and adds two masked password fields; any other value
 * picks another background, moves the account fields down and leaves slots 3 and 4 empty. Button
 * presses go to listener objects that post work to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.evtenia.GameState;
import com.fenraria.nex.NexApp;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.InputField;
import sprite.Touchable;

class AccountView extends View {
    /**
     * Owning activity; the button listeners reach its handler and its actions through this field.
     */
    final AccountFormActivity activity;

    /**
     * All positions and sizes below are in the 1280 by 720 design space, which onSizeChanged
     * scales to the real view size.
     */
    private final int photoWidth = 100;
    private final int photoHeight = 100;
    private final int photoButtonX = 296;
    private final int photoButtonY = 67;
    private final int accountFieldX = 370;
    private final int accountFieldY = 225;
    /**
     * The Alt coordinates apply when NexApp.loginType is not 0: x stays at 370 or 848 and y moves
     * from 225 to 303.
     */
    private final int accountFieldXAlt = 370;
    private final int accountFieldYAlt = 303;
    private final int accountFieldWidth = 255;
    private final int accountFieldHeight = 60;
    private final int newAccountX = 848;
    private final int newAccountY = 225;
    private final int newAccountXAlt = 848;
    private final int newAccountYAlt = 303;
    private final int newAccountWidth = 255;
    private final int newAccountHeight = 60;
    private final int passwordX = 370;
    private final int passwordY = 403;
    private final int passwordWidth = 255;
    private final int passwordHeight = 60;
    private final int confirmPasswordX = 900;
    private final int confirmPasswordY = 403;
    private final int confirmPasswordWidth = 203;
    private final int confirmPasswordHeight = 60;
    private final int okButtonX = 315;
    private final int okButtonY = 533;
    private final int resetButtonX = 649;
    private final int resetButtonY = 533;


    /**
     * Design-to-view transform, identity until onSizeChanged first runs; drawing and touch
     * dispatch both use it.
     */
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    private Bitmap backgroundBitmap = null;
    private Bitmap photoBitmap = null;

    /**
     * Slots by touch priority: 0 photo, 1 account, 2 new account, 3 and 4 passwords, 5 OK, 6
     * reset, 7 menu, 8 back. Slots 3 and 4 stay null unless loginType is 0.
     */
    Touchable controls[] = new Touchable[9];

    /**
     * Root actor holding the background; every control is added as its child, so one draw call
     * renders the whole form.
     */
    private BitmapActor scene = null;

    public AccountView(AccountFormActivity activity, Context context) {
        super(context);

        this.activity = activity;

        setFocusable(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);

        setupControls();
    }

    private void setupControls()
    {
        // The same loginType test is repeated below to place the account fields and to decide
        // whether the password fields exist.
        backgroundBitmap = NexApp.loadBitmap((NexApp.loginType == 0 ? "accountinfo/BG.dat" : "accountinfo/BGOther.dat"), NexApp.bitmapOptions);


        scene = new BitmapActor(backgroundBitmap);

        // All controls share one bounds rectangle
        Rect rect = new Rect();

        // Photo upload button
        {
            rect.set(0, 0, photoWidth, photoHeight);

            controls[0] = new Touchable(rect);
            controls[0].setPosition(photoButtonX, photoButtonY);
            controls[0].setListener(new PhotoButtonListener(this));

            scene.addChild(controls[0]);

            BitmapActor actor;

            // The current user icon is stretched to the 100 by 100 button size and added before
            // the EditPhoto overlay.
            actor = new BitmapActor(NexApp.userIcon);
            actor.setSize(photoWidth, photoHeight);

            controls[0].addChild(actor);

            // Kept in a field, unlike the button bitmaps, so that release can recycle it.
            photoBitmap = NexApp.loadBitmap("accountinfo/EditPhoto.dat", NexApp.bitmapOptions);

            actor = new BitmapActor(photoBitmap);

            // Anchor (1, 0) with x set to the button width lines the overlay up against the
            // button's right edge, whatever width the overlay bitmap has.
            actor.setAnchor(1, 0);
            actor.setPosition(controls[0].getWidth(), 0);

            controls[0].addChild(actor);
        }

        // Account field
        {
            rect.set(0, 0, accountFieldWidth, accountFieldHeight);

            InputField field = new InputField(getContext(), rect);

            field.setAnchor(0, 0.5f);

            if(NexApp.loginType == 0)
                field.setPosition(accountFieldX, accountFieldY);
            else
                field.setPosition(accountFieldXAlt, accountFieldYAlt);

            field.setTextSize(42);

            // Shows the current account name; it is disabled and gets no input listener, so it
            // only displays the value.
            field.setText(GameState.player.getAccount());

            field.setEnabled(false);

            scene.addChild(field);

            controls[1] = field;
        }

        // One listener serves the new account field and both password fields; each text change or
        // cancelled edit only triggers a redraw.
        AccountInputListener listener = new AccountInputListener(this);

        // New account field
        {
            rect.set(0, 0, newAccountWidth, newAccountHeight);

            InputField field = new InputField(getContext(), rect);

            field.setAnchor(0, 0.5f);

            if(NexApp.loginType == 0)
                field.setPosition(newAccountX, newAccountY);
            else
                field.setPosition(newAccountXAlt, newAccountYAlt);

            field.setTextSize(42);
            field.setHint(activity.getString(R.string.txt_hint_newaccount));
            field.setTypeface(NexApp.getFont());
            field.setInputListener(listener);

            scene.addChild(field);

            controls[2] = field;
        }

        // When loginType is not 0 this block is skipped, so controls[3] and controls[4] remain
        // null.
        if(NexApp.loginType == 0)
        {
            // Password field
            {
                rect.set(0, 0, passwordWidth, passwordHeight);

                InputField field = new InputField(getContext(), rect);

                field.setAnchor(0, 0.5f);
                field.setPosition(passwordX, passwordY);
                field.setTextSize(42);
                field.setHint(activity.getString(R.string.txt_hint_newpw));
                field.setMasked(true);
                field.setTypeface(NexApp.getFont());
                field.setInputListener(listener);

                scene.addChild(field);

                controls[3] = field;
            }

            // Confirm password field
            {
                rect.set(0, 0, confirmPasswordWidth, confirmPasswordHeight);

                InputField field = new InputField(getContext(), rect);

                field.setAnchor(0, 0.5f);
                field.setPosition(confirmPasswordX, confirmPasswordY);
                field.setTextSize(42);
                field.setHint(activity.getString(R.string.txt_hint_confirmpw));
                field.setMasked(true);
                field.setTypeface(NexApp.getFont());
                field.setInputListener(listener);

                scene.addChild(field);

                controls[4] = field;
            }
        }

        // OK button
        {
            // These bitmaps are held only by the button; release does not recycle them.
            Bitmap bmp_01 = NexApp.loadBitmap("accountinfo/OKBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("accountinfo/OKBtn2.dat", NexApp.bitmapOptions);

            controls[5] = new Button2(bmp_01, bmp_02);
            controls[5].setPosition(okButtonX, okButtonY);
            controls[5].setListener(new OkButtonListener(this));

            scene.addChild(controls[5]);
        }

        // Reset button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("accountinfo/ResetBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("accountinfo/ResetBtn2.dat", NexApp.bitmapOptions);

            controls[6] = new Button2(bmp_01, bmp_02);
            controls[6].setPosition(resetButtonX, resetButtonY);
            controls[6].setListener(new ResetButtonListener(this));

            scene.addChild(controls[6]);
        }

        // Menu button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);

            controls[7] = new Button2(bmp_01, bmp_02);
            // Anchor (0, 1) at (10, 710) keeps the button 10 design units from the left and bottom
            // edges; the back button mirrors this with (1, 1) at (1270, 710).
            controls[7].setAnchor(0, 1);
            controls[7].setPosition(10, 710);
            controls[7].setListener(new ProfileClickListener(this));

            scene.addChild(controls[7]);
        }

        // Back button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);

            controls[8] = new Button2(bmp_01, bmp_02);
            controls[8].setAnchor(1, 1);
            controls[8].setPosition(1270, 710);
            controls[8].setListener(new ButtonClickListener(this));

            scene.addChild(controls[8]);
        }
    }

    /**
     * Clears the scene and recycles the two bitmaps held in fields, nulling each one. A second
     * call then finds every field null and does nothing, and onDraw stops drawing.
     */
    public void release()
    {
        if (scene != null) {
            scene.clear();
            scene = null;
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After release, scene is null and the view draws nothing.
        if (scene != null) {
            scene.draw(canvas, paint, matrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // FILL scales each axis separately. A 1920 by 1080 view gives 1.5 on both axes, so the OK
        // button at (315, 533) lands at (472.5, 799.5); a 1280 by 800 view stretches only y, by
        // about 1.11.
        RectF src = new RectF(0,0,1280,720);
        RectF dest = new RectF(0,0,w,h);

        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.FILL);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Touchable control;

        // Controls are tried in index order, and the first one whose handleTouch returns true ends
        // the loop, so lower slots win where targets overlap. Null slots are skipped.
        for(int i = 0; i < controls.length; i++)
        {
            control = controls[i];

            if (null != control) {
                if (control.handleTouch(event.getX(), event.getY(), event.getAction(), matrix)) {
                    break;
                }
            }
        }

        // Redraws after every event, handled or not, and returns true so the rest of each gesture
        // keeps arriving here.
        invalidate();

        return true;
    }
}
