/*
 * Custom view for the Xa_r web screen: a background plus a menu button and a back button, laid out
 * in a 1280x720 design space stretched to the view. Clicks post runnables to Xa_r's
 * messageHandler. release clears the scene and recycles the background, after which onDraw draws
 * nothing.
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

class WebMenuView2 extends View {
	final Xa_r owner;

	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();
	private Bitmap background = null;
	private BitmapActor scene = null;
	/**
	 * Hit-test order is menu first, then back.
	 */
	private Touchable[] buttons = new Touchable[2];

	public WebMenuView2(Xa_r owner, Context context) {
		super(context);

		this.owner = owner;

		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);		

		setFocusable(true);

		loadButtons();
	}

	private void loadButtons() {
		background = NexApp.loadBitmap("common/BGWeb.dat", NexApp.bitmapOptions);
		scene = new BitmapActor(background);
		
		Bitmap buttonBackground = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
		Bitmap buttonBackground2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
		buttons[0] = new Button2(buttonBackground, buttonBackground2);
		buttons[0].setAnchor(0.0f, 1.0f);
		// Works out to (10, 710), the same sums and anchor as the payment screen's menu button.
		buttons[0].setPosition(5+5, 60+650);
		buttons[0].setListener(new WebMenuClick(this));
		scene.addChild(buttons[0]);
		
		buttonBackground = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
		buttonBackground2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
		buttons[1] = new Button2(buttonBackground, buttonBackground2);		
		buttons[1].setAnchor(1.0f, 1.0f);
		// 934+336 = 1270 and 60+650 = 710, matching the payment screen's back button.
		buttons[1].setPosition(934+336, 60+650);
		buttons[1].setListener(new WebBackClick(this));
		scene.addChild(buttons[1]);
	}

	public void release() {
		// Clears the scene before recycling its background bitmap. Nulling both fields makes a
		// repeat call a no-op and stops onDraw from drawing.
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

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// FILL scales each axis on its own: a 2560x1440 view doubles both axes, while a 1280x800
		// view stretches only the height, by about 1.11.
		matrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first button that reports handling the event ends the loop; the rest of this method
		// runs either way.
		for (Touchable o : buttons) {
			if (o != null) {
				if (o.handleTouch(event.getX(), event.getY(), event.getAction(), matrix)) {
					break;
				}
			}
		}

		// Redraws after every event and returns true, so this view keeps getting the rest of each
		// gesture.
		invalidate();

		return true;
	}	
}
