/*
 * Tests the object list and the outline against an in-memory H2 database that holds an ALL_OBJECTS
 * table and a real SCOTT.EMP table. setConnection fills the list with the connected schema's
 * objects, and selecting one shows it in the outline tree. Without a connection, every tool button
 * and Edit action must leave both views empty. The last test drives the object editor through the
 * window's copy, delete and paste.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/** The object tab (EditorPanel) and the outline tab (OutlinePanel). */
class ObjectPanelsTest {

	/**
	 * An in-memory database with the table the object list reads, and a
	 * table the outline would describe.
	 */
	static Connection openDatabase(String name) throws SQLException {
		// A named in-memory database lasts while a connection to it is open, so each test uses its
		// own name and closes the connection at the end.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:" + name);
		Statement s = c.createStatement();
		s.execute("CREATE TABLE ALL_OBJECTS (OWNER VARCHAR(30), OBJECT_NAME VARCHAR(30), OBJECT_TYPE VARCHAR(30))");
		// Two rows belong to SCOTT and one to SYS, so the list for "scott" holds two.
		s.execute("INSERT INTO ALL_OBJECTS VALUES ('SCOTT', 'EMP', 'TABLE'), ('SCOTT', 'BONUS_V', 'VIEW'), ('SYS', 'DUAL', 'TABLE')");
		s.execute("CREATE SCHEMA SCOTT");
		s.execute("CREATE TABLE SCOTT.EMP (EMPNO INT, ENAME VARCHAR(10))");
		s.close();
		return c;
	}

	static Table itemList(MainWindow w) {
		return EditorPanel.getItemList(MainWindow.getObjectPanel(w));
	}

	static Tree outlineTree(MainWindow w) {
		// The outline tree is a direct child of the tab folder.
		for(Control c : MainWindow.getTabFolder(w).getChildren()) if(c instanceof Tree) return (Tree)c;
		return null;
	}

	static void pressAll(org.eclipse.swt.widgets.ToolBar bar) {
		for(ToolItem item : bar.getItems()) item.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void withoutConnectionBothTabsStayEmptyAndTheirButtonsDoNoHarm() {
		Ui.withWindow(w -> {
			TabBar tabs = MainWindow.getTabFolder(w);
			tabs.setSelection(MainWindow.getTreeTab(w));
			// The item list is visible only while the tree tab is selected.
			assertTrue(itemList(w).isVisible());
			itemList(w).notifyListeners(SWT.FocusIn, new Event());
			pressAll(MainWindow.getTreeToolBar(w));
			w.onCopy();
			w.onPaste();
			w.onDelete();
			assertEquals(0, itemList(w).getItemCount());

			tabs.setSelection(MainWindow.getOutlineTab(w));
			assertFalse(itemList(w).isVisible());
			pressAll(MainWindow.getOutlineToolBar(w));
			assertEquals(0, outlineTree(w).getItemCount());

			// without a connection the outline shows the name alone
			w.showOutlineItem("EMP");
			assertEquals("EMP", outlineTree(w).getItem(0).getText());
			assertEquals(0, outlineTree(w).getItem(0).getItemCount());
		});
	}

	@Test
	void connectionListsTheSchemasObjectsAndResetEmptiesTillFocus() throws Exception {
		Connection c = openDatabase("objects1");
		Ui.withWindow(w -> {
			// the console sets the connection from its command thread
			Thread runner = new Thread(() -> w.setConnection("scott", c));
			runner.start();
			while(runner.isAlive()) Ui.display().readAndDispatch();

			Table list = itemList(w);
			// BONUS_V is the first row and EMP the second, with the object type in column 1.
			assertEquals(2, list.getItemCount());
			assertEquals("BONUS_V", list.getItem(0).getText(0));
			assertEquals("TABLE", list.getItem(1).getText(1));

			EditorPanel panel = MainWindow.getObjectPanel(w);
			// reset empties the list, and the next FocusIn reloads it from the connection.
			panel.reset();
			assertEquals(0, list.getItemCount());
			list.notifyListeners(SWT.FocusIn, new Event());
			assertEquals(2, list.getItemCount());

			// An empty name with a null connection clears the list.
			w.setConnection("", null);
			assertEquals(0, list.getItemCount());
		});
		c.close();
	}

	@Test
	void selectingAnObjectShowsItInTheOutlineWithoutColumns() throws Exception {
		Connection c = openDatabase("objects2");
		Ui.withWindow(w -> {
			w.setConnection("scott", c);
			TabBar tabs = MainWindow.getTabFolder(w);
			tabs.setSelection(MainWindow.getTreeTab(w));
			Table list = itemList(w);
			// Row 1 is EMP. Selecting it leaves the tree tab showing but fills the outline.
			list.setSelection(1);
			list.notifyListeners(SWT.Selection, new Event());

			assertEquals(MainWindow.getTreeTab(w), tabs.getSelection());
			tabs.setSelection(MainWindow.getOutlineTab(w));
			Tree tree = outlineTree(w);
			assertEquals(1, tree.getItemCount());
			TreeItem root = tree.getItem(0);
			assertEquals("EMP", root.getText());
			// the describe query's text is hidden (""), so it fails and no columns come
			assertEquals(0, root.getItemCount());
			pressAll(MainWindow.getOutlineToolBar(w));
			// Pressing every outline tool button keeps EMP as the root.
			assertEquals("EMP", tree.getItem(0).getText());
		});
		c.close();
	}

	@Test
	void editMenuCopiesPastesAndDeletesInTheEditor() {
		Ui.withWindow(w -> {
			MainWindow.getTabFolder(w).setSelection(MainWindow.getTreeTab(w));
			SourceViewer viewer = EditorPanel.getEditor(MainWindow.getObjectPanel(w)).getViewer();
			IDocument doc = viewer.getDocument();
			doc.set("abc def");
			// Copy takes "abc", delete removes it and leaves " def", and pasting at offset 4
			// appends it.
			viewer.setSelectedRange(0, 3);

			w.onCopy();
			Clipboard clipboard = new Clipboard(Ui.display());
			assertEquals("abc", clipboard.getContents(TextTransfer.getInstance()));
			clipboard.dispose();

			w.onDelete();
			assertEquals(" def", doc.get());
			viewer.setSelectedRange(4, 0);
			w.onPaste();
			assertEquals(" defabc", doc.get());
		});
	}

}
