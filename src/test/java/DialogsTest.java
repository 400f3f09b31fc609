/*
 * Opens each dialog through the menu item, tool item or method the program uses, and drives it
 * from inside the dialog's own modal event loop. Opening blocks, so later schedules the test body
 * on a display timer before the opening call runs. The body finds the dialog's shell by the object
 * stored as its data, fills widgets and presses buttons by sending Selection events. A failure is
 * parked in a static field and the child shells are disposed so the opening call returns. check
 * then rethrows the failure on the test thread, and afterwards the test reads the menus, console
 * text or dialog state.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

/** The dialogs, each opened the way the program opens it. */
class DialogsTest {

	/**
	 * Written by the timer body and read by check. later resets it, so each later/check pair must
	 * run in that order.
	 */
	private static Throwable failure;

	/** Runs the body in the dialog's event loop once the dialog is open. */
	private static void later(Runnable body) {
		failure = null;
		// The 200 ms delay lets the modal dialog open before the body runs inside its loop.
		Ui.display().timerExec(200, () -> {
			try {
				body.run();
			} catch(Throwable ex) {
				failure = ex;
				// Disposing every shell that has a parent closes the open dialog, which ends the
				// blocking open call so the test thread reaches check. The top-level main window
				// is left alone.
				for(Shell s : Ui.display().getShells()) if(s.getParent() != null) s.dispose();
			}
		});
	}

	private static void check() {
		// Assertion errors are rethrown unchanged so their messages survive. Anything else is
		// wrapped.
		if(failure instanceof Error) throw (Error)failure;
		if(failure != null) throw new AssertionError(failure);
	}

	private static Shell shellOf(Class<?> type) {
		// A dialog is recognised by the type of the object set as its shell's data.
		for(Shell s : Ui.display().getShells()) if(type.isInstance(s.getData())) return s;
		throw new AssertionError("no open " + type.getName());
	}

