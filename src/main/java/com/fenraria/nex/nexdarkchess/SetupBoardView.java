/*
 * Draws a battle setup screen in a fixed 1280x720 design space scaled to the view. initButtons
 * builds eight controls in order: two account text fields, a three-choice mode setting,
 * super-chariot and show-prisoner toggles, and open, menu and back buttons. Each control is added
 * to the background scene for drawing and stored in buttons for touch dispatch. The three text
 * controls share one InvalidatorListener, which redraws the view when their text changes. Each
 * button listener posts its work to the activity's handler. onSizeChanged builds the matrix shared
 * by drawing and touch hit tests, and release frees the scene and background.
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

import com.fenraria.nex.NexApp;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.InputField;
import sprite.NumberSetting;
import sprite.Touchable;
import sprite.ToggleSprite;

class SetupBoardView extends View {
  final Xa_sglbs activity;
  /**
   * Account 2 sits at (807, 304), on the same row as account 1 at (262, 304); both fields and the
   * mode setting measure 357 by 66 design units.
   */
  private final int account2X = 807;
  private final int account2Y = 70 + 234;
  private final int account2Width = 357;
  private final int account2Height = 66;
  private final int modeX = 262;
  /**
   * The mode setting sits at (262, 417), in line with the account 1 field.
   */
  private final int modeY = 117 + 300;
  private final int modeWidth = 357;
  private final int modeHeight = 66;
  private final int superChariotX = 664;
  /**
   * The two toggles share the row y = 27 + 361 = 388, at x 664 and 903.
   */
  private final int superChariotY = 27 + 361;
  private final int prisonerX = 903;
  private final int prisonerY = 27 + 361;
  private final int openX = 469;
  /**
   * The open button sits at (469, 33 + 443) = (469, 476).
   */
  private final int openY = 33 + 443;
  private final int account1X = 262;
  private final int account1Y = 70 + 234;
  private final int accountWidth = 357;
  private final int accountHeight = 66;
  private Matrix matrix = new Matrix();
  private Paint paint = new Paint();
  private Bitmap background = null;
  private BitmapActor scene = null;
  /**
   * Package-private and filled in slot order 0 to 7; onTouchEvent offers touches in that order, so
   * the text fields come first.
   */
  Touchable[] buttons = new Touchable[8];

  public SetupBoardView(Xa_sglbs activity, Context context) {
    super(context);

    this.activity = activity;
    setFocusable(true);
    paint.setFilterBitmap(true);
    paint.setAntiAlias(true);
    paint.setDither(true);

    initButtons();
  }

  private void initButtons() {
    // The background bitmap becomes the scene root, and every control is added as its child, so
    // one scene.draw call paints the whole screen.
    background = NexApp.loadBitmap("single/battle/BG.dat", NexApp.bitmapOptions);
    scene = new BitmapActor(background);

    // One listener instance serves both account fields and the mode setting.
    InvalidatorListener invalidatorListener = new InvalidatorListener(this);

    // One bounds object is shared by the text and mode controls
    Rect bound = new Rect();
    // Reset to each control's size before that control is built; all three sizes are currently 357
    // by 66.
    bound.set(0, 0, accountWidth, accountHeight);

    InputField account1InputField = new InputField(this.getContext(), bound);
    // Anchor (0, 0.5) with the position given puts the field's left edge at x 262, and its
    // vertical centre is tied to y 304.
    account1InputField.setAnchor(0.0F, 0.5F);
    account1InputField.setPosition(account1X, account1Y);
    account1InputField.setTextSize(42.0F);
    // The hint and default text come from string resources, so the field starts filled with the
    // default account name.
    account1InputField.setHint(activity.getString(R.string.games_battle_account1));
    account1InputField.setText(activity.getString(R.string.games_default_battle_account1));
    account1InputField.setTypeface(NexApp.getFont());
    account1InputField.setInputListener(invalidatorListener);
    scene.addChild(account1InputField);
    buttons[0] = account1InputField;

    bound.set(0, 0, account2Width, account2Height);

    InputField account2InputField = new InputField(this.getContext(), bound);
    account2InputField.setAnchor(0.0F, 0.5F);
    account2InputField.setPosition(account2X, account2Y);
    account2InputField.setTextSize(42.0F);
    account2InputField.setHint(activity.getString(R.string.games_battle_account2));
    account2InputField.setText(activity.getString(R.string.games_default_battle_account2));
    account2InputField.setTypeface(NexApp.getFont());
    account2InputField.setInputListener(invalidatorListener);
    scene.addChild(account2InputField);
    buttons[1] = account2InputField;

    bound.set(0, 0, modeWidth, modeHeight);

    String[] modeList = {activity.getString(R.string.lobby_mode_txt_1), activity.getString(R.string.lobby_mode_txt_2),
        activity.getString(R.string.lobby_mode_txt_3)};

    // Index 0 selects the first of the three mode strings when the screen opens.
    NumberSetting modeNumberSetting = new NumberSetting(this.getContext(), bound, modeList, 0);
    modeNumberSetting.setAnchor(0.0F, 0.5F);
    modeNumberSetting.setPosition(modeX, modeY);
    modeNumberSetting.setTextSize(42.0F);
    modeNumberSetting.setTypeface(NexApp.getFont());
    modeNumberSetting.setInputListener(invalidatorListener);
    scene.addChild(modeNumberSetting);
    buttons[2] = modeNumberSetting;

    Bitmap superChariotBtnBmp1 = NexApp.loadBitmap("opensession/" + "SuperChariotOff.dat", NexApp.bitmapOptions);
    Bitmap superChariotBtnBmp2 = NexApp.loadBitmap("opensession/" + "SuperChariotOff2.dat", NexApp.bitmapOptions);
    Bitmap superChariotBtnBmp3 = NexApp.loadBitmap("opensession/" + "SuperChariotOn.dat", NexApp.bitmapOptions);
    Bitmap superChariotBtnBmp4 = NexApp.loadBitmap("opensession/" + "SuperChariotOn2.dat", NexApp.bitmapOptions);
    // The four bitmaps are the off, off-2, on and on-2 images, in that order.
    ToggleSprite superChariotToggleSprite = new ToggleSprite(superChariotBtnBmp1, superChariotBtnBmp2, superChariotBtnBmp3, superChariotBtnBmp4);
    superChariotToggleSprite.setPosition(superChariotX, superChariotY);
    // Super chariot starts off; its listener's task only plays the click sound and never reads
    // this state.
    superChariotToggleSprite.setState(false);
    superChariotToggleSprite.setListener(new SuperChariotListener(this));
    scene.addChild(superChariotToggleSprite);
    buttons[3] = superChariotToggleSprite;

    Bitmap showPrisonerBtnBmp1 = NexApp.loadBitmap("opensession/" + "ShowPrisonerOff.dat", NexApp.bitmapOptions);
    Bitmap showPrisonerBtnBmp2 = NexApp.loadBitmap("opensession/" + "ShowPrisonerOff2.dat", NexApp.bitmapOptions);
    Bitmap showPrisonerBtnBmp3 = NexApp.loadBitmap("opensession/" + "ShowPrisonerOn.dat", NexApp.bitmapOptions);
    Bitmap showPrisonerBtnBmp4 = NexApp.loadBitmap("opensession/" + "ShowPrisonerOn2.dat", NexApp.bitmapOptions);
    ToggleSprite showPrisonerSprite = new ToggleSprite(showPrisonerBtnBmp1, showPrisonerBtnBmp2, showPrisonerBtnBmp3, showPrisonerBtnBmp4);
    showPrisonerSprite.setPosition(prisonerX, prisonerY);
    // Show prisoner starts on; its task also only plays the click sound.
    showPrisonerSprite.setState(true);
    showPrisonerSprite.setListener(new PrisonerToggleListener(this));
    scene.addChild(showPrisonerSprite);
    buttons[4] = showPrisonerSprite;

    Bitmap openBtnBmp = NexApp.loadBitmap("opensession/" + "OpenBtn.dat", NexApp.bitmapOptions);
    Bitmap openBtnBmp2 = NexApp.loadBitmap("opensession/" + "OpenBtn2.dat", NexApp.bitmapOptions);
    buttons[5] = new Button2(openBtnBmp, openBtnBmp2);
    buttons[5].setPosition(openX, openY);
    buttons[5].setListener(new OpenButtonListener3(this));
    scene.addChild(buttons[5]);

    Bitmap menuBtnBmp = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
    Bitmap menuBtnBmp2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
    buttons[6] = new Button2(menuBtnBmp, menuBtnBmp2);
    buttons[6].setAnchor(0.0F, 1.0F);
    // Position (10, 710) lies 10 design units in from the left and bottom edges, with anchor (0,
    // 1) applied to that point.
    buttons[6].setPosition(10, 720 - 10);
    buttons[6].setListener(new BattleMenuButtonListener(this));
    scene.addChild(buttons[6]);

    Bitmap backBtnBmp = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
    Bitmap backBtnBmp2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
    buttons[7] = new Button2(backBtnBmp, backBtnBmp2);
    buttons[7].setAnchor(1.0F, 1.0F);
    // Position (1270, 710) lies 10 design units in from the right and bottom edges, with anchor
    // (1, 1) applied to that point.
    buttons[7].setPosition(1280 - 10, 720 - 10);
    buttons[7].setListener(new BattleBackButtonListener(this));
    scene.addChild(buttons[7]);
  }

  /**
   * Nulls both fields after freeing them, so onDraw skips drawing afterwards and a repeated call
   * does nothing.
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

  protected void onDraw(Canvas canvas) {
    if (scene != null) {
      scene.draw(canvas, paint, matrix);
    }
  }

  /**
   * FILL scales each axis separately: on a 2560x1440 view both scales are 2.0, so the open button
   * at (469, 476) is drawn at (938, 952).
   */
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    RectF src = new RectF(0.0F, 0.0F, 1280.0F, 720.0F);
    RectF dst = new RectF(0.0F, 0.0F, (float)width, (float)height);
    matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }

  public boolean onTouchEvent(MotionEvent event) {
    // The first control that reports the touch as handled stops the loop, so a later control never
    // sees that event.
    for (Touchable button : buttons) {
      if (button != null) {
        boolean handled = button.handleTouch(event.getX(), event.getY(), event.getAction(), matrix);
        if (handled) {
          break;
        }
      }
    }

    // Redraws after every touch and returns true, which consumes events that no control handled.
    invalidate();
    return true;
  }
}
