import java.io.IOException;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Stores the layout, the recent statements, the entries, the settings
 * and the preferences when the main window is closed.
 */
final class WindowListener extends ShellAdapter {

	final MainWindow owner;

	WindowListener(MainWindow owner) {
		this.owner = owner;
	}

	public void shellClosed(ShellEvent event) {

		MainWindow.saveLayoutOf(owner);
		MainWindow.saveRecentSqlOf(owner);
		MainWindow.saveEntriesOf(owner);
		MainWindow.saveSettingsOf(owner);

		try {

			MainWindow.getPreferenceStore(owner).save();

		} catch(IOException ex) {

			// Like the settings, the preferences are kept where possible.

		}

	}

}
