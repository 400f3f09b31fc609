/*
 * For each event it receives, this listener sets the panel's state to 1 and only then refreshes
 * the panel.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class StateListener
implements Listener {
    final ControlPanel owner;

    StateListener(ControlPanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        this.owner.setState(1);
        this.owner.refresh();
    }
}
