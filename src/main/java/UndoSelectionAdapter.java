import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Undo: in the SQL editor of the result tab, or in the console,
 * where it brings back the previous command.
 */
final class UndoSelectionAdapter extends SelectionAdapter {

	final MainWindow owner;

	UndoSelectionAdapter(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {

		LayoutItem item = MainWindow.getTabFolder(owner).getSelection();

		if(item == MainWindow.getResultTab(owner)) EditorActions.getUndoManager(MainWindow.getResultPanel(owner)).undo();

		if(item == MainWindow.getSqlTab(owner)) MainWindow.getSessionOf(owner).getModel().undo();

	}

}
