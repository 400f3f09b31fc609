import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that finds commands in the history and in the saved entries:
 * the rows whose text holds what is typed into the search field (any
 * case). OK or a double click takes the selected command; Remove takes
 * it out of the history or the entries.
 *
 */
public class FindDialog extends ShellDialog implements Listener {

	private Vector history;

	private Vector entries;

	/** The found items: history Strings and ConnectionEntries. */
	private Vector found = new Vector();

	private Text searchText;

	private Table table;

	private String selectedText;

	private boolean changed = false;

	public FindDialog(Shell parent, Vector history, Vector entries) {

		super(parent);
		this.history = history;
		this.entries = entries;
		setStyle(getStyle() | SWT.APPLICATION_MODAL);

	}

	public String getSelectedText() { return selectedText; }

	/** @return true if entries were removed. */
	public boolean hasChanges() { return changed; }

	/**
	 * Keeps the selected command; without one the dialog is cancelled.
	 */
	public boolean close() {

		if(table != null && !table.isDisposed()) {

			int row = table.getSelectionIndex();

			if(row < 0) setResult(1);
			else selectedText = textOf(found.elementAt(row));

		}

		return super.close();

	}

	/**
	 * Opens the dialog and returns when it is closed.
	 *
	 * @return 0 if a command was taken, else 1.
	 */
	public int openDialog() {

		setResult(1);

		dialogShell = createShell();
		dialogShell.setLayout(new GridLayout(1, false));

		searchText = new Text(dialogShell, SWT.BORDER | SWT.SEARCH);
		searchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		searchText.addListener(SWT.Modify, this);

		table = new Table(dialogShell, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 500;
		data.heightHint = computeFontHeight() * 14;
		table.setLayoutData(data);
		table.addListener(SWT.DefaultSelection, new ResultListener(this, 0));

		Composite buttons = new Composite(dialogShell, SWT.NONE);
		buttons.setLayout(new GridLayout(3, true));
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		Button okButton = EntrySelectDialog.createButton(buttons, "OK");
		okButton.addListener(SWT.Selection, new ResultListener(this, 0));
		EntrySelectDialog.createButton(buttons, "Remove").addListener(SWT.Selection, this);
		EntrySelectDialog.createButton(buttons, "Cancel").addListener(SWT.Selection, new ResultListener(this, 1));

		dialogShell.setDefaultButton(okButton);

		find();

		positionOnParent();
		searchText.setFocus();
		runEventLoop();

		return getResult();

	}

	private static String textOf(Object item) {

		if(item instanceof ConnectionEntry) return ((ConnectionEntry)item).getText();

		return (String)item;

	}

	/**
	 * Fills the table with the history (newest first) and the entries
	 * that hold the search text, and selects the first row.
	 */
	private void find() {

		String pattern = searchText.getText().toLowerCase();
		Vector rows = new Vector();

		found.removeAllElements();

		for(int i = history.size() - 1; i >= 0; i--) {

			String command = (String)history.elementAt(i);

			if(command.toLowerCase().indexOf(pattern) < 0) continue;

			found.addElement(command);
			rows.addElement(new String[] { command, "" });

		}

		for(int i = 0; i < entries.size(); i++) {

			ConnectionEntry entry = (ConnectionEntry)entries.elementAt(i);

			if(entry.getText().toLowerCase().indexOf(pattern) < 0) continue;

			found.addElement(entry);
			rows.addElement(new String[] { entry.getText(), entry.getName() });

		}

		TableUtil.fillTable(table, new String[] { "Command", "Entry" }, rows);

		if(rows.size() > 0) table.setSelection(0);

	}

	/**
	 * Finds again when the search text changes; removes the selected
	 * command when Remove is pressed.
	 */
	public void handleEvent(Event event) {

		if(event.type == SWT.Selection) {

			int row = table.getSelectionIndex();

			if(row < 0) return;

			Object item = found.elementAt(row);

			if(item instanceof ConnectionEntry) {

				entries.removeElement(item);
				changed = true;

			} else {

				history.removeElement(item);

			}

		}

		find();

	}

}
