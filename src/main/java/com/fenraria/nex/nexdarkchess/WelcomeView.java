/*
 * Builds the start screen as a sprite scene in a fixed 1280x720 layout: a background, a version
 * label, a looping three-bitmap animation and four buttons for login, single game, battle and
 * menu. Its handler, frame loop, lock and touch dispatch follow the same pattern as TutorialView.
 * Button listeners post tasks to handler, and those tasks, onDraw and onTouchEvent synchronize on
 * lock. release stops the loop, clears the scene and recycles the background and animation frames.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;

import java.util.ArrayList;
import java.util.Locale;

import sprite.BitmapActor;
import sprite.Button2;
import sprite.Frame;
import sprite.FrameAnimation;
import sprite.RepeatAnimation;
import sprite.TextActor;
import sprite.Touchable;

class WelcomeView extends View {
	final Object lock = new Object();
	final Xa_w activity;
	
	/**
	 * animX works out to 793 and animY to 197, in layout units.
	 */
	private final int animX = 825 - 32, animY = 237 - 40;
	private final int loginX = 144, loginY = 228;
	private final int singleX = 74, singleY = 399;
	private final int battleX = 250, battleY = 516;
	
	private Matrix viewMatrix = new Matrix();
	private Paint paint = new Paint();
	
	/**
	 * animFrames holds Anime1 to Anime3 in that order.
	 */
	private Bitmap bgBitmap = null, animFrames[] = new Bitmap[3];
	
	private BitmapActor scene = null;
	private Touchable[] buttons = new Touchable[4];
	Handler handler = new Handler();
	
	Runnable frameTask = null;
	
	public WelcomeView(Xa_w activity, Context context) {
		super(context);
		
		this.activity = activity;
		
		setFocusable(true);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		loadWelcome();
	}
	
	private void loadWelcome() {
		bgBitmap = NexApp.loadBitmap("welcome/BG.dat", NexApp.bitmapOptions);
		scene = new BitmapActor(bgBitmap);
		
		// welcome_version is used as a format pattern filled with NexApp.versionName; the label
		// sits at the top-left corner in opaque white.
		TextActor applicationVersion = new TextActor(String.format(activity.getString(R.string.welcome_version), NexApp.versionName));
		applicationVersion.setPosition(0, 0);
		applicationVersion.setTextColor(0xFFFFFFFF);
		applicationVersion.setTextSize(20.0f);
		scene.addChild(applicationVersion);
		
		for (int i = 0; i < animFrames.length; i++)
			animFrames[i] = NexApp.loadBitmap(String.format(Locale.US, "welcome/Anime%d.dat", (i + 1)), NexApp.bitmapOptions);
		
		// The actor starts on animFrames[0] as its first image.
		BitmapActor actor = new BitmapActor(animFrames[0]);
		actor.setPosition(animX, animY);
		scene.addChild(actor);
		
		// The sequence plays frame indices 1, 0, 2, 0, 2. Four 100-unit steps and a 5000-unit hold
		// give 5400 units per cycle, so the last image is held for most of each cycle.
		ArrayList<Frame> frames = new ArrayList<Frame>();
		frames.add(new Frame(animFrames[1], 100));
		frames.add(new Frame(animFrames[0], 100));
		frames.add(new Frame(animFrames[2], 100));
		frames.add(new Frame(animFrames[0], 100));
		frames.add(new Frame(animFrames[2], 5000));
		actor.addAnimation(new RepeatAnimation(new FrameAnimation(frames), -1));
		
		Bitmap loginBitmap = NexApp.loadBitmap("welcome/LoginBtn.dat", NexApp.bitmapOptions);
		Bitmap loginPressedBitmap = NexApp.loadBitmap("welcome/LoginBtn2.dat", NexApp.bitmapOptions);
		// The button index sets touch priority in onTouchEvent: login, single, battle, then menu.
		buttons[0] = new Button2(loginBitmap, loginPressedBitmap);
		buttons[0].setPosition(loginX, loginY);
		buttons[0].setListener(new WelcomeLoginListener(this));
		scene.addChild(buttons[0]);
		
		Bitmap singleBitmap = NexApp.loadBitmap("welcome/SingleBtn.dat", NexApp.bitmapOptions);
		Bitmap singlePressedBitmap = NexApp.loadBitmap("welcome/SingleBtn2.dat", NexApp.bitmapOptions);
		buttons[1] = new Button2(singleBitmap, singlePressedBitmap);
		buttons[1].setPosition(singleX, singleY);
		buttons[1].setListener(new WelcomeSingleListener(this));
		scene.addChild(buttons[1]);
		
		Bitmap battleBitmap = NexApp.loadBitmap("welcome/BattleBtn.dat", NexApp.bitmapOptions);
		Bitmap battlePressedBitmap = NexApp.loadBitmap("welcome/BattleBtn2.dat", NexApp.bitmapOptions);
		buttons[2] = new Button2(battleBitmap, battlePressedBitmap);
		buttons[2].setPosition(battleX, battleY);
		buttons[2].setListener(new WelcomeBattleListener(this));
		scene.addChild(buttons[2]);
		
		Bitmap menuBitmap = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
		Bitmap menuPressedBitmap = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
		buttons[3] = new sprite.Button2(menuBitmap, menuPressedBitmap);
		buttons[3].setAnchor(0.0f, 1.0f);
		buttons[3].setPosition(10, 710);
		buttons[3].setListener(new WelcomeMenuListener(this));
		scene.addChild(buttons[3]);
		
		// The frame loop starts only after the scene and buttons are complete.
		frameTask = new WelcomeFrameLoop(this);
		handler.post(frameTask);
	}
	
	/**
	 * Removes the frame loop first so no tick reaches a cleared scene, then drops the scene so
	 * onDraw draws nothing. Finally it recycles and nulls the background and each animation frame.
	 */
	public void release() {
		if (handler != null) {
			handler.removeCallbacks(frameTask);
		}
		
		if (scene != null) {
			scene.clear();
			scene = null;
		}
		
		if (bgBitmap != null) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		for (int i = 0; i < animFrames.length; i++) {
			if (animFrames[i] != null) {
				animFrames[i].recycle();
				animFrames[i] = null;
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (lock) {
			if (scene != null) scene.draw(canvas, paint, viewMatrix);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Scale the 1280x720 layout to the view size
		viewMatrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		synchronized (lock) {
			for (Touchable button : buttons) {
				if (button != null) {
					if (button.handleTouch(e.getX(), e.getY(), e.getAction(), viewMatrix)) {
						break;
					}
				}
			}
			
			// Unlike TutorialView, invalidate runs while lock is still held. Returning true keeps
			// the gesture's later events coming to this view.
			invalidate();
			return true;
		}
	}
	
}
