import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the dialog that lists the saved entries. */
final class HistoryListener implements Listener {

	final MainWindow owner;

	HistoryListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		owner.openEntryDialog();
	}

}