	private static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for(Control c : parent.getChildren()) {
			if(type.isInstance(c)) found.add(type.cast(c));
			// Recursion collects matches at any depth in child order, each parent before its
			// descendants.
			if(c instanceof Composite) found.addAll(find((Composite)c, type));
		}
		return found;
	}

	/** The button with the given label or with a listener of the given type. */
	private static Button button(Shell shell, Object labelOrType) {
		for(Button b : find(shell, Button.class)) {
			// Matches the exact label first, otherwise the exact class of a Selection listener, so
			// a button can also be found by the listener it carries.
			if(b.getText().equals(labelOrType)) return b;
			for(Listener l : b.getListeners(SWT.Selection)) if(l.getClass() == labelOrType) return b;
		}
		throw new AssertionError("no button " + labelOrType);
	}

	private static void press(Button b) {
		// Triggers the button's listeners directly, without a mouse click.
		b.notifyListeners(SWT.Selection, new Event());
	}

	private static MenuItem menuItem(MainWindow w, int menu, int item) {
		Menu bar = MainWindow.getShell(w).getMenuBar();
		// Both indexes are positions: menu is in the bar and item is in that menu's drop-down.
		return bar.getItem(menu).getMenu().getItem(item);
	}

	private static void select(MenuItem item) {
		item.notifyListeners(SWT.Selection, new Event());
	}

	private static String console(MainWindow w) {
		return MainWindow.getSessionOf(w).getModel().text.toString();
	}

	/** F6: fills the settings dialog and saves the entry. */
	private static void addEntry(MainWindow w, String name, int key, String text) {
		// Scheduled before the menu selection because that selection blocks until the dialog
		// closes.
		later(() -> {
			ConnectionSettings d = (ConnectionSettings)shellOf(ConnectionSettings.class).getData();
			Button save = button(shellOf(ConnectionSettings.class), SaveSettingsListener.class);
			assertSame(save, shellOf(ConnectionSettings.class).getDefaultButton());
			// Emptying the name disables Save, so a name is required before saving.
			ConnectionSettings.getNameText(d).setText("");
			assertFalse(save.isEnabled());
			ConnectionSettings.getNameText(d).setText(name);
			ConnectionSettings.getValueText(d).setText(text);
			// key is a position in the type combo. The tests use 1 to get Ctrl+1 and 2 to get
			// Ctrl+2 in the history menu.
			ConnectionSettings.getTypeCombo(d).select(key);
			press(save);
		});
		// Menu 3, item 1 opens the settings dialog.
		select(menuItem(w, 3, 1));
		check();
	}

	@Test
	void addedEntriesAppearInTheHistoryMenuAndInsertTheirText() {
		Ui.withWindow(w -> {
			addEntry(w, "first", 1, "select 1 from dual");
			addEntry(w, "second", 2, "");
			Menu history = menuItem(w, 3, 0).getParent();
			// Five items: three fixed ones, then the two added entries at positions 3 and 4.
			assertEquals(5, history.getItemCount());
			assertEquals("first\tCtrl+1", history.getItem(3).getText());
			assertEquals(SWT.CTRL | '2', history.getItem(4).getAccelerator());

			select(history.getItem(3));
			// Choosing an entry puts its text into the console input.
			assertEquals("select 1 from dual", console(w));
		});
	}

	/** The console tool bar's Add entry with no command submitted yet. */
	@Test
	void toolBarAddsAnEntryWithAnEmptyHistory() {
		Ui.withWindow(w -> {
			later(() -> {
				ConnectionSettings.getNameText((ConnectionSettings)shellOf(ConnectionSettings.class).getData()).setText("none");
				press(button(shellOf(ConnectionSettings.class), SaveSettingsListener.class));
			});
			// The Add entry item is found across every tool bar as the one whose first Selection
			// listener is a DialogOpenListener.
			for(ToolBar bar : find(MainWindow.getShell(w), ToolBar.class))
				for(ToolItem item : bar.getItems())
					if(item.getListeners(SWT.Selection).length > 0 && item.getListeners(SWT.Selection)[0] instanceof DialogOpenListener)
						item.notifyListeners(SWT.Selection, new Event());
			check();
			// Even with an empty history the entry is saved and listed right after the three fixed
			// items.
			assertEquals("none", menuItem(w, 3, 3).getText());
		});
	}

	@Test
	void entryDialogReordersHidesAndPicks() {
		Ui.withWindow(w -> {
			addEntry(w, "a", 0, "text a");
			addEntry(w, "b", 0, "text b");
			addEntry(w, "c", 0, "text c");
			later(() -> {
				Shell shell = shellOf(EntrySelectDialog.class);
				Table table = find(shell, Table.class).get(0);
				// The MouseUp event carries no position, so the display cursor is placed in the
				// middle of row 0. Releasing there moves the selected third row, "c", to the top.
				table.setSelection(2);
				Rectangle row = table.getItem(0).getBounds();
				Ui.display().setCursorLocation(table.toDisplay(row.x + 5, row.y + row.height / 2));
				table.notifyListeners(SWT.MouseUp, new Event());
				assertEquals("c", table.getItem(0).getText());
				table.setSelection(1);
				// After the move the rows are c, a, b. Hiding row 1 ("a") leaves two rows, and OK
				// then picks row 0, "c".
				press(button(shell, HideListener.class));
				assertEquals(2, table.getItemCount());
				table.setSelection(0);
				press(button(shell, "OK"));
			});
			// Menu 3, item 0 opens the entry dialog. Afterwards the history lists the entries in
			// the new order, without the hidden one.
			select(menuItem(w, 3, 0));
			check();
			Menu history = menuItem(w, 3, 0).getParent();
			assertEquals(5, history.getItemCount());
			assertEquals("c", history.getItem(3).getText());
			assertEquals("b", history.getItem(4).getText());
			assertEquals("text c", console(w));
		});
	}

	@Test
	void searchFindsAHistoryCommandAndTakesIt() {
		Ui.withWindow(w -> {
			// Adding to the model's undo stack gives the search two commands without submitting
			// anything.
			Vector history = MainWindow.getSessionOf(w).getModel().getUndoStack();
			history.addElement("select * from emp");
			history.addElement("update emp set sal = 1");
			MainWindow.getSessionOf(w).getModel().insertText("old input");
			later(() -> {
				Shell shell = shellOf(FindDialog.class);
				Table table = find(shell, Table.class).get(0);
				assertEquals(2, table.getItemCount());
				// "UPDATE" matches "update emp ..." regardless of case, leaving one row.
				find(shell, Text.class).get(0).setText("UPDATE");
				assertEquals(1, table.getItemCount());
				press(button(shell, "OK"));
			});
			select(menuItem(w, 2, 0));
			check();
			// The chosen command replaces the earlier "old input".
			assertEquals("update emp set sal = 1", console(w));
		});
	}

	@Test
	void exportDialogKeepsTheTablesAndHandsOnTheCommand() {
		Ui.withWindow(w -> {
			// The one-element array lets the timer lambda hand the dialog back to the test thread.
			ExportDialog[] dialog = new ExportDialog[1];
			later(() -> {
				// The export dialog is found through its base type Dialog.
				Shell shell = shellOf(Dialog.class);
				ExportDialog d = dialog[0] = (ExportDialog)shell.getData();
				ExportDialog.getTableText(d).setText("EMP");
				ExportDialog.getColumnText(d).setText("ID,NAME");
				press(button(shell, "Add"));
				ExportDialog.getTableText(d).setText("DEPT");
				press(button(shell, "Add"));
				assertEquals(2, ExportDialog.getTableList(d).getItemCount());
				ExportDialog.getTableList(d).setSelection(1);
				// Removing the selected second row drops DEPT and keeps only EMP.
				press(button(shell, RemoveSelectionListener.class));
				ExportDialog.getNameText(d).setText("emp.dat");
				ExportDialog.getPathText(d).setText("/tmp");
				press(button(shell, "OK"));
			});
			// runExport blocks on the dialog. After OK the runner is polled up to 100 times, 20 ms
			// apart, while events are settled.
			w.runExport();
			check();
			SqlCommandRunner runner = MainWindow.getSessionOf(w).getModel().getHost();
			for(int i = 0; i < 100 && runner.isRunning(); i++) { Ui.settle(); java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); }
			assertEquals(1, ExportDialog.getTables().size());
			// Each kept table is a String array holding the table, the columns and a third field,
			// which is empty here.
			assertArrayEquals(new String[] { "EMP", "ID,NAME", "" }, (String[])ExportDialog.getTables().elementAt(0));
			// The command starts with the file path joined from the path and name fields.
			assertEquals(new File("/tmp", "emp.dat").getPath(), dialog[0].getCommandStart());
			assertEquals("EMP ID,NAME", dialog[0].getCommandMiddle().trim());
		});
	}

	@Test
	void externalToolStartsTheCommandEntered() throws Exception {
		// A unique file name under the temporary directory, which the tool started through the
		// login dialog creates with touch.
		File file = new File(System.getProperty("java.io.tmpdir"), "dialogs-tool-" + System.nanoTime());
		Ui.withWindow(w -> {
			later(() -> {
				Shell shell = shellOf(LoginDialog.class);
				LoginDialog.getCommandText((LoginDialog)shell.getData()).setText("touch " + file);
				press(button(shell, OkListener.class));
			});
			select(menuItem(w, 4, 0));
			check();
		});
		// The external process runs on its own, so the test waits up to five seconds for the file.
		// delete both checks that the file exists and removes it.
		for(int i = 0; i < 50 && !file.exists(); i++) Thread.sleep(100);
		assertTrue(file.delete());
	}

	@Test
	void optionsAreAppliedAndShownAgain() {
		Rectangle[] first = new Rectangle[1];
		Ui.withWindow(w -> {
			later(() -> {
				Shell shell = shellOf(ControlPanel.class);
				// The bounds are kept so the reopened panel can be compared for the same place and
				// size.
				first[0] = shell.getBounds();
				Button apply = button(shell, OptionsApplyListener.class);
				// Apply stays disabled until a field changes.
				assertFalse(apply.isEnabled());
				find(shell, Text.class).get(1).setText("value");
				assertTrue(apply.isEnabled());
				// setSelection alone sends no event, so the button is also pressed to let its
				// listener see the change.
				button(shell, "Value 2:").setSelection(true);
				press(button(shell, "Value 2:"));
				press(apply);
			});
			// Menu 5, item 2 opens the options panel. The second opening checks that the applied
			// values and the bounds were kept.
			select(menuItem(w, 5, 2));
			check();
			later(() -> {
				Shell shell = shellOf(ControlPanel.class);
				assertEquals("value", find(shell, Text.class).get(1).getText());
				assertEquals(first[0], shell.getBounds());
				assertTrue(button(shell, "Value 2:").getSelection());
				press(button(shell, "Cancel"));
			});
			select(menuItem(w, 5, 2));
			check();
		});
	}

}
