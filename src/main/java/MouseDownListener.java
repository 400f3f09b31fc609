import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Places the caret and starts a selection where the mouse is pressed.
 */
final class MouseDownListener implements Listener {
	final TextCanvas owner;

	MouseDownListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onMouseClick(event);
	}
}
