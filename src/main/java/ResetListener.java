/*
 * SWT listener that calls reset() on its EditorPanel for each event it receives.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResetListener
implements Listener {
    final EditorPanel owner;

    ResetListener(EditorPanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        this.owner.reset();
    }
}
