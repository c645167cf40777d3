/*
 * Text node that cycles through a list of strings. Each text is shown through a fixed sequence: a
 * fade step (255), a delay of interval milliseconds, a fade step (0), then a RotatorListener
 * callback that calls showNext again.
 */
package sprite;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collection;

public class TextRotator extends TextActor {

	private ArrayList<String>	texts			= null;
	private float				maxTextSize		= 20;
	private int					interval		= 3000;
	private int					index			= 0;
	private SequenceAnimation	animation		= null;
	
	public TextRotator(Collection<String> texts, Rect bounds) {

		this(texts, bounds, 20, Color.WHITE, 3000);
		
	}

	public TextRotator(Collection<String> texts, Rect bounds, float textSize,
					   int textColor, int interval) {
		
		super("", bounds);
		
		// Copied, so removing texts that do not fit never alters the caller's collection.
		this.texts = new ArrayList<String>(texts);
		this.maxTextSize = textSize;
		setTextColor(textColor);
		this.interval = interval;
		
	}

	/**
	 * Show the next text, shrinking it to fit on one line; texts that
	 * cannot fit are dropped.
	 */
	final void showNext() {

		if (!texts.isEmpty()) {

			setText(texts.get(index));
			float textSize = maxTextSize;
			setTextSize(textSize);

			Rect bounds = getMaxBounds();

			if (bounds.width() != 0 && bounds.height() != 0) {
				
				while((isTruncated() || getLineCount() > 1) &&
					  textSize >= 12) {
					
					textSize--;
					// Calls the superclass directly so maxTextSize stays the starting size for the
					// next text. Example: starting at 20, a text that wraps at 20 and 19 but fits
					// at 18 stops at 18.
					super.setTextSize(textSize);
					
				}
				
				if (textSize < 12) {
					
					setText("");
					texts.remove(index);
					
					if (index >= texts.size()) {
						
						index = 0;
						
					}
					
					// Recursion ends once a text fits or the list is empty.
					showNext();
					return;
					
				}
				
			}

			index = (index + 1) % this.texts.size();

			if (this.animation == null) {
				
				ArrayList<Animation> steps = new ArrayList<Animation>(4);
				
				steps.add(new FadeAnimation(255, 200, false));
				steps.add(new DelayAnimation(this.interval));
				steps.add(new FadeAnimation(0, 200, false));
				steps.add(new CallbackAnimation(new RotatorListener(this)));
				
				this.animation = new SequenceAnimation(steps);
				
			}

			// Starts transparent so the first fade begins from zero alpha, and the same sequence
			// object is reused for every text.
			setAlpha(0, false);
			addAnimation(this.animation);
			
		}
		
	}
	
	@Override
	public void setTextSize(float textSize) {

		super.setTextSize(textSize);
		maxTextSize = textSize;
		
	}
	
	public void restart() {

		clearAnimations();
		animation = null;
		showNext();
		
	}

}
