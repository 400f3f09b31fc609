import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Refreshes the panel of the active tab. */
final class RefreshListener implements Listener {

	final MainWindow owner;

	RefreshListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {

		MainWindow.getTabFolder(owner).getSelection().getContent().refresh();

	}

}
