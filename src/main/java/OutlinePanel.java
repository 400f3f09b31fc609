import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The outline tab: the structure of one object as a tree, the object's
 * name at the root, its columns below and each column's type below that.
 */
public class OutlinePanel implements Flags {

	private MainWindow window;

	private Tree tree;

	/** The name of the object shown, null while none is. */
	private String objectName;

	public OutlinePanel(MainWindow window) {

		this.window = window;

	}

	/**
	 * Creates the tree, hidden until the tab is shown.
	 */
	public void createPanel(TabBar parent) {

		tree = new Tree(parent, SWT.BORDER | SWT.SINGLE);
		tree.setVisible(false);

	}

	/**
	 * Creates the buttons of the tab: expand all, collapse all and refresh.
	 */
	public ToolBar createToolBar(Composite parent) {

		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);

		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Expand");
		item.addListener(SWT.Selection, new OutlineExpandListener(this));

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Collapse");
		item.addListener(SWT.Selection, new OutlineCollapseListener(this));

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setText("Refresh");
		item.addListener(SWT.Selection, new OutlineRefreshListener(this));

		return toolBar;

	}

	public void setActive(boolean active) {

		tree.setVisible(active);
		if(active) tree.setFocus();

	}

	public void applyBounds(Rectangle bounds) {

		tree.setBounds(bounds);

	}

	/**
	 * Shows the structure of the named object.
	 */
	public void showObject(String name) {

		objectName = name;
		refresh();

	}

	/**
	 * Reads the shown object's structure anew. Without a connection only
	 * the name is shown; a failing query leaves the columns out and passes
	 * its error code to the status bar.
	 */
	public void refresh() {

		tree.removeAll();

		if(objectName == null) return;

		TreeItem root = new TreeItem(tree, SWT.NONE);
		root.setText(objectName);

		Connection connection = window.getConnection();

		if(connection == null) return;

		try {

			Vector columns = DbQuery.describeColumns(connection,
					window.getSchemaName(), objectName);

			for(int i = 0; i < columns.size(); i++) {

				String[] column = (String[])columns.elementAt(i);

				TreeItem item = new TreeItem(root, SWT.NONE);
				item.setText(column[0]);

				new TreeItem(item, SWT.NONE).setText(column[1]);

			}

			root.setExpanded(true);

		} catch(SQLException ex) {

			window.setStatusInt(ex.getErrorCode());

		}

	}

	public void expandAll() {

		setExpanded(tree.getItems(), true);

	}

	public void collapseAll() {

		setExpanded(tree.getItems(), false);

	}

	private static void setExpanded(TreeItem[] items, boolean expanded) {

		for(int i = 0; i < items.length; i++) {

			items[i].setExpanded(expanded);
			setExpanded(items[i].getItems(), expanded);

		}

	}

}
