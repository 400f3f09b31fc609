import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Cut: copies from the panel of the active tab, then deletes there. */
final class CutListener implements Listener {

	final MainWindow owner;

	CutListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {

		owner.onCopy();
		owner.onDelete();

	}

}
