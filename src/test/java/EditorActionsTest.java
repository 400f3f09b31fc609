/*
 * Exercises the SQL editor on the result tab inside a real main window. It covers syntax colours,
 * key-by-key undo through the Edit menu, cut, copy and paste, and how these interact with the
 * result table's cell selection. It also covers the caret position label, running with F5,
 * statement ranges between blank lines and hiding the result table. open selects the tab and
 * settles the display before returning the StyledText, so events caused by the tab switch are
 * handled first.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;

/** The result tab's editor as MainWindow creates it. */
class EditorActionsTest {

	/** Shows the result tab and returns its editor's widget. */
	private static StyledText open(MainWindow w) {
		MainWindow.getTabFolder(w).setSelection(MainWindow.getResultTab(w));
		Ui.settle();
		return EditorActions.getViewer(MainWindow.getResultPanel(w)).getTextWidget();
	}

	private static void key(StyledText t, int type, int keyCode, char ch, int mask) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = ch;
		e.stateMask = mask;
		t.notifyListeners(type, e);
	}

	private static String clipboard() {
		// A fresh Clipboard is created and disposed on every read.
		Clipboard c = new Clipboard(Ui.display());
		String s = (String)c.getContents(TextTransfer.getInstance());
		c.dispose();
		return s;
	}

	@Test
	void stringsAndCommentsAreColoured() {
		Ui.withWindow(w -> {
			StyledText t = open(w);
			t.setText("select 'abc' from t -- note\n/* block */");
			// Offset 8 is inside 'abc', 23 inside the line comment, 30 inside the block comment,
			// and 1 inside "select", which stays black.
			assertEquals(new RGB(0x00, 0xBB, 0x00), t.getStyleRangeAtOffset(8).foreground.getRGB());
			assertEquals(new RGB(0xCC, 0x33, 0xCC), t.getStyleRangeAtOffset(23).foreground.getRGB());
			assertEquals(new RGB(0xFF, 0x00, 0x00), t.getStyleRangeAtOffset(30).foreground.getRGB());
			assertEquals(new RGB(0, 0, 0), t.getStyleRangeAtOffset(1).foreground.getRGB());
		});
	}

	@Test
	void typingIsUndoneKeyByKey() {
		Ui.withWindow(w -> {
			StyledText t = open(w);
			// Each key is its own undo step, so two Undos go from "ab" to "a" to "".
			key(t, SWT.KeyDown, 'a', 'a', 0);
			key(t, SWT.KeyDown, 'b', 'b', 0);
			assertEquals("ab", t.getText());
			// Ctrl+Z, the first item of the Edit menu:
			MainWindowTest.select(MainWindowTest.menuItem(w, 1, 0));
			assertEquals("a", t.getText());
			MainWindowTest.select(MainWindowTest.menuItem(w, 1, 0));
			assertEquals("", t.getText());
		});
	}

	@Test
	void cutCopyPasteAndCopyOfTableCells() {
		Ui.withWindow(w -> {
			EditorActions a = MainWindow.getResultPanel(w);
			StyledText t = open(w);
			t.setText("one two");
			// A selection made through the viewer enables the cut action. Running it removes "one"
			// and puts it on the clipboard.
			EditorActions.getViewer(a).setSelectedRange(0, 3);
			assertTrue(EditorActions.getCutAction(a).isEnabled());
			EditorActions.getCutAction(a).run();
			assertEquals(" two", t.getText());
			assertEquals("one", clipboard());
			// Offset 4 is the end of " two", so the paste appends "one".
			t.setCaretOffset(4);
			a.paste();
			assertEquals(" twoone", t.getText());
			// Range 1..4 of " twoone" is "two".
			t.setSelection(1, 4);
			a.copy();
			assertEquals("two", clipboard());

			// a cell selection drops the editor's selection, and copy takes the cells
			ScrollTable table = EditorActions.getResultTable(a);
			Vector rows = new Vector();
			rows.add(new Object[] { "x", "y" });
			// One row with cells x and y under the headers A and B.
			table.setData(new String[] { "A", "B" }, rows);
			CellSelection s = ScrollTable.selectionOf(table);
			Event click = new Event();
			click.button = 1;
			// The click lands two pixels inside cell (0,0), which holds "x".
			Rectangle cell = table.getCellBounds(0, 0);
			click.x = cell.x + 2;
			click.y = cell.y + 2;
			table.notifyListeners(SWT.MouseDown, click);
			assertEquals("", t.getSelectionText());
			a.copy();
			assertEquals("x", clipboard());

			// an editor selection drops the table's selection
			EditorActions.getViewer(a).setSelectedRange(0, 3);
			assertFalse(s.hasSelection());
		});
	}

	@Test
	void caretPositionIsShown() {
		Ui.withWindow(w -> {
			StyledText t = open(w);
			t.setText("select *\nfrom dual");
			t.setCaretOffset(13);
			key(t, SWT.KeyUp, SWT.ARROW_RIGHT, (char)0, 0);
			Label label = null;
			// The label is a sibling of the editor's parent, and the last Label found is used.
			for(Control c : t.getParent().getParent().getChildren()) if(c instanceof Label) label = (Label)c;
			assertEquals("2:5", label.getText());
		});
	}

	@Test
	void f5HandsTheStatementToTheRunner() {
		Ui.withWindow(w -> {
			StyledText t = open(w);
			TextEditor console = MainWindow.getSessionOf(w).getModel();
			t.setText("select 1 from dual\n\n");
			t.setCaretOffset(t.getCharCount());
			// The console's paragraph count is the sign that the runner wrote output.
			int before = console.paragraphs.size();
			key(t, SWT.KeyDown, SWT.F5, (char)0, 0);
			// With the caret on the trailing blank line, F5 finds no statement, so nothing reaches
			// the console.
			assertEquals(before, console.paragraphs.size(), "a blank line holds no statement");
			t.setCaretOffset(3);
			key(t, SWT.KeyDown, SWT.F5, (char)0, 0);
			assertEquals("select 1 from dual\n\n", t.getText(), "F5 is not typed");
			// the runner's thread ends by handing its refresh to this thread
			long end = System.currentTimeMillis() + 5000, done = end;
			while(System.currentTimeMillis() < Math.min(end, done)) {
				if(done == end && console.paragraphs.size() > before && !console.getHost().isRunning()) done = System.currentTimeMillis() + 500;
				Ui.display().readAndDispatch();
			}
			assertTrue(console.paragraphs.size() > before, "the runner wrote to the console");
		});
	}

	@Test
	void statementRangeRunsBetweenBlankLines() {
		Ui.withWindow(w -> {
			StyledText t = open(w);
			String s = "select 1\nfrom a\n  \nselect 2\n\nselect 3";
			t.setText(s);
			t.setCaretOffset(12);
			// "select 1\nfrom a" spans 0 to 15 and stops before the line of spaces. That line
			// counts as blank, so the range collapses to the caret at 17. "select 2" is 19 to 27,
			// and the last statement ends at the text's length, 37.
			assertArrayEquals(new int[] { 0, 15 }, EditorActions.getStatementRange(t));
			t.setCaretOffset(17);
			assertArrayEquals(new int[] { 17, 17 }, EditorActions.getStatementRange(t), "a blank line");
			t.setCaretOffset(20);
			assertArrayEquals(new int[] { 19, 27 }, EditorActions.getStatementRange(t));
			t.setCaretOffset(s.length());
			assertArrayEquals(new int[] { 29, 37 }, EditorActions.getStatementRange(t));
		});
	}

	@Test
	void theResultCanBeHiddenAndShownAgain() {
		Ui.withWindow(w -> {
			EditorActions a = MainWindow.getResultPanel(w);
			open(w);
			w.setResultVisible(false);
			// Once hidden, the table's height is 0.
			assertEquals(0, EditorActions.getResultTable(a).getSize().y);
			w.setResultVisible(true);
			assertTrue(EditorActions.getResultTable(a).getSize().y > 0);
		});
	}

}
