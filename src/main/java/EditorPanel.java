import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The object tab: the objects of the current schema in a list, beside
 * an editor for text.
 */
public class EditorPanel implements Flags {

	/** Lists the objects of a schema, the schema bound as parameter. */
	private static final String OBJECT_QUERY =
		"SELECT object_name, object_type FROM all_objects WHERE owner = ? ORDER BY object_name";

	private static final String[] OBJECT_COLUMNS = {"OBJECT_NAME", "OBJECT_TYPE"};

	private MainWindow window;

	/** Holds the list on the left and the editor on the right. */
	private SashForm sashForm;

	/** The objects of the schema. */
	private Table itemList;

	private SourceViewer viewer;

	/** Hands out the editor's viewer. */
	private EditorHost editor;

	public EditorPanel(MainWindow window) {

		this.window = window;

	}

	/**
	 * Creates the list and the editor, hidden until the tab is shown.
	 */
	public void createPanel(TabBar parent) {

		sashForm = new SashForm(parent, SWT.HORIZONTAL);
		sashForm.setVisible(false);

		itemList = new Table(sashForm, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		itemList.setHeaderVisible(true);
		itemList.addFocusListener(new EditorPanelFocusAdapter(this));
		itemList.addSelectionListener(new SelectionHandler(this, window));

		viewer = new SourceViewer(sashForm, null, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		viewer.setDocument(new Document());
		if(MainWindow.editorFont != null) viewer.getTextWidget().setFont(MainWindow.editorFont);

		editor = new EditorHost() {

			public SourceViewer getViewer() { return viewer; }

			public boolean isDirty() { return viewer.getDocument().getLength() > 0; }

		};

	}

	/**
	 * Creates the buttons of the tab: refresh, reset, copy and paste.
	 */
	public ToolBar createToolBar(Composite parent, MainWindow window) {

		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);

		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Refresh");
		item.addListener(SWT.Selection, new EditorPanelRefreshListener(this));

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Reset");
		item.addListener(SWT.Selection, new ResetListener(this));

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Copy");
		item.addListener(SWT.Selection, new EditorPanelCopyListener(this));

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Paste");
		item.addListener(SWT.Selection, new EditorPanelPasteListener(this));

		return toolBar;

	}

	public void setActive(boolean active) {

		sashForm.setVisible(active);
		if(active) itemList.setFocus();

	}

	public void applyBounds(Rectangle bounds) {

		sashForm.setBounds(bounds);

	}

	/**
	 * Lists the objects anew. Runs on the display's thread, since
	 * a connection is set from the thread that runs the commands.
	 */
	public void refresh() {

		sashForm.getDisplay().syncExec(new Runnable() {

			public void run() { fillItems(); }

		});

	}

	/**
	 * Empties the list and the editor; the list fills again when it
	 * gains the focus.
	 */
	public void reset() {

		itemList.removeAll();
		viewer.getDocument().set("");

	}

	public void copy() {

		viewer.doOperation(ITextOperationTarget.COPY);

	}

	public void paste() {

		viewer.doOperation(ITextOperationTarget.PASTE);

	}

	public void delete() {

		viewer.doOperation(ITextOperationTarget.DELETE);

	}

	/**
	 * Fills the list with the objects of the current schema. Without a
	 * connection the list stays empty; a failing query leaves it empty
	 * and passes its error code to the status bar.
	 */
	private void fillItems() {

		itemList.removeAll();

		Connection connection = window.getConnection();

		if(connection == null) return;

		try {

			Vector rows = DbQuery.queryRows(connection, OBJECT_QUERY,
					new String[] {window.getSchemaName()});

			TableUtil.fillTable(itemList, OBJECT_COLUMNS, rows);

		} catch(SQLException ex) {

			window.setStatusInt(ex.getErrorCode());

		}

	}

	static EditorHost getEditor(EditorPanel thiz) { return thiz.editor; }
	static Table getItemList(EditorPanel thiz) { return thiz.itemList; }
	static void loadItems(EditorPanel thiz) { thiz.fillItems(); }

}
