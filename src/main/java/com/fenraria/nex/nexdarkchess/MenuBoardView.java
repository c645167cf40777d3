/*
 * Draws a menu screen made of a background bitmap and five image buttons, laid out in a fixed
 * 1280x720 design space and scaled to the view's real size. initButtons builds the scene once in
 * the constructor; onSizeChanged rebuilds the matrix that both onDraw and onTouchEvent use, so
 * drawn positions and touch hit tests share one mapping. Each button's listener posts work to the
 * activity's handler instead of acting inside touch dispatch. release frees the scene and
 * background, after which onDraw draws nothing.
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

class MenuBoardView extends View {
  final Xa_sgl activity;
  /**
   * Button positions in design units: start is (85 + 198, 88 + 7) = (283, 95), battle is (283,
   * 261) and record is (283, 425), so the three share one column.
   */
  private final int startX = 85 + 198;
  private final int startY = 88 + 7;
  private final int battleX = 85 + 198;
  private final int battleY = 228 + 33;
  private final int recordX = 85 + 198;
  private final int recordY = 368 + 57;
  /**
   * Maps design coordinates to view pixels; it stays the identity until onSizeChanged first runs.
   */
  private Matrix matrix = new Matrix();
  private Paint paint = new Paint();
  private Bitmap background = null;
  private BitmapActor scene = null;
  /**
   * initButtons fills all five slots in the order start, battle, record, menu, back, and
   * onTouchEvent offers each touch to them in that order.
   */
  private Touchable[] buttons = new Touchable[5];

  public MenuBoardView(Xa_sgl activity, Context context) {
    super(context);

    this.activity = activity;
    setFocusable(true);
    paint.setFilterBitmap(true);
    paint.setAntiAlias(true);
    paint.setDither(true);

    initButtons();
  }

  private void initButtons() {
    // The background bitmap becomes the scene root and every button is added as its child, so one
    // scene.draw call paints the whole screen.
    background = NexApp.loadBitmap("common/BG.dat", NexApp.bitmapOptions);
    scene = new BitmapActor(background);



    Bitmap startBtnBmp = NexApp.loadBitmap("single/StartBtn.dat", NexApp.bitmapOptions);
    Bitmap startBtnBmp2 = NexApp.loadBitmap("single/StartBtn2.dat", NexApp.bitmapOptions);
    buttons[0] = new Button2(startBtnBmp, startBtnBmp2);
    buttons[0].setPosition(startX, startY);
    buttons[0].setListener(new StartButtonListener(this));
    scene.addChild(buttons[0]);



    Bitmap battleBtnBmp = NexApp.loadBitmap("single/BattleBtn.dat", NexApp.bitmapOptions);
    Bitmap battleBtnBmp2 = NexApp.loadBitmap("single/BattleBtn2.dat", NexApp.bitmapOptions);
    buttons[1] = new Button2(battleBtnBmp, battleBtnBmp2);
    buttons[1].setPosition(battleX, battleY);
    buttons[1].setListener(new BattleButtonListener(this));
    scene.addChild(buttons[1]);



    Bitmap recordBtnBmp = NexApp.loadBitmap("single/RecordBtn.dat", NexApp.bitmapOptions);
    Bitmap recordBtnBmp2 = NexApp.loadBitmap("single/RecordBtn2.dat", NexApp.bitmapOptions);
    buttons[2] = new Button2(recordBtnBmp, recordBtnBmp2);
    buttons[2].setPosition(recordX, recordY);
    buttons[2].setListener(new RecordButtonListener(this));
    scene.addChild(buttons[2]);



    Bitmap menuBtnBmp = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
    Bitmap menuBtnBmp2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
    buttons[3] = new Button2(menuBtnBmp, menuBtnBmp2);
    // Position (10, 710) lies 10 design units in from the left and bottom edges of the 1280x720
    // space, and the anchor (0, 1) is applied to that point.
    buttons[3].setAnchor(0.0F, 1.0F);
    buttons[3].setPosition(10, 720 - 10);
    buttons[3].setListener(new MainMenuButtonListener(this));
    scene.addChild(buttons[3]);



    Bitmap backBtnBmp = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
    Bitmap backBtnBmp2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
    buttons[4] = new Button2(backBtnBmp, backBtnBmp2);
    buttons[4].setAnchor(1.0F, 1.0F);
    // Position (1270, 710) lies 10 design units in from the right and bottom edges, and the anchor
    // (1, 1) is applied to that point.
    buttons[4].setPosition(1280 - 10, 720 - 10);
    buttons[4].setListener(new BackButtonListener5(this));
    scene.addChild(buttons[4]);
  }

  /**
   * Nulls both fields after freeing them, so onDraw skips drawing afterwards and a second call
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
   * FILL scales each axis on its own: a 1920x1080 view gives 1.5 on both axes, while a 1280x800
   * view gives 1.0 across and 800 / 720 ≈ 1.11 down.
   */
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    RectF src = new RectF(0.0F, 0.0F, 1280.0F, 720.0F);
    RectF dst = new RectF(0.0F, 0.0F, (float)width, (float)height);
    matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }

  public boolean onTouchEvent(MotionEvent event) {
    // Stops at the first button that reports the touch as handled, so an earlier slot wins when
    // two buttons overlap.
    for (Touchable button : buttons) {
      if (button != null) {
        boolean handled = button.handleTouch(event.getX(), event.getY(), event.getAction(), matrix);
        if (handled) {
          break;
        }
      }
    }

    // Redraws after every touch so pressed images update, and returns true to consume every event,
    // even one no button handled.
    invalidate();
    return true;
  }
}
