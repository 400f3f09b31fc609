/*
 * Builds the text of an export command from a form. The reloaded columns and the tables to export
 * sit in static vectors, so they outlast one dialog: createDialogArea shows them again at the next
 * opening, and the static clear and reload change them for the dialog they are given. Add stores
 * one table spec; OK joins directory and file name, every stored spec and the options into three
 * strings that the getters return afterwards.
 */
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that puts together an export command: the tables to export
 * (each with its columns and a condition), the file's name and
 * directory and further options. Reload shows the columns of the named
 * table; a column picked there is shown with its type. OK keeps the
 * command's three parts for MainWindow.runExport.
 *
 */
public class ExportDialog extends Dialog {

	/**
	 * Button id that Add hands to JFace's createButton, so buttonPressed can tell it apart from OK
	 * and Cancel.
	 */
	private static final int ADD_ID = 1025;

	/** Column name and type pairs of the reloaded table. */
	private static Vector entries = new Vector();

	/** The tables to export: table, columns and condition. */
	private static Vector tables = new Vector();

	/**
	 * Supplies the connection and schema name that reload reads the columns with.
	 */
	private MainWindow window;

	private Table table;

	private List tableList;

	private Text firstText, secondText, tableText, columnText, conditionText;

	private Text nameText, pathText, optionsText;

	/**
	 * Empty until OK is pressed; then the directory joined with the file name.
	 */
	private String commandStart = "";

	/**
	 * Empty until OK is pressed; then the descriptions of all stored tables, separated by single
	 * spaces.
	 */
	private String commandMiddle = "";

	/**
	 * Empty until OK is pressed; then the trimmed options field.
	 */
	private String commandEnd = "";

	public ExportDialog(Shell parent, MainWindow window) {

		super(parent);
		this.window = window;
		// Adds resizing, so the column table and the export list, which grab extra space, grow
		// with the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);

	}

	public String getCommandStart() { return commandStart; }
	public String getCommandMiddle() { return commandMiddle; }
	public String getCommandEnd() { return commandEnd; }

	/**
	 * Adds a label and then a text field spanning span cells; in the three-column area a span of 2
	 * fills the rest of the row, while a span of 1 leaves a cell for a button.
	 */
	private static Text createText(Composite parent, String label, int span) {

		new Label(parent, SWT.NONE).setText(label);

		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
		return text;

	}

