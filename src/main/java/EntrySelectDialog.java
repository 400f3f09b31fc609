import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog listing the saved history entries. One is picked with OK or
 * a double click; an entry dragged onto another row is moved there
 * (DropListener); Hide takes the selected entry out of the list and
 * with it out of the History menu.
 *
 */
public class EntrySelectDialog extends ShellDialog {

	private Vector entries;

	private Table table;

	private int selectedIndex = -1;

	private boolean changed = false;

	public EntrySelectDialog(Shell parent, Vector entries) {

		super(parent);
		this.entries = entries;
		setStyle(getStyle() | SWT.APPLICATION_MODAL);

	}

	public int getSelectedIndex() { return selectedIndex; }

	/** @return true if entries were moved or hidden. */
	public boolean hasChanges() { return changed; }

	/**
	 * Keeps the selected row; without one the dialog is cancelled.
	 */
	public boolean close() {

		if(table != null && !table.isDisposed()) {

			selectedIndex = table.getSelectionIndex();

			if(selectedIndex < 0) setResult(1);

		}

		return super.close();

	}

	/**
	 * Opens the dialog and returns when it is closed.
	 *
	 * @return 0 if an entry was picked, else 1.
	 */
	public int openDialog() {

		setResult(1);

		dialogShell = createShell();
		dialogShell.setLayout(new GridLayout(1, false));

		table = new Table(dialogShell, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 450;
		data.heightHint = computeFontHeight() * 12;
		table.setLayoutData(data);

		table.addListener(SWT.DefaultSelection, new ResultListener(this, 0));
		table.addListener(SWT.MouseUp, new DropListener(this));

		Composite buttons = new Composite(dialogShell, SWT.NONE);
		buttons.setLayout(new GridLayout(3, true));
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		Button okButton = createButton(buttons, "OK");
		okButton.addListener(SWT.Selection, new ResultListener(this, 0));
		createButton(buttons, "Hide").addListener(SWT.Selection, new HideListener(this));
		createButton(buttons, "Cancel").addListener(SWT.Selection, new CancelListener(this));

		dialogShell.setDefaultButton(okButton);

		fill(0);

		positionOnParent();
		runEventLoop();

		return getResult();

	}

	/** A push button filling its cell; FindDialog's buttons too. */
	static Button createButton(Composite parent, String text) {

		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return button;

	}

	/**
	 * Shows the entries in the table and selects the given row.
	 */
	private void fill(int row) {

		Vector rows = new Vector();

		for(int i = 0; i < entries.size(); i++) {

			ConnectionEntry entry = (ConnectionEntry)entries.elementAt(i);

			rows.addElement(new String[] { entry.getName(), entry.getAcceleratorText(), entry.getText() });

		}

		TableUtil.fillTable(table, new String[] { "Name", "Key", "Text" }, rows);

		if(row < rows.size()) table.setSelection(row);

	}

	/**
	 * Moves the selected entry (the one pressed at the start of the drag)
	 * to the row under the mouse pointer.
	 */
	static void handleDrop(EntrySelectDialog dialog) {

		Table table = dialog.table;
		int from = table.getSelectionIndex();

		Point point = table.toControl(table.getDisplay().getCursorLocation());
		TableItem item = table.getItem(point);

		if(from < 0 || item == null) return;

		int to = table.indexOf(item);

		if(to == from) return;

		Object entry = dialog.entries.elementAt(from);

		dialog.entries.removeElementAt(from);
		dialog.entries.insertElementAt(entry, to);

		dialog.changed = true;
		dialog.fill(to);

	}

	/**
	 * Hides the selected entry: it leaves the list of entries.
	 */
	static void hide(EntrySelectDialog dialog) {

		int row = dialog.table.getSelectionIndex();

		if(row < 0) return;

		dialog.entries.removeElementAt(row);

		dialog.changed = true;
		dialog.fill(Math.max(0, Math.min(row, dialog.entries.size() - 1)));

	}

}
