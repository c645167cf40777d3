/*
 * Scene node that lays out and draws a string with its own Paint. Every setter that affects size
 * or position calls updateLayout, which measures the text. Without max bounds it sizes the node to
 * one unbroken line; with them, it wraps the text into lines that fit. Layout records line end
 * offsets in lineEnds, and draw walks those offsets down from the node's top-left corner.
 */
package sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

public class TextActor extends SceneNode {

	private String					text			= "";
	private int						textColor		= Color.BLACK;
	private float					textSize		= 16;
	private float					shadowRadius	= 0;
	private float					shadowDx		= 0;
	private float					shadowDy		= 0;
	private int						shadowColor		= Color.TRANSPARENT;
	private Paint					textPaint		= new Paint();
	private Paint.FontMetrics		fontMetrics		= new Paint.FontMetrics();
	private Rect					maxBounds		= new Rect();
	private Rect					textBounds		= new Rect();
	private float					baseline		= 0;
	/**
	 * Exclusive end offsets into text, one per laid-out line, and each line starts at the previous
	 * end.
	 */
	private ArrayList<Integer> 		lineEnds 		= new ArrayList<Integer>();
	private boolean					truncated		= false;
	private Typeface				typeface		= null;
	
	public TextActor() {

		setText("");
		
	}

	public TextActor(String text) {

		setText(text);
		
	}
	
	public TextActor(String text, Rect bounds) {

		// Max bounds are set before the text so the first layout already wraps within them.
		setMaxBounds(bounds);
		setText(text);
		
	}
	
	private void updateLayout() {

		textPaint.setTextSize(textSize);
		textPaint.setTypeface(typeface);
		textPaint.setColor(textColor);
		if (shadowRadius != 0) {
			textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
									 shadowColor);
		}

		textPaint.getFontMetrics(fontMetrics);
		// Ascent is negative, so baseline is the positive distance from a line's top to where the
		// glyphs sit.
		baseline = -fontMetrics.ascent;

		if (maxBounds.width() == 0 || maxBounds.height() == 0) {
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			// Adds the left bearing on both sides so the measured glyph area is padded equally.
			width = textBounds.left + textBounds.width() + textBounds.left;
			height = (int) (fontMetrics.descent - fontMetrics.ascent);
			lineEnds.clear();
			lineEnds.add(text.length());
			
		} else {
			width = maxBounds.width();
			height = maxBounds.height();
			wrapLines();
			
		}
		
		markDirty();
		
	}
	
	private void wrapLines() {

		int lineWidth = 0;
		int maxWidth = 0;
		int	i	= 0;
		int length = this.text.length();
		int fit = 0;
		int lineHeight = (int)(fontMetrics.descent - fontMetrics.ascent);
		int h = 0;
		
		lineEnds.clear();
		truncated = false;
		
		while (i < length) {
			
			// Counts the characters from i that fit the node width, and each pass lays out one
			// line.
			fit = textPaint.breakText(this.text, i, length, true, this.width, null);
			textPaint.getTextBounds(this.text, i, i + fit, textBounds);
			lineWidth = textBounds.left + textBounds.width() + textBounds.left;
			if (lineWidth < maxWidth) {
				lineWidth = maxWidth;
			}
			i += fit;

			// Stops once another line would reach the height limit, but always keeps the first
			// line. Example: with lineHeight 20 and height 50, lines at h 0 and 23 are kept and
			// the loop stops at h 46, giving height 43 once the trailing gap is removed.
			if (h + lineHeight >= height && !lineEnds.isEmpty()) {
				
				truncated = true;
				break;

			}
			
			lineEnds.add(i);
			h += lineHeight;
			h += 3;  // line gap
			maxWidth = lineWidth;
			
		}
		
		width = truncated ? lineWidth : maxWidth;
		height = h - 3;
		
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {

		if (text != null) {

			textPaint.set(paint);
			if (typeface != null) {
				textPaint.setTypeface(typeface);
			}
			textPaint.setTextSize(textSize);
			// The node's alpha replaces the alpha of textColor, so fades change what is drawn
			// without changing the stored color.
			textPaint.setColor((alpha << 24) | (textColor & 0x00FFFFFF));
			if (shadowRadius != 0) {
				textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}
			
			int i = 0;
			int y = bounds.top;
			
			for (int nextLine : lineEnds) {

				canvas.drawText(text, i, nextLine, bounds.left, baseline + y, textPaint);
				y += textPaint.getTextSize() + 3;  // line gap
				i = nextLine;

			}
			
		}

	}

	public void setTextSize(float textSize) {

		this.textSize = textSize;
		updateLayout();

	}
	
	@Override
	public void setPosition(float x, float y) {
		
		setPosition((int)x, (int)y);
		
	}
	
	public void setTypeface(Typeface typeface) {

		this.typeface = typeface;
		updateLayout();

	}

	public void setTextColor(int textColor) {

		// No relayout is needed because draw applies the color on every call.
		this.textColor = textColor;

	}
	
	@Override
	public void setPosition(int x, int y) {

		super.setPosition(x, y);
		updateLayout();
		
	}

	public void setText(String text) {

		this.text = text != null ? text : "";
		updateLayout();

	}
	
	@Override
	public void setAnchor(float anchorX, float anchorY) {

		super.setAnchor(anchorX, anchorY);
		updateLayout();
		
	}
	
	public void setMaxBounds(Rect newBounds) {

		if (newBounds != null) {
		
			maxBounds.set(newBounds);
			updateLayout();
			
		}
		
	}
	
	public Rect getMaxBounds() {

		return maxBounds;
		
	}

	public String getText() {

		return text;
		
	}

	public int getLineCount() {

		return lineEnds.size();
		
	}

	public boolean isTruncated() {

		return truncated;
		
	}
	
}
