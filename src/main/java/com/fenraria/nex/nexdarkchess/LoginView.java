/*
 * Builds and runs the login screen as one custom view. setupControls restores the last account
 * from preferences, with the password NexApp.getSavedPassword returns for it, into two input
 * fields, then adds a save toggle and five buttons under one scene actor and records each control
 * in the controls array. onSizeChanged fits the 1280 by 720 design space to the view, onDraw
 * renders through that matrix, and onTouchEvent offers each touch to the controls in array order.
 * Text edits go to a shared LoginInputListener. Button presses go to listener objects that post
 * work to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.SharedPreferences;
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
import sprite.ToggleSprite;

class LoginView extends View {
    final Xa_lg activity;

    /**
     * Positions and sizes are in the 1280 by 720 design space that onSizeChanged scales to the
     * view.
     */
    private final int accountFieldX = 394;
    private final int accountFieldY = 218;
    private final int accountFieldWidth = 658;
    private final int accountFieldHeight = 68;

    private final int passwordFieldX = 394;
    private final int passwordFieldY = 328;
    private final int passwordFieldWidth = 389;
    private final int passwordFieldHeight = 68;
    private final int loginButtonX = 824;
    private final int loginButtonY = 277;
    private final int facebookButtonX = 180;
    private final int facebookButtonY = 451;
    private final int registerButtonX = 183;
    private final int registerButtonY = 390;
    private final int forgotPasswordX = 503;
    private final int forgotPasswordY = 390;
    private final int saveCheckX = 818;
    private final int saveCheckY = 390;


    /**
     * Design-to-view transform, identity until onSizeChanged runs; drawing and touch dispatch both
     * use it.
     */
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    private Bitmap backgroundBitmap = null;

    /**
     * Slots follow touch priority, not creation order: 0 account, 1 password, 2 login, 3 Facebook
     * login, 4 register, 5 forgot password, 6 save toggle, 7 menu, 8 back.
     */
    Touchable controls[] = new Touchable[9];

    private BitmapActor scene = null;

    public LoginView(Xa_lg activity, Context context) {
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
        backgroundBitmap = NexApp.loadBitmap("login/BG.dat", NexApp.bitmapOptions);


        scene = new BitmapActor(backgroundBitmap);

        // One listener serves both fields; it tells them apart by the tag set on the account
        // field.
        LoginInputListener listener = new LoginInputListener(this);

        // getString and getBoolean throw ClassCastException when a key holds another type. The
        // catch logs the exception and skips the rest of the block while the buttons below are
        // still built. If LoginAccount is the bad key, none of slots 0, 1 and 6 is set; if only
        // isLoginSavePW is bad, slot 6 alone stays empty.
        try
        {
            SharedPreferences settings = activity.getSharedPreferences("Fenraria.NexEvteNia", Context.MODE_PRIVATE);

            // Both input fields share one bounds rectangle
            Rect rect = new Rect();

            {
                String[] arr = null;

                // With no account history, arr stays null and the field is given null as its list.
                if(!NexApp.accountHistory.isEmpty())
                {
                    arr = new String[NexApp.accountHistory.size()];
                    NexApp.accountHistory.toArray(arr);
                }

                rect.set(0, 0, accountFieldWidth, accountFieldHeight);

                InputField field = new InputField(getContext(), rect, arr);

                field.setAnchor(0, 0.5f);
                field.setPosition(accountFieldX, accountFieldY);
                field.setTextSize(60);
                field.setHint(activity.getString(R.string.login_txt_accounthint));

                // Restores the last account into the shared player state, defaulting to an empty
                // string, before the field shows it.
                GameState.player.setAccount(settings.getString("LoginAccount", ""));

                field.setText(GameState.player.getAccount());
                // Tag -1 is how LoginInputListener recognises the account field.
                field.setTag(-1);
                field.setTypeface(NexApp.getFont());
                field.setInputListener(listener);

                scene.addChild(field);

                controls[0] = field;
            }

            {
                rect.set(0, 0, passwordFieldWidth, passwordFieldHeight);

                InputField field = new InputField(getContext(), rect);

                field.setAnchor(0, 0.5f);
                field.setPosition(passwordFieldX, passwordFieldY);
                field.setTextSize(60);
                field.setMasked(true);
                field.setHint(activity.getString(R.string.login_txt_passwordhint));

                // Looked up with the name just restored, so the prefilled password matches the
                // prefilled account. LoginInputListener repeats the lookup when the text of the
                // account field changes.
                NexApp.savedPassword = NexApp.getSavedPassword(getContext(), GameState.player.getAccount());

                field.setText(NexApp.savedPassword);
                field.setTypeface(NexApp.getFont());
                field.setInputListener(listener);

                scene.addChild(field);

                controls[1] = field;
            }

            {
                Bitmap bmp_01 = NexApp.loadBitmap("login/SaveOff.dat", NexApp.bitmapOptions);
                Bitmap bmp_02 = NexApp.loadBitmap("login/SaveOff2.dat", NexApp.bitmapOptions);
                Bitmap bmp_03 = NexApp.loadBitmap("login/SaveOn.dat", NexApp.bitmapOptions);
                Bitmap bmp_04 = NexApp.loadBitmap("login/SaveOn2.dat", NexApp.bitmapOptions);

                ToggleSprite toggle = new ToggleSprite(bmp_01, bmp_02, bmp_03, bmp_04);

                toggle.setPosition(saveCheckX, saveCheckY);
                // The toggle starts on when the preference has never been written.
                toggle.setState(settings.getBoolean("isLoginSavePW", true));
                toggle.setListener(new SaveCheckListener(this));

                scene.addChild(toggle);

                controls[6] = toggle;
            }
        }
        catch(ClassCastException ex)
        {
            NexApp.logException(ex);
        }

        // Login button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("login/LoginBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("login/LoginBtn2.dat", NexApp.bitmapOptions);

            controls[2] = new Button2(bmp_01, bmp_02);
            controls[2].setPosition(loginButtonX, loginButtonY);
            controls[2].setListener(new LoginButtonListener(this));

            scene.addChild(controls[2]);
        }

        // Facebook login button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("login/FBLoginBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("login/FBLoginBtn2.dat", NexApp.bitmapOptions);

            controls[3] = new Button2(bmp_01, bmp_02);
            controls[3].setPosition(facebookButtonX, facebookButtonY);
            controls[3].setListener(new FacebookButtonListener(this));

            scene.addChild(controls[3]);
        }

        // Register button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("login/RegisterBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("login/RegisterBtn2.dat", NexApp.bitmapOptions);

            controls[4] = new Button2(bmp_01, bmp_02);
            controls[4].setPosition(registerButtonX, registerButtonY);
            controls[4].setListener(new RegisterButtonListener(this));

            scene.addChild(controls[4]);
        }

        // Forgot Password button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("login/ForgotPWBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("login/ForgotPWBtn2.dat", NexApp.bitmapOptions);

            controls[5] = new Button2(bmp_01, bmp_02);
            controls[5].setPosition(forgotPasswordX, forgotPasswordY);
            controls[5].setListener(new ForgotButtonListener(this));

            scene.addChild(controls[5]);
        }

        // Menu button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);

            controls[7] = new Button2(bmp_01, bmp_02);
            controls[7].setAnchor(0, 1);
            controls[7].setPosition(10, 710);
            controls[7].setListener(new MenuButtonListener2(this));


            scene.addChild(controls[7]);
        }

        // Back button
        {
            Bitmap bmp_01 = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
            Bitmap bmp_02 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);

            controls[8] = new Button2(bmp_01, bmp_02);
            controls[8].setAnchor(1, 1);
            controls[8].setPosition(1270, 710);
            controls[8].setListener(new BackButtonListener2(this));


            scene.addChild(controls[8]);
        }
    }

    /**
     * Clears the scene and recycles the background, nulling both so a repeat call does nothing and
     * onDraw draws nothing afterwards.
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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scene != null) {
            scene.draw(canvas, paint, matrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // FILL scales each axis separately; a 2560 by 1440 view doubles both, so the login button
        // at (824, 277) is drawn at (1648, 554).
        RectF src = new RectF(0,0,1280,720);
        RectF dest = new RectF(0,0,w,h);

        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.FILL);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Touchable control;

        // The first control whose handleTouch returns true stops the loop; null slots, such as
        // those the catch above can leave, are skipped.
        for(int i = 0; i < controls.length; i++)
        {
            control = controls[i];

            if (null != control) {
                if (control.handleTouch(event.getX(), event.getY(), event.getAction(), matrix)) {
                    break;
                }
            }
        }

        // Redraws after every event and returns true, so the rest of each gesture keeps arriving
        // here.
        invalidate();

        return true;
    }
}
