import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The result tab: an SQL editor above the result table that the runner
 * fills, with the actions and the tool bar that work on them.
 */
public class EditorActions implements Flags, EditorHost {

	/** The window this tab belongs to */
	private MainWindow window;

	/** The window's shell, parent of the guard's dialog */
	private Shell shell;

	/** Runs what the editor executes */
	private SqlCommandRunner runner;

	/** The panel shown in the tab bar */
	private Composite panel;

	/** Editor above, result table below */
	private SashForm sashForm;

	/** The SQL editor */
	private SourceViewer viewer;

	/** Proposes column names after a dot */
	private SqlContentAssistProcessor processor;

	/** The result table; its selection is dropped when the editor gets one */
	private ScrollTable resultTable;

	/** Shows the caret's line and column below the editor */
	private CaretPositionPanel positionPanel;

	/** Undo states of the editor, recorded before each key */
	private EditorUndo undoManager;

	/** Asks before the editor's unsaved text is closed */
	private UnsavedChangesGuard guard;

	private EditorAction executeAction;

	private EditorAction clearAction;

	private EditorAction cutAction;

	private EditorAction copyAction;

	private EditorAction pasteAction;

	private EditorAction openAction;

	public EditorActions(MainWindow window, Shell shell) {

		this.window = window;
		this.shell = shell;

		executeAction = new EditorAction(this, EditorAction.EXECUTE, "Execute");
		clearAction = new EditorAction(this, EditorAction.CLEAR, "Clear");
		cutAction = new EditorAction(this, EditorAction.CUT, "Cut");
		copyAction = new EditorAction(this, EditorAction.COPY, "Copy");
		pasteAction = new EditorAction(this, EditorAction.PASTE, "Paste");
		openAction = new EditorAction(this, EditorAction.OPEN, "Open");

	}

	/**
	 * Creates the editor and the result table in the tab bar and hands the
	 * table to the runner.
	 *
	 * @param parent is the tab bar that shows the panel.
	 * @param runner gets the statements and fills the result table.
	 */
	public void createPanel(TabBar parent, SqlCommandRunner runner) {

		this.runner = runner;

		panel = new Composite(parent, SWT.NONE);
		panel.setVisible(false);
		panel.addListener(SWT.Resize, new ViewLayoutListener(this));
		panel.addListener(SWT.Show, new ViewUpdateListener(this));

		sashForm = new SashForm(panel, SWT.VERTICAL);

		processor = new SqlContentAssistProcessor();

		viewer = new SourceViewer(sashForm, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		viewer.configure(new SqlViewerConfiguration(processor));
		viewer.setDocument(new Document());

		StyledText text = viewer.getTextWidget();

		text.setFont(MainWindow.editorFont);

		undoManager = new EditorUndo(text);

		viewer.addTextListener(new TextChangeListener(this));
		viewer.addSelectionChangedListener(new SelectionChangedListener(this));
		viewer.appendVerifyKeyListener(new VerifyKeyHandler(this));

		Menu menu = new Menu(text);

		new ActionContributionItem(executeAction).fill(menu, -1);
		new MenuItem(menu, SWT.SEPARATOR);
		new ActionContributionItem(cutAction).fill(menu, -1);

		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(copyAction.getText());
		item.addListener(SWT.Selection, new CopyActionListener(this));

		item = new MenuItem(menu, SWT.PUSH);
		item.setText(pasteAction.getText());
		item.addListener(SWT.Selection, new PasteRelayListener(this, window));

		text.setMenu(menu);

		resultTable = new ScrollTable(sashForm, SWT.NONE);
		resultTable.setFont(MainWindow.editorFont);
		resultTable.addTableListener(new EditorResetHandler(this));

		runner.setResultsView(resultTable);

		positionPanel = new CaretPositionPanel(panel, text);

		guard = new UnsavedChangesGuard(viewer, "SQL editor", " has unsaved changes.", this);

		cutAction.setEnabled(false);
		copyAction.setEnabled(false);
		executeAction.setEnabled(false);
		clearAction.setEnabled(false);

	}

	/**
	 * Creates the tab's tool bar: the actions, export and close.
	 */
	public ToolBar createToolBar(Composite parent, MainWindow window) {

		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);

		new ActionContributionItem(executeAction).fill(toolBar, -1);
		new ActionContributionItem(clearAction).fill(toolBar, -1);
		new ToolItem(toolBar, SWT.SEPARATOR);
		new ActionContributionItem(cutAction).fill(toolBar, -1);
		new ActionContributionItem(copyAction).fill(toolBar, -1);
		new ActionContributionItem(pasteAction).fill(toolBar, -1);
		new ToolItem(toolBar, SWT.SEPARATOR);
		new ActionContributionItem(openAction).fill(toolBar, -1);

		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Export");
		item.addSelectionListener(new ExportSelectionAdapter(window));

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Close");
		item.addListener(SWT.Selection, new CloseListener(this));

		return toolBar;

	}

	/**
	 * Returns the start and end offset of the statement at the caret: the
	 * lines around it up to the nearest blank lines. On a blank line the range
	 * is empty at the caret.
	 */
	static int[] getStatementRange(StyledText text) {

		int offset = text.getCaretOffset();
		int line = text.getLineAtOffset(offset);

		if(text.getLine(line).trim().length() == 0) return new int[] { offset, offset };

		int first = line;
		int last = line;

		while(first > 0 && text.getLine(first - 1).trim().length() > 0) first--;
		while(last < text.getLineCount() - 1 && text.getLine(last + 1).trim().length() > 0) last++;

		return new int[] { text.getOffsetAtLine(first), text.getOffsetAtLine(last) + text.getLine(last).length() };

	}

