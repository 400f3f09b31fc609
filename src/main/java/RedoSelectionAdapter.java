/*
 * Redo acts only while the console tab is selected, where it goes to the console model; in any
 * other tab the menu item does nothing.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Redo in the console: brings back the next command.
 */
final class RedoSelectionAdapter extends SelectionAdapter {

	final MainWindow owner;

	RedoSelectionAdapter(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {

		if(MainWindow.getTabFolder(owner).getSelection() == MainWindow.getSqlTab(owner)) {
			MainWindow.getSessionOf(owner).getModel().redo();
		}

	}

}
