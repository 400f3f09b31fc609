/*
 * Passes the event on to the panel's refresh, which lists the schema's objects again on the
 * display's thread.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EditorPanelRefreshListener
implements Listener {
    final EditorPanel owner;

    EditorPanelRefreshListener(EditorPanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        this.owner.refresh();
    }
}
