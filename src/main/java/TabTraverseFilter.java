import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * GTK takes no accelerator on the Tab key: Ctrl+Tab and Ctrl+Shift+Tab
 * reach the focus control of the window as traversals, and are handed
 * to their menu items here instead, and consumed: no Tab is typed.
 */
final class TabTraverseFilter implements Listener {

	final MainWindow owner;

	private final MenuItem next;

	private final MenuItem previous;

	TabTraverseFilter(MainWindow owner, MenuItem next, MenuItem previous) {
		this.owner = owner;
		this.next = next;
		this.previous = previous;
	}

	public void handleEvent(Event event) {

		Shell shell = MainWindow.getShell(owner);

		if(shell.isDisposed()) {
			event.display.removeFilter(SWT.Traverse, this);
			return;
		}

		if((event.stateMask & SWT.CTRL) == 0 || ((Control)event.widget).getShell() != shell) return;

		MenuItem item = null;

		if(event.detail == SWT.TRAVERSE_TAB_NEXT) item = next;
		if(event.detail == SWT.TRAVERSE_TAB_PREVIOUS) item = previous;

		if(item == null) return;

		event.doit = true;
		event.detail = SWT.TRAVERSE_NONE;

		item.notifyListeners(SWT.Selection, new Event());

	}

}