	/**
	 * A button sized to its label and aligned to the top of its cell.
	 */
	private static Button createPushButton(Composite parent, String label) {

		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		return button;

	}

	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite)super.createDialogArea(parent);
		// Three columns: a label, a field, and a button or an extra cell.
		area.setLayout(new GridLayout(3, false));

		tableText = createText(area, "Table:", 1);
		createPushButton(area, "Reload").addListener(SWT.Selection, new ReloadListener(this));

		table = new Table(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		data.heightHint = 120;
		data.widthHint = 450;
		table.setLayoutData(data);
		// A row picked here is shown with its type in the two read-only fields below.
		table.addSelectionListener(new TableSelectionHandler(this));

		firstText = createText(area, "Column:", 2);
		// Filled only from the table's selection, so typing into it is blocked.
		firstText.setEditable(false);
		secondText = createText(area, "Type:", 2);
		secondText.setEditable(false);

		columnText = createText(area, "Columns:", 2);
		conditionText = createText(area, "Condition:", 1);
		// JFace's createButton raises the area layout's column count by one, which is why the next
		// line sets it back to three.
		createButton(area, ADD_ID, "Add", false).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		((GridLayout)area.getLayout()).numColumns = 3;

		new Label(area, SWT.NONE).setText("Export:");
		tableList = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 80;
		tableList.setLayoutData(data);

		// Stacks Remove and Clear in one column beside the export list.
		Composite listButtons = new Composite(area, SWT.NONE);
		listButtons.setLayout(new GridLayout(1, true));
		createPushButton(listButtons, "Remove").addListener(SWT.Selection, new RemoveSelectionListener(this));
		createPushButton(listButtons, "Clear").addListener(SWT.Selection, new ClearListener(this));

		nameText = createText(area, "File:", 2);
		nameText.addFocusListener(new NameFocusSelectAdapter(this));
		pathText = createText(area, "Directory:", 2);
		pathText.addFocusListener(new PathFocusSelectAdapter(this));
		// The directory starts as the working directory of the process.
		pathText.setText(System.getProperty("user.dir"));
		optionsText = createText(area, "Options:", 2);
		optionsText.addFocusListener(new SelectAllOnFocusListener(this));

		// Both lists come from the static vectors, so the tables added and the columns reloaded in
		// an earlier opening show up again.
		fillTableList();
		TableUtil.fillTable(table, new String[] { "Column", "Type" }, entries);

		return area;

	}

	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		shell.setImage(MainWindow.icon);

	}

	/**
	 * Adds the table named in the table field, with its columns and
	 * condition, to the tables to export.
	 */
	protected void buttonPressed(int buttonId) {

		// OK and Cancel keep JFace's handling; only Add is dealt with here.
		if(buttonId != ADD_ID) {

			super.buttonPressed(buttonId);
			return;

		}

		String name = tableText.getText().trim();

		// A blank table name adds nothing; columns and condition may be blank.
		if(name.length() == 0) return;

		String[] spec = new String[] { name, columnText.getText().trim(), conditionText.getText().trim() };

		// The vector and the list get the same entry at the same time, so their indexes stay
		// aligned.
		tables.addElement(spec);
		tableList.add(describe(spec));

	}

	/** The table, its columns and its condition in one line. */
	private static String describe(String[] spec) {

		// The table name always comes first; each non-empty part after it is added with one space,
		// so for {"EMP", "", "DEPTNO = 10"} the line is "EMP DEPTNO = 10".
		StringBuffer buffer = new StringBuffer(spec[0]);

		for(int i = 1; i < spec.length; i++) {

			if(spec[i].length() > 0) buffer.append(' ').append(spec[i]);

		}

		return buffer.toString();

	}

	private void fillTableList() {

		for(int i = 0; i < tables.size(); i++) {

			// Rebuilds the visible list from the static tables when the dialog area is created.
			tableList.add(describe((String[])tables.elementAt(i)));

		}

	}

	/**
	 * Keeps the command: the file, the tables and the options.
	 */
	protected void okPressed() {

		String path = pathText.getText().trim();
		String name = nameText.getText().trim();

		// With a directory the name is resolved in it, so "/tmp" and "out.dmp" give "/tmp/out.dmp"
		// on a Unix system; with an empty directory the name stands alone.
		commandStart = path.length() == 0 ? name : new File(path, name).getPath();

		StringBuffer buffer = new StringBuffer();

		for(int i = 0; i < tables.size(); i++) {

			// A space only between specs, so one table gives its description with no leading
			// blank.
			if(i > 0) buffer.append(' ');
			buffer.append(describe((String[])tables.elementAt(i)));

		}

		commandMiddle = buffer.toString();
		commandEnd = optionsText.getText().trim();

		// The strings are set before JFace closes the dialog, so they can be read once open
		// returns.
		super.okPressed();

	}

	/** Empties the fields, the columns and the tables to export. */
	static void clear(ExportDialog dialog) {

		// The static vectors are emptied as well, so the next opening of the dialog starts empty
		// too.
		entries.removeAllElements();
		tables.removeAllElements();

		dialog.tableList.removeAll();
		TableUtil.fillTable(dialog.table, new String[] { "Column", "Type" }, entries);

		// Every field is emptied except the directory, which keeps its text.
		Text[] texts = { dialog.firstText, dialog.secondText, dialog.tableText,
				dialog.columnText, dialog.conditionText, dialog.nameText, dialog.optionsText };

		for(int i = 0; i < texts.length; i++) {

			texts[i].setText("");

		}

	}

	/**
	 * Shows the columns of the table named in the table field, read
	 * through the window's connection.
	 */
	static void reload(ExportDialog dialog) {

		// Emptied first, so a blank name, a missing connection or a failing query leaves the
		// column table empty.
		entries.removeAllElements();

		String name = dialog.tableText.getText().trim();

		if(dialog.window.getConnection() != null && name.length() > 0) {

			try {

				entries.addAll(DbQuery.describeColumns(dialog.window.getConnection(),
						dialog.window.getSchemaName(), name));

			} catch(SQLException ex) {

				// The error's message goes to a dialog; the table keeps the emptied list.
				MainWindow.showError(dialog.getShell(), ex.getMessage());

			}

		}

		// The table is redrawn on every path, filled or empty.
		TableUtil.fillTable(dialog.table, new String[] { "Column", "Type" }, entries);

	}

	static Vector getEntries() { return entries; }
	static Vector getTables() { return tables; }
	static Table getTable(ExportDialog dialog) { return dialog.table; }
	static List getTableList(ExportDialog dialog) { return dialog.tableList; }
	static Text getFirstText(ExportDialog dialog) { return dialog.firstText; }
	static Text getSecondText(ExportDialog dialog) { return dialog.secondText; }
	static Text getTableText(ExportDialog dialog) { return dialog.tableText; }
	static Text getColumnText(ExportDialog dialog) { return dialog.columnText; }
	static Text getConditionText(ExportDialog dialog) { return dialog.conditionText; }
	static Text getNameText(ExportDialog dialog) { return dialog.nameText; }
	static Text getPathText(ExportDialog dialog) { return dialog.pathText; }
	static Text getOptionsText(ExportDialog dialog) { return dialog.optionsText; }

}
