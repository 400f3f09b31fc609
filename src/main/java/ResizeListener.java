import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Lays the text out again when the canvas changes its size.
 */
final class ResizeListener implements Listener {
	final TextCanvas owner;

	ResizeListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onResize(event);
	}
}
