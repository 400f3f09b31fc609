import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Redo: in the SQL editor of the result tab, or in the console,
 * where it brings back the next command.
 */
final class DisconnectListener extends SelectionAdapter {

	final MainWindow owner;

	DisconnectListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {

		LayoutItem item = MainWindow.getTabFolder(owner).getSelection();

		if(item == MainWindow.getResultTab(owner)) {
			EditorActions.getViewer(MainWindow.getResultPanel(owner)).doOperation(ITextOperationTarget.REDO);
		}

		if(item == MainWindow.getSqlTab(owner)) MainWindow.getSessionOf(owner).getModel().redo();

	}

}
