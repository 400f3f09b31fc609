/*
 * Passes each paint event it receives to the onPaint method of its TextCanvas, which does the
 * drawing.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Paints the canvas.
 */
final class PaintHandler implements Listener {
	final TextCanvas owner;

	PaintHandler(TextCanvas owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		this.owner.onPaint(event);
	}
}
