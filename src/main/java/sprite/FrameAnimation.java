/*
 * Plays a list of Frames on a BitmapActor target by swapping its bitmap region as time passes.
 * start stamps each frame with an absolute end time, and update skips past every frame whose end
 * time has passed and shows the current one. When all frames are over it either restores the
 * bitmap and region saved at start or leaves the last frame showing, then becomes done. Targets
 * that are not BitmapActors are timed but show nothing.
 */
package sprite;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

public class FrameAnimation extends Animation {
	private ArrayList<Frame> frames;
	private int frameIndex;
	private boolean restoreOriginal;
	private Rect originalBounds;
	private Bitmap originalBitmap;
	
	public FrameAnimation(ArrayList<Frame> frames) {
		this(frames, false);
	}
	
	public FrameAnimation(ArrayList<Frame> frames, boolean restoreOriginal) {
		// Copies the list, but the Frame objects stay shared and their endTime is overwritten on
		// each start.
		this.frames = new ArrayList<Frame>(frames);
		this.restoreOriginal = restoreOriginal;
		
		if (restoreOriginal) {
			originalBounds = new Rect();
		}
	}
	
	private void showFrame(int index) {
		Frame frame = frames.get(index);
		if (target instanceof BitmapActor) {
			((BitmapActor)target).assignBitmapRegion(frame.bitmap, frame.bounds);
			if (frame.resize) {
				((BitmapActor)target).setSize(frame.bounds);
			}
		}
	}
	
	@Override
	public void start() {
		if (frames.size() == 0) {
			done = true;
			return;
		}
		
		super.start();
		
		// Each frame's endTime holds when it ends. For example, durations 100 and 50 started at
		// t give t+100 and t+150.
		long time = System.currentTimeMillis();
		for (Frame frame : frames) {
			time += frame.duration;
			frame.endTime = time;
		}
		
		frameIndex = 0;
		
		if (restoreOriginal && (target instanceof BitmapActor)) {
			originalBitmap = ((BitmapActor)target).getBitmap();
			originalBounds.set(((BitmapActor)target).getBounds());
		}
	}
	
	@Override
	public void update(long time) {
		if (done) {
			return;
		}

		// Several frames can be skipped in one update when more than one has ended since the last
		// call.
		while (frameIndex < frames.size() && time >= frames.get(frameIndex).endTime) {
			frameIndex++;
		}
		
		if (frameIndex >= frames.size()) {
			frameIndex = frames.size() - 1;
			
			if (restoreOriginal) {
				if (target instanceof BitmapActor) {
					((BitmapActor)target).assignBitmapRegion(originalBitmap, originalBounds);
				}
			} else {
				showFrame(frameIndex);
			}
			
			done = true;
			return;
		}
		
		showFrame(frameIndex);
	}
	
	public void setFrames(ArrayList<Frame> frames) {
		if (target != null) {
			this.frames.clear();
			this.frames.addAll(frames);
			start();
		} else {
			this.frames.clear();
			this.frames.addAll(frames);
			start();
		}
	}
}
