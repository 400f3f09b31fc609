import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sends the canvas' mouse moves to onMouseMove.
 */
final class MouseMoveListener implements Listener {
	final TextCanvas owner;

	MouseMoveListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onMouseMove(event);
	}
}
