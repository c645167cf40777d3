/*
 * Plain geometry holder: every public field starts at zero and callers set them directly. For
 * example, with left 10 and width 20, digit 3 of a horizontal sheet starts at 70.
 */
package sprite;

/**
 * Where the digit cells of a TileSprite sit in its sheet. Digit n is at
 * left + n * width (horizontal sheet) or top + n * height (vertical sheet);
 * the lead frame and the reversed (negative) set have their own origins.
 */
public class FrameInfo {

	public boolean	horizontal	= false;
	public int		left		= 0;
	public int		top			= 0;
	public int		width		= 0;
	public int		height		= 0;
	public int		leadLeft	= 0;
	public int		leadTop		= 0;
	public int		revLeft		= 0;
	public int		revTop		= 0;
	public int		revLeadLeft	= 0;
	public int		revLeadTop	= 0;

	/**
	 * Every field must be listed here, because one left out keeps its old value after a copy; a
	 * null other throws.
	 */
	public void copyFrom(FrameInfo other) {

		horizontal = other.horizontal;
		left = other.left;
		top = other.top;
		width = other.width;
		height = other.height;
		leadLeft = other.leadLeft;
		leadTop = other.leadTop;
		revLeft = other.revLeft;
		revTop = other.revTop;
		revLeadLeft = other.revLeadLeft;
		revLeadTop = other.revLeadTop;

	}

}
