import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Asks for an external tool and starts it. */
final class LaunchToolListener implements Listener {

	final MainWindow owner;

	LaunchToolListener(MainWindow owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		MainWindow.launchTool(owner);
	}

}
