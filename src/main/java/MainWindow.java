import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MainWindow {
	
	/**
	 * Initialized in createMainArea().
	 */
	static Font editorFont;

	/**
	 * Used to tell if the Oracle-driver has been registered
	 * with the <code>DriverManager</code>.
	 */
	private boolean driverRegistered = false;

	static String title = decodeString(decodeChars(""));

	static Display display;

	static Image icon = null;

	/** Oracle format mask for the date values of the result table, set by PreferenceInitializer. */
	static String dateFormat;

	/** The filename for storing the settings. */
	private String settingsPath;

	/** The filename for storing the preferences. */
	private String preferencesPath;

	/**
	 * Used to store the preferences.
	 */
	private PreferenceStore preferences;

	/**
	 * The application settings.
	 */
	private Properties settings;

	private SqlPanel sqlPanel;

	/**
	 * Used to copy text to the clipboard.
	 */
	private Clipboard clipboard;

	private EditorPanel objectPanel;

	private OutlinePanel outlinePanel;

	private EditorActions resultPanel;

	/**
	 * The reference to the database.
	 */
	private Connection connection;

	/**
	 * The current database schema. Undefined if the <code>connection</code>
	 * is not set.
	 */
	private String schemaName;

	/**
	 * The shell of this app.
	 */
	private Shell shell;

	/**
	 * Used to print the current status of the application.
	 */
	private StatusBar statusBar;

	/**
	 * The history menu. Kept as a member so its entries can
	 * be rebuilt in an event handler.
	 */
	private Menu historyMenu;

	/**
	 * All currently saved entries.
	 */
	private Vector entries;

	private boolean closing = false;

	private CoolBar coolBar;

	private TabBar tabFolder;

	private LayoutItem resultTab;

	private LayoutItem treeTab;

	private LayoutItem sqlTab;

	private LayoutItem outlineTab;

	private ToolBar mainToolBar;

	private ToolBar sqlToolBar;

	/** Buttons for the result panel. */
	private ToolBar resultToolBar;

	private ToolBar treeToolBar;

	private ToolBar outlineToolBar;

	public static boolean menuToggled = false;

	
	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};

	public Connection getConnection() { return connection; }
	public String getSchemaName() { return schemaName; }

	public boolean isClosing() { return closing; }
	public Clipboard getClipboard() { return clipboard; }

	/**
	 * Sets the database connection and the upper-cased schema
	 * name, then refreshes the object panel.
	 *
	 * @param userName is the user name; upper-cased, it is kept as the schema name.
	 * @param connection is the new database connection.
	 */
	public void setConnection(String userName, Connection connection) {

		this.connection = connection;

		this.schemaName = userName.toUpperCase();

		objectPanel.refresh();

	}

	public void setSqlVisible(boolean visible) {

		sqlPanel.setPanelVisible(visible);

	}

	public void setResultVisible(boolean visible) {

		resultPanel.setPanelVisible(visible);

	}

	public Properties getSettings() { return settings; }

	/**
	 * Marks the window as closing and calls the shell's
	 * close-method to start termination.
	 */
	public void closeWindow() {

		closing = true;
		shell.close();

	}

	private TextCanvas getSession() {

		return sqlPanel.getSession();

	}

	/**
	 * Copies from the panel of the active tab.
	 */
	public void onCopy() {

		LayoutItem item = tabFolder.getSelection();

		if(item == resultTab) resultPanel.copy();
		if(item == sqlTab) sqlPanel.copy(clipboard);
		if(item == treeTab) objectPanel.copy();

	}

	public void onDelete() {

		LayoutItem item = tabFolder.getSelection();

		if(item == resultTab) resultPanel.delete();
		if(item == treeTab) objectPanel.delete();

	}

	public void onPaste() {

		LayoutItem item = tabFolder.getSelection();

		if(item == resultTab) resultPanel.paste();
		if(item == sqlTab) {

			TextTransfer textTransfer = TextTransfer.getInstance();
			String contents = (String)clipboard.getContents(textTransfer);

			if(contents == null) return;

			getSession().getModel().insertText(contents);

		}

		if(item == treeTab) objectPanel.paste();
		
	}

	public void runExport() {

		ExportDialog dialog = new ExportDialog(shell, this);

		dialog.open();

		if(dialog.getReturnCode() == Window.OK) {
			
			SqlCommandRunner runner = getSession().getModel().getHost();
			
			runner.startCommand(strings[41] + dialog.getCommandStart()
					+ "" + dialog.getCommandMiddle() + ""
					+ dialog.getCommandEnd());
			
			new Thread(runner).start();
			
		}

	}

	/**
	 * Writes the headers and rows of the table to the writer.
	 *
	 * @param writer is used to put all data into the output file.
	 * @param table provides the table to write.
	 */
	private void writeTable(PrintWriter writer, ScrollTable table) {

		Vector rows = table.getRows();

		int numColumns;
		int minWidth = 8;
		int numRows = rows.size();

		if(numRows == 0) return;

		// Find the widest entries in the first rows of the matrix:
		numColumns = ((Object[])rows.elementAt(0)).length;

		int columnWidths[] = new int[numColumns];

		for(int i = 0; i < numColumns; i++) {

			columnWidths[i] = minWidth;

		}

		for(int i = 0; i < numRows && i < 25; i++) {

			Object[] r = (Object[])rows.elementAt(i);

			for(int k = 0; k < r.length && k < columnWidths.length; k++) {

				String s = r[k].toString();
				int len = s.length();

				if(len > columnWidths[k]) columnWidths[k] = len;

			}

		}

		writer.println(strings[14]);

		String[] headers = table.getHeaders();

		for(int i = 0; i < headers.length; i++) {

			if(i < columnWidths.length) {

				writer.println(strings[13]
						+ (i + 1)
						+ " " + (i + 1) + " " + (columnWidths[i] + 1));
				
			}

			writer.print(strings[15]
					+ (i + 1)
					+ strings[11] + 1
					+ strings[12]);

			writer.print("" + headers[i].toString() + "");

			writer.println("");

		}

		for(int i = 0; i < rows.size(); i++) {

			Object[] r = (Object[])rows.elementAt(i);

			for(int k = 0; k < r.length; k++) {

				writer.print(strings[15]
						+ (k + 1)
						+ strings[11] + (i + 2)
						+ strings[12]);

				String s = r[k].toString();

				s = Sanitizer.escape(s, "");

				if(Sanitizer.isNumeric(s)) writer.print(s);
				else writer.print("" + s + "");

				writer.println("");

			}

		}

		writer.println("");

	}

	/**
	 * Writes the table into a temp file and opens it with the
	 * program associated with its extension. If none is found,
	 * a second program is tried.
	 *
	 * @param table provides the table data to display.
	 */
	void openInProgram(ScrollTable table) {

		File tmp = null;

		try {

			tmp = File.createTempFile(strings[68], strings[67]);

			FileOutputStream os = new FileOutputStream(tmp);
			PrintWriter writer = new PrintWriter(os);

			writeTable(writer, table);

			writer.close();
			os.close();

		} catch(IOException ex) {

			showMessage(ex.getMessage());
			return;

		}

		Program p = Program.findProgram(strings[67]);

		if(p == null) p = Program.findProgram(strings[69]);

		if(p == null) {

			showMessage(strings[70]);
			return;

		}

		// To execute a program requires only the filename:
		p.execute(tmp.toString());

	}

	/**
	 * Asks for an external command and runs it. The current
	 * connection's user data is appended as arguments.
	 */
	private void launchExternalCommand() {

		String username = "";
		String password = "";
		String service = "";

		String connString = getSession().getModel().getHost().getLastConnection();

		if(connString != null) {

			StringTokenizer tk = new StringTokenizer(connString, "");

			String userStr = tk.nextToken();
			String urlStr = tk.nextToken();

			tk = new StringTokenizer(userStr, "");

			username = tk.nextToken();
			password = tk.nextToken();

			tk = new StringTokenizer(urlStr, "");

			String tcpStr = tk.nextToken();
			String baseStr = tk.nextToken();
			String portStr = tk.nextToken();

			service = strings[2] + tcpStr + ""
					+ strings[1] + baseStr
					+ strings[4] + portStr
					+ strings[0];

		}

		// Use the last-used command as a default:
		String lastCmd = settings.getProperty(strings[3], "");
		LoginDialog dialog = new LoginDialog(shell, lastCmd, service);

		dialog.openDialog();

		String command = (String)dialog.getCommand();

		String arguments = dialog.getArguments();

		if(command != null) {

			settings.setProperty(strings[3], command);

			StringBuffer buffer = new StringBuffer();

			buffer.append(command);

			if(username != null && !username.equals("")) {

				if(password != null && !password.equals("")) {

					if(arguments != null && !arguments.equals("")) {

						buffer.append(" ");
						buffer.append(username);
						buffer.append("");
						buffer.append(password);
						buffer.append("");
						buffer.append(arguments);

					}

				}

			}

			try {

				Runtime.getRuntime().exec(buffer.toString());

			} catch(IOException ex) {

				showMessage(ex.getMessage());

			}

		}

	}

	/**
	 * The window's menu bar will get the standard entries.
	 *
	 * @param window is the shell the menus are created for.
	 */
	public Menu createMenuBar(Shell window) {

		// Create the menu bar itself:
		Menu menuBar = new Menu(window, SWT.BAR);
		Menu menu;	// To be re-used below!
		MenuItem menuItem;

		menu = new Menu(window, SWT.DROP_DOWN);

		menuItem = new MenuItem(menuBar, SWT.CASCADE);
		menuItem.setText(strings[46]);
		menuItem.setMenu(menu);

		menuItem = new MenuItem(menu, SWT.NONE);

		menuItem.setText(strings[59]);
		menuItem.setAccelerator(SWT.CTRL | 'N');
		menuItem.addSelectionListener(new NewSessionSelectionListener(this));

		menuItem = new MenuItem(menu, SWT.NONE);

		menuItem.setText(strings[47]);
		menuItem.setAccelerator(SWT.CTRL | 'T');
		menuItem.addSelectionListener(new WindowSelectionRefreshAdapter(this));

		menuItem = new MenuItem(menu, SWT.NONE);

		menuItem.setText(strings[65]);
		menuItem.addSelectionListener(new CloseSelectionAdapter(this));

		menu = new Menu(window, SWT.DROP_DOWN);

		menuItem = new MenuItem(menuBar, SWT.CASCADE);
		menuItem.setText(strings[43]);
		menuItem.setMenu(menu);

		MenuItem subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[60]);
		subMenuItem.setAccelerator(SWT.CTRL | 'Z');
		subMenuItem.addSelectionListener(new UndoSelectionAdapter(this));

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[44]);
		subMenuItem.setAccelerator(SWT.CTRL | 'Y');
		subMenuItem.addSelectionListener(new RedoSelectionAdapter(this));

		subMenuItem = new MenuItem(menu, SWT.SEPARATOR);

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[48]);
		subMenuItem.setAccelerator(SWT.CTRL | 'X');
		subMenuItem.addListener(SWT.Selection, new CutListener(this));

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[63]);
		subMenuItem.setAccelerator(SWT.CTRL | 'C');
		subMenuItem.addListener(SWT.Selection, new CopyListener(this));

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[62]);
		subMenuItem.setAccelerator(SWT.CTRL | 'V');
		subMenuItem.addListener(SWT.Selection, new PasteListener(this));

		subMenuItem = new MenuItem(menu, SWT.SEPARATOR);

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[54]);
		subMenuItem.setAccelerator(SWT.CTRL | 'A');
		subMenuItem.addListener(SWT.Selection, new RefreshListener(this));

		subMenuItem = new MenuItem(menu, SWT.SEPARATOR);

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[57]);
		subMenuItem.addListener(SWT.Selection, new DeleteListener(this));

		Menu searchMenu = new Menu(window, SWT.DROP_DOWN);

		menuItem = new MenuItem(menuBar, SWT.CASCADE);
		menuItem.setText(strings[42]);
		menuItem.setMenu(searchMenu);

		subMenuItem = new MenuItem(searchMenu, SWT.NONE);

		subMenuItem.setText(strings[61]);
		subMenuItem.setAccelerator(SWT.F7);
		subMenuItem.addListener(SWT.Selection, new SearchListener(this));

		// ------------- History menu --------------------------------------
		//
		// The saved entries are added after the first three items
		// by rebuildHistoryMenu().

		historyMenu = new Menu(window, SWT.DROP_DOWN);

		menuItem = new MenuItem(menuBar, SWT.CASCADE);
		menuItem.setText(strings[45]);
		menuItem.setMenu(historyMenu);

		subMenuItem = new MenuItem(historyMenu, SWT.NONE);

		subMenuItem.setText(strings[55]);
		subMenuItem.addListener(SWT.Selection, new HistoryListener(this));

		subMenuItem = new MenuItem(historyMenu, SWT.NONE);

		subMenuItem.setText(strings[50]);
		subMenuItem.setAccelerator(SWT.F6);
		subMenuItem.addListener(SWT.Selection, new AddEntryListener(this));

		subMenuItem = new MenuItem(historyMenu, SWT.SEPARATOR);

		menu = new Menu(window, SWT.DROP_DOWN);

		menuItem = new MenuItem(menuBar, SWT.CASCADE);
		menuItem.setText(strings[49]);
		menuItem.setMenu(menu);

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[56]);
		subMenuItem.addListener(SWT.Selection, new LaunchToolListener(this));

		// -----------------------------------------------------

		menu = new Menu(window, SWT.DROP_DOWN);

		menuItem = new MenuItem(menuBar, SWT.CASCADE);
		menuItem.setText(strings[64]);
		menuItem.setMenu(menu);

		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[58]);
		subMenuItem.addListener(SWT.Selection, new PreferencesListener(this, window));

		subMenuItem = new MenuItem(menu, SWT.SEPARATOR);
		subMenuItem = new MenuItem(menu, SWT.NONE);

		subMenuItem.setText(strings[52]);
		subMenuItem.addListener(SWT.Selection, new OptionsListener(this, window));

		// ------------ Add key-shortcut entries to the search menu -----------------

		subMenuItem = new MenuItem(searchMenu, SWT.SEPARATOR);
		subMenuItem = new MenuItem(searchMenu, SWT.NONE);

		subMenuItem.setAccelerator(SWT.CTRL | '\t');
		subMenuItem.addListener(SWT.Selection, new NextTabListener(this));
		subMenuItem.setText(strings[51]);

		subMenuItem = new MenuItem(searchMenu, SWT.NONE);

		subMenuItem.setAccelerator(SWT.CTRL | SWT.SHIFT | '\t');
		subMenuItem.addListener(SWT.Selection, new PreviousTabListener(this));
		subMenuItem.setText(strings[53]);

		window.getDisplay().addFilter(SWT.Traverse, new TabTraverseFilter(this,
				searchMenu.getItem(searchMenu.getItemCount() - 2), subMenuItem));

		return menuBar;

	}

	private void rebuildHistoryMenu() {

		MenuItem[] items = historyMenu.getItems();

		/*
		 * Ignore the first three items:
		 */
		for(int i = 3; i < items.length; i++) {

			items[i].dispose();

		}

		// --------------------

		int n = entries.size();

		for(int i = 0; i < n; i++) {

			addHistoryMenuItem((ConnectionEntry)entries.elementAt(i));

		}

	}

	private void loadEntries() {

		entries = new Vector();

		String s = settings.getProperty(strings[9]);

		if(s == null) return;

		int count = 0;

		try {

			count = Integer.parseInt(s);

		} catch(NumberFormatException ex) { }

		for(int i = 0; i < count; i++) {

			String key = strings[10] + i;

			String text = settings.getProperty(key);

			key = strings[7] + i;

			String name = settings.getProperty(key);

			key = strings[8] + i;

			String numberStr = settings.getProperty(key);

			if(text == null || name == null || numberStr == null) {

				/*
				 * Invalid entry. Don't add it.
				 */
				continue;

			}

			int number = 0;

			try {

				number = Integer.parseInt(numberStr);

			} catch(NumberFormatException ex) {

				/*
				 * Invalid entry. Don't add it.
				 */
				continue;

			}

			ConnectionEntry entry = new ConnectionEntry(name, number, text);

			entries.addElement(entry);

		}

	}

	private void saveEntries() {

		int count = entries.size();

		this.settings.setProperty(strings[9], count + "");

		for(int i = 0; i < count; i++) {

			ConnectionEntry entry = (ConnectionEntry)entries.elementAt(i);

			String key = strings[10] + i;

			this.settings.setProperty(key, entry.getText());

			key = strings[7] + i;

			this.settings.setProperty(key, entry.getName());

			key = strings[8] + i;

			this.settings.setProperty(key, entry.getKey() + "");

		}

	}

	private void loadRecentSql() {

		Vector recent = getSession().getModel().getUndoStack();

		String s = settings.getProperty(strings[5]);

		if(s == null) return;

		int count = 0;

		try {

			count = Integer.parseInt(s);

		} catch(NumberFormatException ex) { }

		for(int i = 0; i < count; i++) {

			String key = strings[6] + i;

			String value = settings.getProperty(key);

			if(value == null) continue;

			value = value.trim();

			if(value.length() > 0) {

				recent.addElement(value);

			}

		}

	}

	private void saveRecentSql() {

		Vector recent = getSession().getModel().getUndoStack();

		int n = recent.size();

		this.settings.setProperty(strings[5], n + "");

		for(int i = 0; i < n; i++) {

			String value = (String)recent.elementAt(i);

			/*
			 * If the first token of the statement equals strings[24]
			 * (ignoring case), only that token is saved.
			 */
			StringTokenizer tk = new StringTokenizer(value, strings[25], false);
			String firstWord = tk.nextToken();

			if(firstWord.equalsIgnoreCase(strings[24])) {

				value = strings[24];

			}

			String key = strings[6] + i;

			this.settings.setProperty(key, value);

		}

	}

	private void loadSettings() {

		settings = new Properties();

		try(FileInputStream is = new FileInputStream(settingsPath)) {

			settings.load(is);

		} catch(FileNotFoundException ex) {

			/*
			 * OK to ignore this error.
			 */

		} catch(IOException ex) {

			// About all other I/O errors we can do little.

		}

	}

	/**
	 * Writes all settings to the settings file so they
	 * are restored on the next startup.
	 */
	private void saveSettings() {

		try {

			FileOutputStream os = new FileOutputStream(settingsPath);

			settings.save(os, strings[73]);

			os.close();

		} catch(IOException ex) {

			// There's nothing sensible we can do about problems here.

		}

	}

	/**
	 * Creates the tab folder with all its panels.
	 *
	 * @return the newly created composite that hosts the panels of the app.
	 */
	private Composite createMainArea(Display display, Shell shell) {

		tabFolder = new TabBar(shell, SWT.NONE);

		/*
		 * Set up environment that is shared between all panes:
		 */
		SqlCommandRunner runner = new SqlCommandRunner();
		
		runner.setWindow(this);
		runner.setShell(shell);

		TextEditor editor = new TextEditor(runner);

		String name = settings.getProperty(strings[23],
				strings[21]);

		String size = settings.getProperty(strings[20],
				"");

		int sizeInt;

		try {

			sizeInt = Integer.parseInt(size);

			if(sizeInt < 7) sizeInt = 7;
			if(sizeInt > 14) sizeInt = 14;

		} catch(Exception ex) {

			sizeInt = 9;

		}

		editorFont = new Font(display, name, sizeInt, SWT.NORMAL);

		sqlPanel = new SqlPanel(tabFolder, preferences, runner, editor, shell);

		sqlTab = new LayoutItem(tabFolder, SWT.NONE);
		sqlTab.setText(strings[22]);
		sqlTab.setPanel(sqlPanel);

		/*
		 * Prepare the result panel:
		 */
		resultTab = new LayoutItem(tabFolder, SWT.NONE);
		resultTab.setText(strings[19]);

		resultPanel = new EditorActions(this, shell);

		resultPanel.createPanel(tabFolder, runner);
		resultTab.setPanel(resultPanel);

		/*
		 * Prepare list-panel:
		 */
		treeTab = new LayoutItem(tabFolder, SWT.NONE);
		treeTab.setText(strings[17]);

		objectPanel = new EditorPanel(this);

		objectPanel.createPanel(tabFolder);
		treeTab.setPanel(objectPanel);

		/*
		 * Prepare outline-panel:
		 */
		outlineTab = new LayoutItem(tabFolder, SWT.NONE);
		outlineTab.setText(strings[18]);

		outlinePanel = new OutlinePanel(this);

		outlinePanel.createPanel(tabFolder);
		outlineTab.setPanel(outlinePanel);

		tabFolder.addTabListener(new ToolBarUpdater(this));

		return tabFolder;

	}

	/**
	 * Puts the given toolbars into the single cool bar.
	 *
	 * @param coolBar is the bar object to add toolbars to.
	 * @param tbVec is the vector with toolbars to add.
	 */
	private static void layoutToolBars(CoolBar coolBar, Vector tbVec) {

		int n = tbVec.size();

		for(int i = 0; i < n; i++) {

			CoolItem coolItem = new CoolItem(coolBar, SWT.NONE);
			ToolBar toolBar = (ToolBar)tbVec.elementAt(i);

			toolBar.pack();

			Point size = toolBar.getSize();

			coolItem.setControl(toolBar);

			Point preferred = coolItem.computeSize(size.x, size.y);

			coolItem.setSize(preferred);

		}

	}

	/**
	 * Little helper, hides java.io-errors.
	 *
	 * @param filename is the absolute resource name of the image to load.
	 */
	public static Image loadImage(Display display, String filename) {

		InputStream stream = ClassLoader.getSystemResourceAsStream(filename);

		Image img = null;

		try {

			img = new Image(display, stream);
			stream.close();

		} catch(IOException | RuntimeException ex) { }

		return img;

	}

	public void showOutlineItem(String objectName) {

		tabFolder.setSelection(outlineTab);
		outlinePanel.showObject(objectName);

	}

	/**
	 * Hands the object selected in the object panel to the outline,
	 * which shows it when its tab is chosen.
	 */
	public void onSelection() {

		int index = EditorPanel.getItemList(objectPanel).getSelectionIndex();

		if(index != -1) outlinePanel.showObject(EditorPanel.getItemList(objectPanel).getItem(index).getText());

	}

	void runSearchDialog() {

		Vector commandHistory = getSession().getModel().getUndoStack();
		
		FindDialog dialog = new FindDialog(shell, commandHistory,
				entries);
		
		dialog.openDialog();

		if(dialog.getResult() == 0) {

			tabFolder.setSelection(sqlTab);

			String command = dialog.getSelectedText();
			
			TextEditor editor = getSession().getModel();
			
			editor.clearText();
			editor.insertText(command);

		}

		if(dialog.hasChanges()) rebuildHistoryMenu();

	}

	private void addEntry() {

		/*
		 * Auto-fill the entry with the last statement:
		 */
		Vector sql = getSession().getModel().getUndoStack();
		int numSql = sql.size();

		String beginSql;

		if(numSql > 0) {

			beginSql = (String)sql.elementAt(numSql - 1);

		} else {

			beginSql = "";

		}

		String name = strings[71] + (entries.size() + 1);
		ConnectionEntry entry = new ConnectionEntry(name, 0, beginSql);
		ConnectionSettings dialog = new ConnectionSettings(shell, entry);

		dialog.setActionText(strings[72]);
		dialog.openDialog();

		if(dialog.getResult() == 0) {

			entries.addElement(entry);
			addHistoryMenuItem(entry);

		}

	}

	/**
	 * Creates the menu item text for the given entry
	 * and adds the new item to the history menu.
	 */
	private void addHistoryMenuItem(ConnectionEntry entry) {

		MenuItem history = new MenuItem(historyMenu, SWT.NONE);
		int accel = entry.getAccelerator();

		if(accel == 0) {

			history.setText(entry.getName());

		} else {

			history.setText(entry.getName()
					+ '\t'
					+ entry.getAcceleratorText());
			history.setAccelerator(accel);

		}

		history.setData(entry);
		history.addListener(SWT.Selection, new MenuItemListener(this, history));

	}

	/**
	 * An EntrySelectDialog is launched which, if the user
	 * confirms, puts the text of the selected entry into
	 * the SQL panel.
	 */
	void openEntryDialog() {

		EntrySelectDialog dialog = new EntrySelectDialog(shell, this.entries);

		dialog.openDialog();

		if(dialog.getResult() == 0) {

			tabFolder.setSelection(sqlTab);

			int row = dialog.getSelectedIndex();
			ConnectionEntry entry = (ConnectionEntry)entries.elementAt(row);

			getSession().getModel().insertText(entry.getText());

		}

		if(dialog.hasChanges()) rebuildHistoryMenu();

	}

	/**
	 * Creates the toolbars of all panels and sets up
	 * the main toolbar's buttons with icons and their
	 * respective listeners.
	 */
	private void createToolBars(Composite parent) {

		/*
		 * Set up the main toolbar:
		 */
		mainToolBar = new ToolBar(parent, SWT.FLAT);

		resultToolBar = resultPanel.createToolBar(parent, this);
		treeToolBar = objectPanel.createToolBar(parent, this);
		sqlToolBar = sqlPanel.createToolBar(parent, this);
		outlineToolBar = outlinePanel.createToolBar(parent);

		/*
		 * Export button:
		 */
		ToolItem exportButton = new ToolItem(mainToolBar, SWT.NONE);

		exportButton.setImage(loadImage(parent.getDisplay(), strings[37]));
		exportButton.setToolTipText(strings[40]);
		exportButton.addListener(SWT.Selection, new ExportListener(this));

		/*
		 * New window button:
		 */
		ToolItem newWindowButton = new ToolItem(mainToolBar, SWT.NONE);

		newWindowButton.setImage(loadImage(parent.getDisplay(), strings[38]));
		newWindowButton.setToolTipText(strings[39]);
		newWindowButton.addSelectionListener(new NewWindowSelectionAdapter(this));

	}

	/**
	 * Passes the elapsed time <code>elapsed</code> to the status bar.
	 */
	public void setStatusLong(long elapsed) {

		statusBar.setStatus(elapsed);

	}

	public void setStatusInt(int errorCode) {

		statusBar.setStatus(errorCode);

	}

	public static void showError(Shell shell, String message) {

		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);

		messageBox.setText(strings[16]);
		messageBox.setMessage(message);
		messageBox.open();

	}

	public static void showInfo(Shell shell, String message) {

		MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);

		messageBox.setText(strings[66]);
		messageBox.setMessage(message);
		messageBox.open();

	}

	/**
	 * Displays an error message window with the given
	 * message and an OK button.
	 *
	 * @param message is the error message to show.
	 */
	public void showMessage(String message) {

		showError(shell, message);

	}

	private void restoreLayout(boolean firstWindow) {

		String width = settings.getProperty(strings[27], strings[28]);
		String height = settings.getProperty(strings[32], strings[36]);
		String x = settings.getProperty(strings[31], strings[26]);
		String y = settings.getProperty(strings[29], strings[34]);
		String sqlWeights = settings.getProperty(strings[30],
				strings[35]);
		String resultWeights = settings.getProperty(strings[33], strings[35]);

		int xInt, yInt, widthInt, heightInt;

		try {

			xInt = Integer.parseInt(x);
			yInt = Integer.parseInt(y);
			widthInt = Integer.parseInt(width);
			heightInt = Integer.parseInt(height);

		} catch(NumberFormatException ex) {

			xInt = 150;
			yInt = 50;
			widthInt = 800;
			heightInt = 600;

		}

		if(!firstWindow) {

			// Offset the window so several windows don't hide each other:
			xInt += 10 + (Math.random() * 1000) % 30;

		}

		shell.setLocation(xInt, yInt);
		shell.setSize(widthInt, heightInt);

		int[] leftRight = Sanitizer.parseInts(sqlWeights, 2, 50);

		sqlPanel.getSashForm().setWeights(leftRight);

		resultPanel.setWeights(Sanitizer.parseInts(resultWeights, 2, 50));

	}

	private void saveLayout() {

		Point location = shell.getLocation();
		Point size = shell.getSize();

		settings.setProperty(strings[31], location.x + "");
		settings.setProperty(strings[29], location.y + "");
		settings.setProperty(strings[27], size.x + "");
		settings.setProperty(strings[32], size.y + "");

		int[] splitterWeights = sqlPanel.getSashForm().getWeights();

		settings.setProperty(strings[30],
				splitterWeights[0] + ""
				+ splitterWeights[1]
				+ "");

		int[] weights = resultPanel.getWeights();

		settings.setProperty(strings[33],
				weights[0] + ""
				+ weights[1] + "");

	}

	private void registerDriver() {

		/*
		 * Register the driver with the environment:
		 */
		if(driverRegistered) return;

		try {

			DriverManager.registerDriver(new OracleDriver());
			driverRegistered = true;

		} catch(SQLException ex) {

			showMessage(ex.getMessage());
			System.exit(1);

		}

	}

	public PreferenceStore getPreferences() {

		return preferences;

	}

	/**
	 * Creates the SWT shell and fills it with controls.
	 * Sets up event handlers and runs the event loop.
	 *
	 * @param firstWindow is, if <code>false</code>,
	 *   used to offset the window slightly so two
	 *   windows or more do not completely hide each other.
	 */
	void open(boolean firstWindow) {

		String baseDir;

		shell = new Shell(display);

		registerDriver();

		/*
		 * Load any previously saved settings:
		 */
		baseDir = System.getProperties().getProperty(strings[76], "");
		settingsPath = baseDir
				+ System.getProperties().getProperty(strings[77], "")
				+ strings[78];

		loadSettings();

		preferencesPath = baseDir
				+ System.getProperties().getProperty(strings[77], "")
				+ strings[75];

		preferences = new PreferenceStore(preferencesPath);

		try {

			preferences.load();

		} catch(IOException ex) {

			/*
			 * OK to ignore.
			 */

		}

		PreferenceInitializer.initialize(preferences);
		DisplayDefaults.initialize(preferences);

		clipboard = new Clipboard(display);

		if(icon == null) {

			icon = loadImage(display, strings[79]);

		}

		shell.setText(strings[66]);
		shell.setMenuBar(createMenuBar(shell));
		shell.setImage(icon);

		/*
		 * Set up the main form layout:
		 */
		FormLayout layout = new FormLayout();
		shell.setLayout(layout);

		shell.addShellListener(new WindowListener(this));

		Label topSpacer = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
		FormData fd = new FormData();

		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		topSpacer.setLayoutData(fd);

		/*
		 * Create the main area:
		 */
		Composite tabPane = createMainArea(display, shell);

		coolBar = new CoolBar(shell, SWT.NONE);
		createToolBars(coolBar);

		Vector tbVec = new Vector();

		tbVec.add(mainToolBar);
		layoutToolBars(coolBar, tbVec);

		coolBar.addListener(SWT.Resize, new ParentLayoutListener(this));

		fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		fd.top = new FormAttachment(topSpacer, 0);
		coolBar.setLayoutData(fd);

		Label bottomSpacer = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
		fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(coolBar, 0);
		fd.right = new FormAttachment(100, 0);
		bottomSpacer.setLayoutData(fd);

		statusBar = new StatusBar(this, shell, SWT.NONE);

		fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(bottomSpacer, 0);
		fd.bottom = new FormAttachment(statusBar, 0);
		fd.right = new FormAttachment(100, 0);
		tabPane.setLayoutData(fd);

		fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		fd.bottom = new FormAttachment(100, 0);
		fd.height = statusBar.getPreferredHeight();
		statusBar.setLayoutData(fd);

		/*
		 * Restore the saved layout, statements and entries:
		 */
		restoreLayout(firstWindow);
		loadRecentSql();
		loadEntries();
		rebuildHistoryMenu();

		shell.open();
		tabPane.setFocus();
		getSession().setFocus();

		while(true) {

			try {

				if(shell.isDisposed()) break;
				if(!display.readAndDispatch()) display.sleep();

			} catch(Throwable ex) {

				/*
				 * Show the error and keep the event loop running.
				 */
				showException(ex);

			}

		}

	}

	/**
	 * Shows the stack trace of the given throwable
	 * in a message box.
	 */
	static void showException(Throwable ex) {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(os);

		ex.printStackTrace(writer);

		writer.close();

		String msg = os.toString();
		Shell messageShell = new Shell(display);
		MessageBox dialog = new MessageBox(messageShell);

		dialog.setText(strings[74]);
		dialog.setMessage(msg);
		dialog.open();
		messageShell.dispose();

	}
	
	/*
	 * Getters (for listeners and other classes):
	 */
	static TabBar getTabFolder(MainWindow thiz) { return thiz.tabFolder; }
	static LayoutItem getResultTab(MainWindow thiz) { return thiz.resultTab; }
	static EditorActions getResultPanel(MainWindow thiz) { return thiz.resultPanel; }
	static LayoutItem getTreeTab(MainWindow thiz) { return thiz.treeTab; }
	static EditorPanel getObjectPanel(MainWindow thiz) { return thiz.objectPanel; }
	static Shell getShell(MainWindow thiz) { return thiz.shell; }
	static PreferenceStore getPreferenceStore(MainWindow thiz) { return thiz.preferences; }
	static void addEntryFrom(MainWindow thiz) { thiz.addEntry(); }
	static void addEntryOf(MainWindow thiz, ConnectionEntry entry) { thiz.entries.addElement(entry); thiz.addHistoryMenuItem(entry); }
	static void launchTool(MainWindow thiz) { thiz.launchExternalCommand(); }
	static CoolBar getCoolBar(MainWindow thiz) { return thiz.coolBar; }
	static LayoutItem getSqlTab(MainWindow thiz) { return thiz.sqlTab; }
	static ToolBar getSqlToolBar(MainWindow thiz) { return thiz.sqlToolBar; }
	static ToolBar getResultToolBar(MainWindow thiz) { return thiz.resultToolBar; }
	static ToolBar getTreeToolBar(MainWindow thiz) { return thiz.treeToolBar; }
	static LayoutItem getOutlineTab(MainWindow thiz) { return thiz.outlineTab; }
	static ToolBar getOutlineToolBar(MainWindow thiz) { return thiz.outlineToolBar; }
	static TextCanvas getSessionOf(MainWindow thiz) { return thiz.getSession(); }
	static void saveLayoutOf(MainWindow thiz) { thiz.saveLayout(); }
	static void saveRecentSqlOf(MainWindow thiz) { thiz.saveRecentSql(); }
	static void saveEntriesOf(MainWindow thiz) { thiz.saveEntries(); }
	static void saveSettingsOf(MainWindow thiz) { thiz.saveSettings(); }
	
	/**
	 * First decoding step: a single character is XOR-ed with 0x2c.
	 */
	private static char[] decodeChars(String s) {
		
		char charray[] = s.toCharArray();

		if(charray.length == 1) {

			charray[0] ^= 0x2c;

		}
		
		return charray;
		
	}

	/*
	 * XORs the characters with a five-value key and returns
	 * the interned string:
	 */
	private static String decodeString(char charray[]) {
		
		int i = -1;
		
		while(++i < charray.length) {
			
			int x = charray[i];
			
			switch(i % 5) {
				case 0 : x = x ^ 51; break;
				case 1 : x = x ^ 122; break;
				case 2 : x = x ^ 70; break;
				case 3 : x = x ^ 67; break;
				default : x = x ^ 44; break;
			}
			
			charray[i] = (char)x;
			
		}

		String ret = new String(charray);
		
		return ret.intern();
		
	}
	
}
