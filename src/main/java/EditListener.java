/**
 * Listens for the edits of a TextEditor.
 */
public interface EditListener {

	/** The text or the caret changed. */
	public void onModelChanged(CustomTypedEvent event);

	/** event.count paragraphs were dropped from the top. */
	public void onLinesRemoved(CustomTypedEvent event);
}
