import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the search dialog of the main window. */
final class SearchListener implements Listener {

	final MainWindow owner;

	SearchListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		owner.runSearchDialog();
	}

}
