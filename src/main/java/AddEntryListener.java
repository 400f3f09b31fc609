import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Adds a new entry to the history menu. */
final class AddEntryListener implements Listener {

	final MainWindow owner;

	AddEntryListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		MainWindow.addEntryFrom(owner);
	}

}
