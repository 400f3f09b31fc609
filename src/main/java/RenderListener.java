/*
 * Paint listener that hands the event's graphics context to the status bar's paint method.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RenderListener
implements Listener {
    final StatusBar owner;

    RenderListener(StatusBar owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        this.owner.paint(event.gc);
    }
}
