package sprite;

/**
 * Interface for notifying listeners about input flow for an editable text field.
 *
 */
public interface TextInputListener {
	/**
	 * Both calls pass the field itself, so one listener can serve several fields.
	 */
	public void onTextChanged(TextInput input);
	
	public void onEditCancelled(TextInput input);
}