	/**
	 * Hands the selected text, or else the statement at the caret, to the
	 * runner on its own thread.
	 */
	public void execute() {

		StyledText text = viewer.getTextWidget();
		String sql = text.getSelectionText();

		if(sql.length() == 0) {

			int[] range = getStatementRange(text);
			sql = text.getTextRange(range[0], range[1] - range[0]);

		}

		if(sql.trim().length() == 0 || runner.isRunning()) return;

		window.setResultVisible(true);

		runner.startCommand(sql);
		new Thread(runner).start();

	}

	/**
	 * Copies the editor's selection, or else the table's selected cells.
	 */
	public void copy() {

		if(viewer.canDoOperation(ITextOperationTarget.COPY)) {

			viewer.doOperation(ITextOperationTarget.COPY);
			return;

		}

		String cells = resultTable.getSelectedText();

		if(cells != null) window.getClipboard().setContents(new Object[] { cells }, new Transfer[] { TextTransfer.getInstance() });

	}

	void cut() {

		undoManager.record(undoManager.capture());
		viewer.doOperation(ITextOperationTarget.CUT);

	}

	public void paste() {

		undoManager.record(undoManager.capture());
		viewer.doOperation(ITextOperationTarget.PASTE);

	}

	/**
	 * Deletes the selected text, or the character after the caret.
	 */
	public void delete() {

		undoManager.record(undoManager.capture());
		viewer.doOperation(ITextOperationTarget.DELETE);

	}

	/**
	 * Empties the result table.
	 */
	void clearResult() {

		resultTable.reset();
		resultTable.redrawTable();
		clearAction.setEnabled(false);

	}

	/**
	 * Opens the result table in the program that shows its file type.
	 */
	void openResult() {

		window.openInProgram(resultTable);

	}

	/**
	 * Closes the editor's text and the result: asks first when the text has
	 * unsaved changes.
	 */
	public void close() {

		if(!guard.canClose(shell)) return;

		undoManager.record(undoManager.capture());
		viewer.getDocument().set("");
		clearResult();

	}

	/**
	 * Follows the window's connection and shows the table again.
	 */
	public void refresh() {

		processor.setConnection(window.getConnection());
		resultTable.setHighlightColor(DisplayDefaults.highlightColor);
		resultTable.redrawTable();

	}

	/**
	 * Shows the result table below the editor, or gives the editor the whole tab.
	 */
	public void setPanelVisible(boolean visible) {

		sashForm.setMaximizedControl(visible ? null : viewer.getControl());

	}

	public int[] getWeights() {

		return sashForm.getWeights();

	}

	public void setWeights(int[] weights) {

		sashForm.setWeights(weights);

	}

	/**
	 * Lets execute follow whether there is any text, and the content assist
	 * follow the window's connection.
	 */
	public void handleTextChanged() {

		executeAction.setEnabled(viewer.getDocument().get().trim().length() > 0);
		processor.setConnection(window.getConnection());

	}

	/**
	 * Puts the editor and table above the caret position line.
	 */
	public void layoutView() {

		Rectangle area = panel.getClientArea();
		Label label = CaretPositionPanel.getPositionLabel(positionPanel);
		int height = label.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;

		sashForm.setBounds(0, 0, area.width, Math.max(0, area.height - height));
		label.setBounds(2, Math.max(0, area.height - height), area.width - 2, height);

	}

	/**
	 * Brings the actions' states and the caret position up to date.
	 */
	public void updateView() {

		StyledText text = viewer.getTextWidget();

		cutAction.setEnabled(viewer.canDoOperation(ITextOperationTarget.CUT));
		copyAction.setEnabled(viewer.canDoOperation(ITextOperationTarget.COPY));
		executeAction.setEnabled(text.getText().trim().length() > 0);
		clearAction.setEnabled(resultTable.getRows().size() > 0);
		CaretPositionPanel.getPositionLabel(positionPanel).setText(positionPanel.formatPosition(text));

	}

	/*
	 * Flags: the tab bar shows, sizes and refreshes the panel.
	 */
	public void setActive(boolean active) {

		panel.setVisible(active);
		if(active) viewer.getControl().setFocus();

	}

	public void applyBounds(Rectangle bounds) {

		panel.setBounds(bounds);

	}

	/*
	 * EditorHost:
	 */
	public SourceViewer getViewer() { return viewer; }

	/** The editor's text is saved nowhere: any text in it is unsaved. */
	public boolean isDirty() { return viewer.getDocument().get().trim().length() > 0; }

	/*
	 * Getters (for listeners):
	 */
	static SourceViewer getViewer(EditorActions thiz) { return thiz.viewer; }
	static EditorAction getExecuteAction(EditorActions thiz) { return thiz.executeAction; }
	static EditorAction getClearAction(EditorActions thiz) { return thiz.clearAction; }
	static EditorAction getCutAction(EditorActions thiz) { return thiz.cutAction; }
	static EditorAction getCopyAction(EditorActions thiz) { return thiz.copyAction; }
	static ScrollTable getResultTable(EditorActions thiz) { return thiz.resultTable; }
	static EditorUndo getUndoManager(EditorActions thiz) { return thiz.undoManager; }
	static EditorUndo getUndoOperation(EditorActions thiz) { return thiz.undoManager; }

}
