/*
 * Builds a new preferences dialog holding one data page over the owner's preference store each
 * time the menu item fires. On OK, initialize reads the store again, so the confirmed date format
 * takes effect at once; Cancel leaves it unchanged.
 */
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the preferences dialog. What is confirmed there is
 * put in force at once.
 */
final class PreferencesListener implements Listener {

	final MainWindow owner;

	private final Shell shell;

	PreferencesListener(MainWindow owner, Shell shell) {
		this.owner = owner;
		this.shell = shell;
	}

	public void handleEvent(Event event) {

		PreferenceStore store = MainWindow.getPreferenceStore(owner);
		PreferenceManager manager = new PreferenceManager();

		manager.addToRoot(new PreferenceNode("data", new PreferenceInitializer()));

		PreferencesDialog dialog = new PreferencesDialog(shell, manager);

		dialog.setPreferenceStore(store);

		if(dialog.open() == Window.OK) {

			// The page writes only the store; this call copies the stored date format into
			// MainWindow.dateFormat.
			PreferenceInitializer.initialize(store);

		}

	}

}
