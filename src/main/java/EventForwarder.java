import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sends every event it receives to onMouseMove, whatever its type.
 */
final class EventForwarder implements Listener {
	final TextCanvas dispatcher;

	EventForwarder(TextCanvas dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void handleEvent(Event event) {
		dispatcher.onMouseMove(event);
	}
}
