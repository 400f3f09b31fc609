/*
 * SWT listener that forwards each mouse-up event to the canvas's onMouseUp, which ends any
 * auto-scroll.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MouseUpListener
implements Listener {
    final TextCanvas owner;

    MouseUpListener(TextCanvas owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        this.owner.onMouseUp(event);
    }
}
