import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Stops the canvas' auto-scrolling when it goes, so that no timer
 * task touches a disposed canvas.
 */
final class CanvasDisposeListener implements Listener {
	final TextCanvas owner;

	CanvasDisposeListener(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.stopAutoScroll();
	}
}
