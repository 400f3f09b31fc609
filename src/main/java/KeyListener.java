import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sends the canvas' key presses to onKeyDown.
 */
final class KeyListener implements Listener {
	final TextCanvas owner;

	KeyListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onKeyDown(event);
	}
}
