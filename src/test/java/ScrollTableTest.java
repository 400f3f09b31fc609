/*
 * Exercises ScrollTable by sending synthetic SWT mouse and key events straight to its listeners,
 * then checking the selected text, column edges and tooltip shell. Each test gets a fresh 400 by
 * 300 shell holding a four-row, three-column table, and the event loop is settled before any cell
 * is measured. The last test drives the runnables that fill the runner's result view from an
 * in-memory H2 result set. That result set is wrapped in a proxy so the loader can treat it as an
 * Oracle result set.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.jdbc.OracleResultSet;
import oracle.sql.DATE;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScrollTableTest {

	Shell shell;
	ScrollTable table;

	@BeforeEach
	void open() {
		shell = new Shell(Ui.display());
		shell.setLayout(new FillLayout());
		shell.setSize(400, 300);
		table = new ScrollTable(shell, SWT.NONE);
		Vector rows = new Vector();
		rows.addElement(new Object[] { "1", "alpha", "short" });
		rows.addElement(new Object[] { "2", "beta", "a rather long note text" });
		rows.addElement(new Object[] { "3", "gamma", "" });
		rows.addElement(new Object[] { "4", "delta", "x" });
		table.setData(new String[] { "ID", "NAME", "NOTE" }, rows);
		shell.open();
		// Layout and painting must finish here, or getCellBounds in the tests would measure an
		// unlaid table.
		Ui.settle();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** Sends a mouse or key event of the given type at (x, y) to the table. */
	void send(int type, int x, int y, int stateMask) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		// Every event claims button 1; drags also pass SWT.BUTTON1 in stateMask, which the tests
		// use to tell a drag from a plain move.
		e.button = 1;
		e.stateMask = stateMask;
		table.notifyListeners(type, e);
	}

	void sendAtCell(int type, int row, int column, int stateMask) {
		Rectangle r = table.getCellBounds(row, column);
		// Aiming at the cell's centre keeps the point clear of the borders between cells.
		send(type, r.x + r.width / 2, r.y + r.height / 2, stateMask);
	}

	void key(int keyCode, int stateMask) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.stateMask = stateMask;
		table.notifyListeners(SWT.KeyDown, e);
	}

	@Test
	void clickAndShiftArrowsSelectCellsThatCopyAsTabSeparatedText() {
		sendAtCell(SWT.MouseDown, 1, 0, 0);
		assertEquals("2", table.getSelectedText());

		key(SWT.ARROW_RIGHT, SWT.SHIFT);
		key(SWT.ARROW_DOWN, SWT.SHIFT);
		// The anchor stays at (1,0) and the cursor moves to (2,1); cells in a row are joined by
		// tabs and rows by newlines.
		assertEquals("2\tbeta\n3\tgamma", table.getSelectedText());

		// an arrow without shift moves a one-cell selection
		key(SWT.ARROW_UP, 0);
		// From cursor (2,1), a plain up arrow leaves the single cell (1,1).
		assertEquals("beta", table.getSelectedText());
		// shift+arrows back past the start select upwards and leftwards
		key(SWT.ARROW_UP, SWT.SHIFT);
		key(SWT.ARROW_LEFT, SWT.SHIFT);
		// Anchored at (1,1), the cursor at (0,0) spans rows 0 to 1 and columns 0 to 1.
		assertEquals("1\talpha\n2\tbeta", table.getSelectedText());

		// a click beside the cells clears the selection
		send(SWT.MouseDown, 5, 200, 0);
		assertNull(table.getSelectedText());
	}

	@Test
	void dragSelectsTheBlockBetweenPressAndCursorInEitherDirection() {
		sendAtCell(SWT.MouseDown, 3, 1, 0);
		// Pressing at (3,1) and dragging to (1,0) covers rows 1 to 3 and columns 0 to 1.
		sendAtCell(SWT.MouseMove, 1, 0, SWT.BUTTON1);
		assertEquals("2\tbeta\n3\tgamma\n4\tdelta", table.getSelectedText());
		sendAtCell(SWT.MouseUp, 1, 0, 0);

		// moving without the button held does not change it
		sendAtCell(SWT.MouseMove, 0, 2, 0);
		assertEquals("2\tbeta\n3\tgamma\n4\tdelta", table.getSelectedText());
	}

	@Test
	void dragAtAHeaderBorderResizesTheColumn() {
		int border = table.getColumnRight(0);
		int secondLeft = table.getColumnX(1);
		// Using y=2 puts the press in the header strip, exactly on column 0's right edge.
		send(SWT.MouseDown, border, 2, 0);
		send(SWT.MouseMove, border + 40, 2, SWT.BUTTON1);
		send(SWT.MouseUp, border + 40, 2, 0);
		assertEquals(border + 40, table.getColumnRight(0));
		// Widening column 0 by 40 shifts every later column by the same 40.
		assertEquals(secondLeft + 40, table.getColumnX(1));
		assertNull(table.getSelectedText(), "a resize selects nothing");

		// inside a header cell, away from a border, nothing is resized
		send(SWT.MouseDown, border + 20, 2, 0);
		send(SWT.MouseMove, border + 60, 2, SWT.BUTTON1);
		assertEquals(border + 40, table.getColumnRight(0));
	}

	@Test
	void hoverOverATruncatedCellShowsItsWholeTextInATooltip() {
		// narrow the NOTE column so that only its long text is cut
		int border = table.getColumnRight(2);
		send(SWT.MouseDown, border, 2, 0);
		// This leaves the NOTE column 50 pixels wide: enough for "x", too narrow for the long
		// note.
		send(SWT.MouseMove, table.getColumnX(2) + 50, 2, SWT.BUTTON1);
		send(SWT.MouseUp, 0, 0, 0);
		// The tooltip is taken to be the shell's first child shell, which the table owns.
		Shell tip = shell.getShells()[0];

		sendAtCell(SWT.MouseHover, 1, 2, 0);
		assertTrue(tip.isVisible());
		assertEquals("a rather long note text", ((Label)tip.getChildren()[0]).getText());

		sendAtCell(SWT.MouseHover, 3, 2, 0);
		assertFalse(tip.isVisible(), "a cell that fits shows no tooltip");
	}

	/** An Oracle result set over any JDBC result set: getOracleObject gives DATEs, as the driver does for dates. */
	static OracleResultSet oracleView(ResultSet rs) {
		return (OracleResultSet)Proxy.newProxyInstance(ScrollTableTest.class.getClassLoader(),
				new Class[] { OracleResultSet.class }, (proxy, method, args) -> {
					// Only getOracleObject is answered here, with the column's timestamp as a
					// DATE, or null for SQL NULL.
					if(method.getName().equals("getOracleObject")) {
						java.sql.Timestamp t = rs.getTimestamp((Integer)args[0]);
						return t == null ? null : new DATE(t);
					}
					try {
						return method.invoke(rs, args);
					} catch(InvocationTargetException ex) {
						// Unwrapping rethrows the result set's own exception, such as an
						// SQLException, instead of the reflection wrapper.
						throw ex.getCause();
					}
				});
	}

	@Test
	void theRunnerFillsItsResultTableFromAResultSet() throws Exception {
		try(Connection c = DriverManager.getConnection("jdbc:h2:mem:table")) {
			c.createStatement().execute("create table t(name varchar(20), born timestamp, note clob)");
			c.createStatement().execute("insert into t values ('ann', timestamp '2024-03-05 13:04:05', 'n1'), (null, null, null)");
			ResultSet rs = c.createStatement().executeQuery("select * from t order by name");
			Ui.withWindow(w -> {
				SqlCommandRunner runner = MainWindow.getSessionOf(w).getModel().getHost();
				ScrollTable view = SqlCommandRunner.getResultsView(runner);
				// Giving the view an OLD header first lets the assertNull below show that
				// preparing clears it.
				view.setData(new String[] { "OLD" }, new Vector());
				try {
					new TablePrepareRunnable(runner, view).run();
					assertNull(view.getHeaders());
					new ColumnHeaderRunnable(runner, view, rs.getMetaData()).run();
					// The count passed here is 3 and is 1 in the second load, the number of
					// selected columns each time.
					new ResultSetLoader(runner, oracleView(rs), view, 3, rs.getMetaData()).run();
				} catch(Exception ex) {
					throw new AssertionError(ex);
				}
				assertArrayEquals(new String[] { "NAME", "BORN", "NOTE" }, view.getHeaders());
				assertEquals(2, view.getRows().size());
				assertArrayEquals(new Object[] { "", "", "" }, (Object[])view.getRows().elementAt(0));
				// NULLs load as empty strings, and the timestamp loads without fractional seconds.
				assertArrayEquals(new Object[] { "ann", "2024-03-05 13:04:05", "n1" }, (Object[])view.getRows().elementAt(1));

				// exactly fifty rows are measured too: the column is as wide as its text, not the default
				try {
					ResultSet fifty = c.createStatement().executeQuery("select repeat('w', 40) n from system_range(1, 50)");
					new TablePrepareRunnable(runner, view).run();
					new ColumnHeaderRunnable(runner, view, fifty.getMetaData()).run();
					new ResultSetLoader(runner, oracleView(fifty), view, 1, fifty.getMetaData()).run();
				} catch(Exception ex) {
					throw new AssertionError(ex);
				}
				assertEquals(50, view.getRows().size());
				// Forty 'w' characters need more than 100 pixels, so this passes only if the fifty
				// loaded rows were measured when sizing the column.
				assertTrue(view.getColumnRight(0) - view.getColumnX(0) > 100);
			});
		}
	}
}
