/*
 * Editable text field built from a Touchable with one TextActor child, left-anchored and
 * vertically centered in the bounds. The stored text is shown as is, as one mask character per
 * character when masked, or replaced by the hint in hintColor when empty. Edits reach a
 * TextInputListener through the notify methods.
 */
package sprite;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Displays text that can be edited using a control.
 *
 */
public class TextInput extends Touchable {
	private TextInputListener listener = null;
	private TextActor textSprite = null;
	private String text = "";
	private String hint = "";
	private int textColor = Color.BLACK;
	private int hintColor = Color.GRAY;
	private boolean masked = false;
	
	public TextInput(Rect bounds) {
		super(bounds);
		// The child's rect matches the field's size at the origin; setPosition then places it
		// inside the field.
		textSprite = new TextActor("", new Rect(0, 0, bounds.width(), bounds.height()));
		textSprite.setAnchor(0, 0.5f);
		textSprite.setPosition(bounds.left, bounds.centerY());
		addChild(textSprite);
	}
	
	private void updateDisplay(String text) {
		// Example: empty text with a hint shows the hint in hintColor; empty text with an empty
		// hint shows an empty string in textColor.
		String displayText = text.length() != 0 ? text : hint;
		
		if (text.length() == 0 && hint.length() != 0) {
			textSprite.setTextColor(hintColor);
		} else {
			textSprite.setTextColor(textColor);
		}
		
		// Masking is skipped for empty text so the hint stays readable.
		if (masked && text.length() != 0) {
			StringBuilder builder = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				builder.append("\u25CF");
			}
			displayText = builder.toString();
		}
		
		this.text = text;
		textSprite.setText(displayText);
	}
	
	public void setTextSize(float size) {
		textSprite.setTextSize(size);
	}
	
	public void setTypeface(Typeface typeface) {
		textSprite.setTypeface(typeface);
	}
	
	public void setInputListener(TextInputListener listener) {
		this.listener = listener;
	}
	
	public void setText(String text) {
		updateDisplay(text);
	}
	
	public void setHint(String hint) {
		this.hint = hint;
		updateDisplay(text);
	}
	
	public void setMasked(boolean masked) {
		this.masked = masked;
		
		// Empty text needs no redraw, since masking never applies to it.
		if (text.length() != 0) {
			updateDisplay(text);
		}
	}
	
	public String getText() {
		return text;
	}
	
	public String getHint() {
		return hint;
	}
	
	public boolean isMasked() {
		return masked;
	}
	
	protected void notifyTextChanged() {
		if (listener != null) {
			listener.onTextChanged(this);
		}
	}
	
	protected void notifyEditCancelled() {
		if (listener != null) {
			listener.onEditCancelled(this);
		}
	}
}
