import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Asks for an external tool and starts it. */
final class ExitListener implements Listener {

	final MainWindow owner;

	ExitListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		MainWindow.launchTool(owner);
	}

}
