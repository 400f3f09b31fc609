/*
 * Builds the console tab: a horizontal sash with the console canvas and the run panel. The canvas
 * starts maximized, so the run panel stays hidden until setPanelVisible shows it. The toolbar
 * buttons pass this panel and the window to small listener classes, which reach back through the
 * static accessors. Two redraw listeners are registered on the runner's editor.
 */
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The console tab: the console canvas over the runner's TextEditor and,
 * beside it while a command runs, the panel that can cancel it.
 */
public class SqlPanel implements Flags {

	private final SashForm sashForm;
	private final TextCanvas session;
	private final ButtonLabelPanel runPanel;
	/**
	 * The settings dialog edits this one mutable entry in place; openDialog stores a copy of it,
	 * so later edits leave saved entries unchanged.
	 */
	private final ConnectionEntry target = new ConnectionEntry("", 0, "");

	public SqlPanel(TabBar parent, PreferenceStore preferences, SqlCommandRunner runner, TextEditor editor, Shell shell) {
		sashForm = new SashForm(parent, SWT.HORIZONTAL);
		session = new TextCanvas(sashForm, SWT.NONE, editor);
		session.setFont(MainWindow.editorFont);
		runPanel = new ButtonLabelPanel(sashForm, runner);
		// Maximizing the canvas hides the run panel until a command runs.
		sashForm.setMaximizedControl(session);
		// The tab stays hidden until setActive(true) shows it.
		sashForm.setVisible(false);
		runner.setSession(session);
		editor.addRedrawListener(new SourceRefreshListener(this));
		editor.addRedrawListener(new TargetUpdateListener(this));
	}

	public TextCanvas getSession() { return session; }

	public SashForm getSashForm() { return sashForm; }

	/** Shows the cancel panel beside the console while a command runs. */
	public void setPanelVisible(boolean visible) {
		runPanel.setRunning(visible);
		// A null maximized control lets the sash show the canvas and the run panel side by side.
		sashForm.setMaximizedControl(visible ? null : session);
	}

	/** Copies the console's selected text. */
	public void copy(Clipboard clipboard) {
		TextEditor model = session.getModel();
		// With nothing selected, the clipboard keeps its current contents.
		if (!model.hasSelection())
			return;
		clipboard.setContents(new Object[] { model.getSelectedText() }, new Transfer[] { TextTransfer.getInstance() });
	}

	public ToolBar createToolBar(Composite parent, MainWindow window) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		addItem(toolBar, "Entries").addSelectionListener(new EntriesSelectionAdapter(this, window));
		addItem(toolBar, "Add entry").addListener(SWT.Selection, new DialogOpenListener(this, parent, window));
		addItem(toolBar, "Copy").addListener(SWT.Selection, new CopyRelayListener(this, window));
		addItem(toolBar, "Outline").addSelectionListener(new OutlineSelectionAdapter(this, window));
		addItem(toolBar, "Search").addSelectionListener(new SearchSelectionAdapter(this, window));
		return toolBar;
	}

	private static ToolItem addItem(ToolBar toolBar, String text) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText(text);
		return item;
	}

	public void setActive(boolean active) {
		// The panel is hidden and shown in place rather than rebuilt, and focus goes to the canvas
		// so that typed keys reach the console.
		sashForm.setVisible(active);
		if (active)
			session.setFocus();
	}

	public void applyBounds(Rectangle bounds) {
		sashForm.setBounds(bounds);
	}

	public void refresh() {
		session.refreshView();
	}

	/** Opens the settings of <code>target</code>; on OK the window keeps a copy among its entries. */
	static void openDialog(Shell shell, MainWindow window, ConnectionEntry target) {
		ConnectionSettings dialog = new ConnectionSettings(shell, target);
		dialog.openDialog();
		// Result 0 means OK. Only then is a new entry built from target's name, key and text and
		// added, so the window's entries never share the mutable target.
		if (dialog.getResult() == 0)
			MainWindow.addEntryOf(window, new ConnectionEntry(target.getName(), target.getKey(), target.getText()));
	}

	/** The console's selected text. */
	static String getSelectedItem(SqlPanel panel) {
		return panel.session.getModel().getSelectedText();
	}

	static TextCanvas getSource(SqlPanel panel) {
		return panel.session;
	}

	static ConnectionEntry getTarget(SqlPanel panel) {
		return panel.target;
	}
}
