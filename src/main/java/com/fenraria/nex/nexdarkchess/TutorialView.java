/*
 * Builds and runs a four-page tutorial screen as a sprite scene laid out in a fixed 1280x720
 * space. The constructor loads every bitmap, builds the scene and registers one SceneNode per page
 * in activity.pages in page order. It then starts a frame loop that ticks AnimationScheduler,
 * redraws and reposts itself on handler. Touches go to four buttons whose listeners post tasks
 * back onto handler; those tasks, onDraw and onTouchEvent all synchronize on lock, so the activity
 * calls they make never overlap a draw or a touch dispatch. release stops the loop and frees the
 * bitmaps, after which onDraw draws nothing.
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
import sprite.SceneNode;
import sprite.Touchable;

class TutorialView extends View {
	/**
	 * Shared monitor for onDraw, onTouchEvent and the posted button tasks, so activity calls that
	 * change the scene never run in the middle of a draw.
	 */
	final Object lock = new Object();
	final Xa_t activity;
	
	/**
	 * Positions are in 1280x720 layout units; panelY works out to 66, and textY and captionY both
	 * to 508.
	 */
	private final int panelX = 0, panelY = 120 - 54;
	private final int textX = 327, textY = 630 - 122;
	private final int illustrationY = 234 - 120;
	private final int captionX = 14, captionY = 630 - 122;
	private final int lineY = 419 - 120;
	private final int frameY = 219 - 120, frame2Y = 434 - 120;
	/**
	 * The page-three values equal their page-two counterparts (14, 508, 299, 99 and 314), so both
	 * pages line up identically.
	 */
	private final int tutorial3CaptionX = 14, tutorial3CaptionY = 630 - 122;
	private final int tutorial3LineY = 419 - 120;
	private final int tutorial3FrameY = 219 - 120, tutorial3Frame2Y = 434 - 120;
	private final int tutorial4Y = 216 - 120;
	private final int previewX = 38, previewY = 390 - 120;
	/**
	 * nextX is 1115 and skipX 1088; previewY and nextY are both 270, putting the back and forward
	 * buttons on the same row.
	 */
	private final int nextX = 1145 - 30, nextY = 390 - 120;
	private final int skipX = 1118 - 30, skipY = 627 - 120;
	
	/**
	 * Maps layout coordinates to view pixels; it is set in onSizeChanged and passed to both
	 * drawing and touch handling.
	 */
	private Matrix viewMatrix = new Matrix();
	private Paint paint = new Paint();
	
	/**
	 * Each frame array's length sets how many numbered assets loadTutorial reads, e.g. Tutorial211
	 * to Tutorial218 for the eight tutorial21Frames.
	 */
	private Bitmap bgBitmap = null,
			tutorialBgBitmap = null,
			tutorial1TitleBitmap = null, tutorial1Frames[] = new Bitmap[7],
			tutorial2TitleBitmap = null, tutorial21Frames[] = new Bitmap[8], tutorial22Frames[] = new Bitmap[4],
			tutorial3TitleBitmap = null, tutorial31Frames[] = new Bitmap[8], tutorial32Frames[] = new Bitmap[4],
			tutorial4Bitmap = null, tutorialLineBitmap = null;
	
	private BitmapActor scene = null;
	/**
	 * The index sets touch priority: previous, next, skip, then menu. onTouchEvent stops at the
	 * first button that handles the event.
	 */
	Touchable[] buttons = new Touchable[4];
	/**
	 * Created on the constructing thread, so the frame ticks and button tasks posted to it run on
	 * that thread's looper.
	 */
	Handler handler = new Handler();
	
	/**
	 * Assigned at the end of loadTutorial. TutorialFrameLoop reposts this field, so it must be set
	 * before the first post.
	 */
	Runnable frameTask = null;
	
	public TutorialView(Xa_t activity, Context context) {
		super(context);
		
		this.activity = activity;
		
		setFocusable(true);
		// Filtering and anti-aliasing smooth the bitmaps when viewMatrix scales them.
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		// Runs inside the constructor and adds to activity.pages, so that list must already exist
		// when the view is created.
		loadTutorial();
	}
	
	private void loadTutorial() {
		// The common background becomes the scene root. Every panel, page and button is added as
		// its child, so clearing it in release drops the whole tree.
		bgBitmap = NexApp.loadBitmap("common/BG.dat", NexApp.bitmapOptions);
		scene = new BitmapActor(bgBitmap);
		
		tutorialBgBitmap = NexApp.loadBitmap("tutorial/BG.dat", NexApp.bitmapOptions);
		tutorialLineBitmap = NexApp.loadBitmap("tutorial/TutorialLine.dat", NexApp.bitmapOptions);
		
		tutorial1TitleBitmap = NexApp.loadBitmap("tutorial/Tutorial1T.dat", NexApp.bitmapOptions);
		for (int i = 0; i < tutorial1Frames.length; i++)
			tutorial1Frames[i] = NexApp.loadBitmap(String.format(Locale.US, "tutorial/Tutorial1%d.dat", (i + 1)), NexApp.bitmapOptions);
		
		tutorial2TitleBitmap = NexApp.loadBitmap("tutorial/Tutorial2T.dat", NexApp.bitmapOptions);
		for (int i = 0; i < tutorial21Frames.length; i++)
			tutorial21Frames[i] = NexApp.loadBitmap(String.format(Locale.US, "tutorial/Tutorial21%d.dat", (i + 1)), NexApp.bitmapOptions);
		
		for (int i = 0; i < tutorial22Frames.length; i++)
			tutorial22Frames[i] = NexApp.loadBitmap(String.format(Locale.US, "tutorial/Tutorial22%d.dat", (i + 1)), NexApp.bitmapOptions);
		
		tutorial3TitleBitmap = NexApp.loadBitmap("tutorial/Tutorial3T.dat", NexApp.bitmapOptions);
		for (int i = 0; i < tutorial31Frames.length; i++)
			tutorial31Frames[i] = NexApp.loadBitmap(String.format(Locale.US, "tutorial/Tutorial31%d.dat", (i + 1)), NexApp.bitmapOptions);
		
		for (int i = 0; i < tutorial32Frames.length; i++)
			tutorial32Frames[i] = NexApp.loadBitmap(String.format(Locale.US, "tutorial/Tutorial32%d.dat", (i + 1)), NexApp.bitmapOptions);
		
		tutorial4Bitmap = NexApp.loadBitmap("tutorial/Tutorial4.dat", NexApp.bitmapOptions);
		// One scratch array is reused for all four animations. Each loop reads only as many
		// entries as its frame array has, so values left past that length are never read. A frame
		// array longer than eight would throw ArrayIndexOutOfBoundsException.
		int[] frameDuration = {0, 0, 0, 0, 0, 0, 0, 0};
		
		BitmapActor actor = new BitmapActor(tutorialBgBitmap);
		actor.setPosition(panelX, panelY);
		scene.addChild(actor);
		
		// Pages are added to activity.pages in page order; only this first page starts visible.
		SceneNode tutorial1 = new SceneNode();
		scene.addChild(tutorial1);
		activity.pages.add(tutorial1);
		
		actor = new BitmapActor(tutorial1TitleBitmap);
		actor.setPosition(textX, textY);
		tutorial1.addChild(actor);
		
		// The actor shows the first frame as its starting image; x 640 is the middle of the
		// 1280-wide layout.
		actor = new BitmapActor(tutorial1Frames[0]);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, illustrationY);
		tutorial1.addChild(actor);
		
		ArrayList<Frame> frames = new ArrayList<Frame>();
		// Page one cycles seven frames totalling 500+100+200+100+100+60+500 = 1560 duration units
		// per loop.
		frameDuration[0] = 500; frameDuration[1] = 100; frameDuration[2] = 200; frameDuration[3] = 100; frameDuration[4] = 100; frameDuration[5] = 60; frameDuration[6] = 500;
		for (int i = 0; i < tutorial1Frames.length; i++)
			frames.add(new Frame(tutorial1Frames[i], frameDuration[i]));
		actor.addAnimation(new RepeatAnimation(new FrameAnimation(frames), -1));
		
		SceneNode tutorial2 = new SceneNode();
		tutorial2.setVisible(false);
		scene.addChild(tutorial2);
		activity.pages.add(tutorial2);
		
		actor = new BitmapActor(tutorial2TitleBitmap);
		actor.setPosition(captionX, captionY);
		tutorial2.addChild(actor);
		
		actor = new BitmapActor(tutorial21Frames[0]);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, frameY);
		tutorial2.addChild(actor);
		
		frames = new ArrayList<Frame>();
		// Eight frames, 500+100+300+100+300+100+100+2000 = 3500 units per loop; the same timings
		// are repeated for tutorial31Frames on page three.
		frameDuration[0] = 500; frameDuration[1] = 100; frameDuration[2] = 300; frameDuration[3] = 100; frameDuration[4] = 300; frameDuration[5] = 100; frameDuration[6] = 100; frameDuration[7] = 2000;
		for (int i = 0; i < tutorial21Frames.length; i++)
			frames.add(new Frame(tutorial21Frames[i], frameDuration[i]));
		actor.addAnimation(new RepeatAnimation(new FrameAnimation(frames), -1));
		
		// This divider and the one on page three both draw from tutorialLineBitmap, which release
		// recycles once.
		actor = new BitmapActor(tutorialLineBitmap);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, lineY);
		tutorial2.addChild(actor);
		
		actor = new BitmapActor(tutorial22Frames[0]);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, frame2Y);
		tutorial2.addChild(actor);
		
		frames = new ArrayList<Frame>();
		// Four frames, 500+300+100+2000 = 2900 units per loop; entries 4 to 7 keep the page-two
		// values but are not read.
		frameDuration[0] = 500; frameDuration[1] = 300; frameDuration[2] = 100; frameDuration[3] = 2000;
		for (int i = 0; i < tutorial22Frames.length; i++)
			frames.add(new Frame(tutorial22Frames[i], frameDuration[i]));
		actor.addAnimation(new RepeatAnimation(new FrameAnimation(frames), -1));
		
		SceneNode tutorial3 = new SceneNode();
		tutorial3.setVisible(false);
		scene.addChild(tutorial3);
		activity.pages.add(tutorial3);
		
		actor = new BitmapActor(tutorial3TitleBitmap);
		actor.setPosition(tutorial3CaptionX, tutorial3CaptionY);
		tutorial3.addChild(actor);
		
		actor = new BitmapActor(tutorial31Frames[0]);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, tutorial3FrameY);
		tutorial3.addChild(actor);
		
		frames = new ArrayList<Frame>();
		frameDuration[0] = 500; frameDuration[1] = 100; frameDuration[2] = 300; frameDuration[3] = 100; frameDuration[4] = 300; frameDuration[5] = 100; frameDuration[6] = 100; frameDuration[7] = 2000;
		for (int i = 0; i < tutorial31Frames.length; i++)
			frames.add(new Frame(tutorial31Frames[i], frameDuration[i]));
		actor.addAnimation(new RepeatAnimation(new FrameAnimation(frames), -1));
		
		actor = new BitmapActor(tutorialLineBitmap);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, tutorial3LineY);
		tutorial3.addChild(actor);
		
		actor = new BitmapActor(tutorial32Frames[0]);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, tutorial3Frame2Y);
		tutorial3.addChild(actor);
		
		frames = new ArrayList<Frame>();
		frameDuration[0] = 500; frameDuration[1] = 300; frameDuration[2] = 100; frameDuration[3] = 2000;
		for (int i = 0; i < tutorial32Frames.length; i++)
			frames.add(new Frame(tutorial32Frames[i], frameDuration[i]));
		actor.addAnimation(new RepeatAnimation(new FrameAnimation(frames), -1));
		
		SceneNode tutorial4 = new SceneNode();
		tutorial4.setVisible(false);
		scene.addChild(tutorial4);
		activity.pages.add(tutorial4);
		
		// The last page is a single still image with no animation attached.
		actor = new BitmapActor(tutorial4Bitmap);
		actor.setAnchor(0.5f, 0.0f);
		actor.setPosition(640, tutorial4Y);
		tutorial4.addChild(actor);
		
		Bitmap previewBitmap = NexApp.loadBitmap("tutorial/PreviewBtn.dat", NexApp.bitmapOptions);
		Bitmap previewPressedBitmap = NexApp.loadBitmap("tutorial/PreviewBtn2.dat", NexApp.bitmapOptions);
		Bitmap previewHoverBitmap = NexApp.loadBitmap("tutorial/PreviewBtn3.dat", NexApp.bitmapOptions);
		// The previous and next buttons get three bitmaps each; the skip and menu buttons are
		// built with two.
		buttons[0] = new Button2(previewBitmap, previewPressedBitmap, previewHoverBitmap);
		buttons[0].setPosition(previewX, previewY);
		buttons[0].setListener(new TutorialPreviousListener(this));
		// Starts disabled, matching the tutorial opening on page one with no page before it.
		buttons[0].setEnabled(false);
		scene.addChild(buttons[0]);
		
		Bitmap nextBitmap = NexApp.loadBitmap("tutorial/NextBtn.dat", NexApp.bitmapOptions);
		Bitmap nextPressedBitmap = NexApp.loadBitmap("tutorial/NextBtn2.dat", NexApp.bitmapOptions);
		Bitmap nextHoverBitmap = NexApp.loadBitmap("tutorial/NextBtn3.dat", NexApp.bitmapOptions);
		buttons[1] = new Button2(nextBitmap, nextPressedBitmap, nextHoverBitmap);
		buttons[1].setPosition(nextX, nextY);
		buttons[1].setListener(new TutorialNextListener(this));
		scene.addChild(buttons[1]);
		
		Bitmap skipBitmap = NexApp.loadBitmap("tutorial/SkipBtn.dat", NexApp.bitmapOptions);
		Bitmap skipPressedBitmap = NexApp.loadBitmap("tutorial/SkipBtn2.dat", NexApp.bitmapOptions);
		buttons[2] = new Button2(skipBitmap, skipPressedBitmap);
		buttons[2].setPosition(skipX, skipY);
		buttons[2].setListener(new TutorialSkipListener(this));
		scene.addChild(buttons[2]);
		
		Bitmap menuBitmap = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
		Bitmap menuPressedBitmap = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
		buttons[3] = new sprite.Button2(menuBitmap, menuPressedBitmap);
		buttons[3].setAnchor(0.0f, 1.0f);
		// (10, 710) sits ten units inside the left and bottom edges of the 1280x720 layout.
		buttons[3].setPosition(10, 710);
		buttons[3].setListener(new TutorialMenuListener(this));
		scene.addChild(buttons[3]);
		
		// The loop starts only after the scene and buttons are complete, so the first tick never
		// meets a half-built tree.
		frameTask = new TutorialFrameLoop(this);
		handler.post(frameTask);
	}
	
	/**
	 * Removes the frame loop first so no further tick or invalidate runs against a cleared scene.
	 * It then empties and drops the scene so onDraw skips drawing, and finally recycles the loaded
	 * bitmaps.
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
		if (tutorialBgBitmap != null) {
			tutorialBgBitmap.recycle();
			tutorialBgBitmap = null;
		}
		if (tutorialLineBitmap != null) {
			tutorialLineBitmap.recycle();
			tutorialLineBitmap = null;
		}
		if (tutorial1TitleBitmap != null) {
			tutorial1TitleBitmap.recycle();
			tutorial1TitleBitmap = null;
		}
		for (Bitmap bitmap : tutorial1Frames) {
			if (bitmap != null) bitmap.recycle();
		}
		if (tutorial2TitleBitmap != null) {
			tutorial2TitleBitmap.recycle();
			tutorial2TitleBitmap = null;
		}
		for (Bitmap bitmap : tutorial21Frames) {
			if (bitmap != null) bitmap.recycle();
		}
		for (Bitmap bitmap : tutorial22Frames) {
			if (bitmap != null) bitmap.recycle();
		}
		if (tutorial3TitleBitmap != null) {
			tutorial3TitleBitmap.recycle();
			tutorial3TitleBitmap = null;
		}
		for (Bitmap bitmap : tutorial31Frames) {
			if (bitmap != null) bitmap.recycle();
		}
		for (Bitmap bitmap : tutorial32Frames) {
			if (bitmap != null) bitmap.recycle();
		}
		if (tutorial4Bitmap != null) {
			tutorial4Bitmap.recycle();
			tutorial4Bitmap = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Holding lock keeps a posted button task from changing the scene mid-draw; the null check
		// covers draws after release.
		synchronized (lock) {
			if (scene != null) scene.draw(canvas, paint, viewMatrix);
		}
	}
	
	/**
	 * FILL scales each axis separately. On a 1920x1080 view both factors are 1.5; on 2400x1080, x
	 * scales by 1.875 and y by 1.5, stretching the layout sideways.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Scale the 1280x720 layout to the view size
		viewMatrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Each button gets the raw view coordinates together with viewMatrix. A click raised from
		// inside handleTouch would run under this lock, so the listeners only post tasks to
		// handler.
		synchronized (lock) {
			for (Touchable button : buttons) {
				if (button != null) {
					if (button.handleTouch(e.getX(), e.getY(), e.getAction(), viewMatrix)) {
						break;
					}
				}
			}
		}
		
		// Redraws after every event so any button state change shows. Returning true keeps the
		// rest of the gesture coming to this view.
		invalidate();
		return true;
	}
	
}
