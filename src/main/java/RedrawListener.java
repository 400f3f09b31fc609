/**
 * Listens for the redraws of a TextEditor or a ScrollTable.
 */
public interface RedrawListener {

	public void onRedraw(RedrawEvent event);
}
