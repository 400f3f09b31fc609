import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshListener2
implements Listener {
    final EditorPanel owner;

    RefreshListener2(EditorPanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        this.owner.refresh();
    }
}
