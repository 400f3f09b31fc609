import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Scrolls the canvas with its vertical scroll bar.
 */
final class VerticalScrollListener implements Listener {
	final TextCanvas owner;

	VerticalScrollListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onVerticalScroll(event);
	}
}
