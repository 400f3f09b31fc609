import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sends the canvas' key presses to onKeyDown.
 */
final class KeyDownListener implements Listener {
	final TextCanvas owner;

	KeyDownListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onKeyDown(event);
	}
}
