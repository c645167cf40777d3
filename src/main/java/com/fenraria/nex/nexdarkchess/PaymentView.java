/*
 * Custom view for the Xa_py payment screen, drawn as a scene graph in a fixed 1280x720 design
 * space that is stretched to the view size. The constructor loads the background, two player-info
 * frames and four buttons into one BitmapActor scene. onSizeChanged builds the matrix that onDraw
 * and onTouchEvent share. Each button listener posts a runnable to Xa_py's messageHandler, so
 * clicks end in Xa_py methods. After release, onDraw draws nothing.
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

class PaymentView extends View {
	final Xa_py owner;
	
	/**
	 * Button positions in design coordinates. The menu and back bases equal the top banner (5, 60)
	 * and info panel (934, 60) positions, and loadButtons adds offsets to them.
	 */
	private final int googleX = 78;
	private final int googleY = 245;
	private final int myCardX = 649;
	private final int myCardY = 245;
	private final int menuX = 5;
	private final int menuY = 60;
	private final int backX = 934;
	private final int backY = 60;	

	/**
	 * Maps 1280x720 design coordinates to view pixels; it stays the identity until onSizeChanged
	 * first runs.
	 */
	private Matrix scaleMatrix;
	private Paint paint;
	private Bitmap background;
	private BitmapActor scene;
	private PlayerInfoFrame topBanner;
	private PlayerInfoFrame2 infoPanel;
	/**
	 * Touch targets in hit-test order: Google checkout, MyCard, menu, back. The info frames are
	 * drawn but get no touch events.
	 */
	private Touchable[] buttons;

	public PaymentView(Xa_py owner, Context context) {
		super(context);

		this.owner = owner;
		this.scaleMatrix = new Matrix();
		this.paint = new Paint();
		this.background = null;
		this.scene = null;
		this.topBanner = null;
		this.infoPanel = null;
		this.buttons = new Touchable[4];

		setFocusable(true);

		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);		

		// Builds the whole scene here, so scene and buttons are set before the first draw or
		// touch.
		loadButtons();
	}

	private void loadButtons() {
		background = NexApp.loadBitmap("payment/BG.dat", NexApp.bitmapOptions);
		scene = new BitmapActor(background);
		topBanner = new PlayerInfoFrame();
		topBanner.setupFrame(GameState.player.getNickname(), NexApp.userIcon);
		topBanner.setPosition(5, 60);
		scene.addChild(topBanner);

		infoPanel = new PlayerInfoFrame2();
		// The player's level is used as an index into numberBitmaps, so it must fall within that
		// array.
		infoPanel.setPlayer(GameState.player.getPoint(), GameState.numberBitmaps[GameState.player.getLevel()]);
		infoPanel.setPosition(934, 60);
		scene.addChild(infoPanel);		
		
		Bitmap buttonBackground = NexApp.loadBitmap("payment/GoogleCheckoutBtn.dat", NexApp.bitmapOptions);
		Bitmap buttonBackground2 = NexApp.loadBitmap("payment/GoogleCheckoutBtn2.dat", NexApp.bitmapOptions);
		buttons[0] = new Button2(buttonBackground, buttonBackground2);
		buttons[0].setPosition(googleX, googleY);
		buttons[0].setListener(new GoogleCheckoutClick(this));
		scene.addChild(buttons[0]);		

		buttonBackground = NexApp.loadBitmap("payment/MyCardBtn.dat", NexApp.bitmapOptions);
		buttonBackground2 = NexApp.loadBitmap("payment/MyCardBtn2.dat", NexApp.bitmapOptions);
		buttons[1] = new Button2(buttonBackground, buttonBackground2);
		buttons[1].setPosition(myCardX, myCardY);
		buttons[1].setListener(new MyCardClick(this));
		scene.addChild(buttons[1]);
		
		buttonBackground = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
		buttonBackground2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
		buttons[2] = new Button2(buttonBackground, buttonBackground2);
		buttons[2].setAnchor(0.0f, 1.0f);
		// Works out to (10, 710) in design space, placed relative to the anchor (0, 1) set just
		// above.
		buttons[2].setPosition(menuX+5, menuY+650);
		buttons[2].setListener(new MenuClick(this));
		scene.addChild(buttons[2]);		
		
		buttonBackground = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
		buttonBackground2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
		buttons[3] = new Button2(buttonBackground, buttonBackground2);		
		buttons[3].setAnchor(1.0f, 1.0f);
		// 934+336 = 1270 and 60+650 = 710, so with anchor (1, 1) the back button mirrors the menu
		// button 10 units in from the right edge at 1280.
		buttons[3].setPosition(backX+336, backY+650);
		buttons[3].setListener(new BackClick(this));
		scene.addChild(buttons[3]);
	}

	public void release() {
		
		// Clears the scene before recycling the bitmap it was built on. Nulling both fields makes
		// a second call do nothing and makes onDraw skip drawing.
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
			scene.draw(canvas, paint, scaleMatrix);
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// FILL scales each axis on its own. A 1920x1080 view gives 1.5 on both axes, while a
		// 1280x800 view gives 1.0 across and about 1.11 down, which stretches the layout.
		scaleMatrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Buttons are tried in array order, and the first one that reports handling the event
		// stops the loop, so the earlier button wins where two overlap. Raw view coordinates are
		// passed together with scaleMatrix.
		for (Touchable o : buttons) {
			if (o != null) {
				if (o.handleTouch(event.getX(), event.getY(), event.getAction(), scaleMatrix)) {
					break;
				}
			}
		}

		// Redraws after every event. Returning true claims the whole gesture even when no button
		// handled it, so later move and up events still arrive here.
		invalidate();

		return true;
	}	
}
