/*
 * Checks the main window's start-up and shutdown, tab switching with its tool bar swap, and status
 * bar drawing from another thread. It also checks the preferences dialog, the saving of settings
 * on close, how the Edit menu reaches the active tab, and the opening of a second window. menuItem
 * and select are also used by other tests and reach a menu entry by its position in the menu bar.
 * Shortcuts are posted to the display as real key events, while buttons and menu items get
 * Selection events directly. Modal dialogs are driven from timers scheduled before the call that
 * blocks.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class MainWindowTest {

	/** The item of the menu bar's menu at the given places. */
	static MenuItem menuItem(MainWindow window, int menu, int item) {
		Menu bar = MainWindow.getShell(window).getMenuBar();
		return bar.getItem(menu).getMenu().getItem(item);
	}

	static void select(MenuItem item) {
		item.notifyListeners(SWT.Selection, new Event());
	}

	/** Ctrl+Tab, or Ctrl+Shift+Tab, typed as real keys into the focus control. */
	static void ctrlTab(boolean shift) {
		// Modifiers go down first and come up last. For Ctrl+Tab the order is Ctrl down, Tab down,
		// Tab up, Ctrl up.
		int[] keys = shift ? new int[] { SWT.CTRL, SWT.SHIFT, SWT.TAB } : new int[] { SWT.CTRL, SWT.TAB };
		for(int i = 0; i < 2 * keys.length; i++) {
			Event key = new Event();
			key.type = i < keys.length ? SWT.KeyDown : SWT.KeyUp;
			// In the KeyUp half, index 2n-1-i walks the keys backwards, releasing them in reverse
			// order.
			key.keyCode = keys[i < keys.length ? i : 2 * keys.length - 1 - i];
			// Only Tab carries a character; the modifiers send just a key code.
			if(key.keyCode == SWT.TAB) key.character = SWT.TAB;
			Ui.display().post(key);
			// Settling after each post lets the focus control handle one event before the next is
			// sent.
			Ui.settle();
		}
	}

	@Test
	void startOpensTheMainWindowAndEndsWithIt() throws Exception {
		// Main.main creates its own display, so any display left over is disposed and the field
		// cleared, which lets the watcher notice the new one.
		if(MainWindow.display != null && !MainWindow.display.isDisposed()) MainWindow.display.dispose();
		MainWindow.display = null;
		boolean[] seen = new boolean[4];
		Thread watcher = new Thread(() -> {
			while(MainWindow.display == null) Thread.onSpinWait();
			// Once Main.main has set its display, the checks are queued onto the UI thread.
			Display display = MainWindow.display;
			display.asyncExec(() -> {
				Shell shell = display.getShells()[0];
				// seen[0] means a menu bar with six menus, seen[1] a TabBar child, and seen[2] a
				// status bar with some height.
				seen[0] = shell.getMenuBar() != null && shell.getMenuBar().getItemCount() == 6;
				for(Control c : shell.getChildren()) {
					if(c instanceof TabBar) seen[1] = true;
					if(c instanceof StatusBar) seen[2] = c.getSize().y > 0;
				}
				// An error in the event loop shows its box; Enter answers it, then the window closes:
				display.timerExec(1000, () -> {
					// The posted Enter pair answers the error box. A second later the shell is
					// closed.
					for(int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
						Event key = new Event();
						key.type = type;
						key.keyCode = key.character = SWT.CR;
						display.post(key);
					}
					display.timerExec(1000, () -> {
						shell.close();
						// seen[3] is true only if closing the main shell left no shells at all,
						// which the loop below would otherwise clean up.
						seen[3] = display.getShells().length == 0;
						for(Shell left : display.getShells()) left.dispose();
					});
				});
				// Thrown inside the queued runnable, so it reaches the event loop that Main.main
				// runs.
				throw new IllegalStateException("shown in a box");
			});
		});
		watcher.start();
		// Returns only once the window is gone, so the display can be checked as disposed and the
		// flags read.
		Main.main(new String[0]);
		assertTrue(MainWindow.display.isDisposed());
		assertArrayEquals(new boolean[] { true, true, true, true }, seen);
	}

	@Test
	void switchingTabsSwapsTheToolBar() {
		Ui.withWindow(w -> {
			TabBar tabs = MainWindow.getTabFolder(w);
			CoolItem[] items = MainWindow.getCoolBar(w).getItems();
			assertEquals(MainWindow.getSqlTab(w), tabs.getSelection());
			// The cool bar's second item holds the active tab's tool bar.
			assertEquals(MainWindow.getSqlToolBar(w), items[1].getControl());

			tabs.setSelection(MainWindow.getTreeTab(w));
			assertEquals(MainWindow.getTreeToolBar(w), MainWindow.getCoolBar(w).getItems()[1].getControl());

			// Ctrl+Tab and Ctrl+Shift+Tab switch tabs from any tab and type nothing into it:
			MainWindow.getShell(w).forceActive();
			// The tab order is SQL, result, tree, outline. Ctrl+Tab steps forward and
			// Ctrl+Shift+Tab steps back, and both wrap around.
			ctrlTab(false);
			assertEquals(MainWindow.getOutlineTab(w), tabs.getSelection());
			assertEquals(MainWindow.getOutlineToolBar(w), MainWindow.getCoolBar(w).getItems()[1].getControl());
			ctrlTab(false);
			assertEquals(MainWindow.getSqlTab(w), tabs.getSelection());
			ctrlTab(true);
			assertEquals(MainWindow.getOutlineTab(w), tabs.getSelection());
			ctrlTab(true);
			ctrlTab(true);
			assertEquals(MainWindow.getResultTab(w), tabs.getSelection());
			SourceViewer viewer = EditorActions.getViewer(MainWindow.getResultPanel(w));
			viewer.getDocument().set("select 1 from dual");
			// Leaving the result tab and coming back keeps the editor's text, so the Tab keys were
			// not typed into it.
			ctrlTab(false);
			ctrlTab(true);
			assertEquals(MainWindow.getResultTab(w), tabs.getSelection());
			assertEquals("select 1 from dual", viewer.getDocument().get());
			ctrlTab(true);
			ctrlTab(false);
			// The console input stays empty and the cool bar still has two items, so each tool bar
			// was swapped in rather than added.
			assertEquals("", MainWindow.getSessionOf(w).getModel().text.toString());
			assertEquals(2, MainWindow.getCoolBar(w).getItemCount());
		});
	}

	@Test
	void clickOnATabSelectsIt() {
		Ui.withWindow(w -> {
			TabBar tabs = MainWindow.getTabFolder(w);
			Event click = new Event();
			// The tabs' texts are hidden strings, so they have no width to hit: the second gets a text.
			// The first, empty tab ends at 10, so the second starts at 23.
			MainWindow.getResultTab(w).setText("Result");
			click.x = 30;
			click.y = 10;
			tabs.notifyListeners(SWT.MouseDown, click);
			assertEquals(MainWindow.getResultTab(w), tabs.getSelection());
		});
	}

	/** How many pixels of the control differ from its top left one. */
	static int inkOf(Control control) {
		// Prints the control into an off-screen image of its own size and compares every pixel
		// with the one at (0, 2).
		Image image = new Image(control.getDisplay(), control.getSize().x, control.getSize().y);
		GC gc = new GC(image);
		control.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		int ink = 0;
		// Rows 0 and 1 are excluded from the count.
		for(int y = 2; y < data.height; y++) {
			for(int x = 0; x < data.width; x++) if(data.getPixel(x, y) != data.getPixel(0, 2)) ink++;
		}
		return ink;
	}

	@Test
	void statusBarShowsWhatTheRunnerThreadHandsIt() throws Exception {
		Ui.withWindow(w -> {
			Control bar = null;
			for(Control c : MainWindow.getShell(w).getChildren()) if(c instanceof StatusBar) bar = c;
			// An empty status bar prints as a single colour below its top two rows.
			assertEquals(0, inkOf(bar));
			Throwable[] failure = new Throwable[1];
			// setStatusInt is called from a plain thread, and any exception there is caught and
			// asserted null. The ink only appears after Ui.settle has run what the call left for
			// the UI thread.
			Thread runner = new Thread(() -> w.setStatusInt(942));
			runner.setUncaughtExceptionHandler((t, ex) -> failure[0] = ex);
			runner.start();
			try { runner.join(); } catch(InterruptedException ex) { fail(ex); }
			Ui.settle();
			assertNull(failure[0]);
			assertTrue(inkOf(bar) > 0);
		});
	}

	@Test
	void preferencesDialogPutsAnEditedValueInForce() {
		Ui.withWindow(w -> {
			// The preferences dialog is modal, so the edit runs from a timer. The field is found
			// by the current date format it shows, then changed, and the default button is
			// pressed.
			Ui.display().timerExec(500, () -> {
				PreferenceDialog dialog = (PreferenceDialog)Ui.display().getActiveShell().getData();
				textWith(dialog.getShell(), MainWindow.dateFormat).setText("DD.MM.YYYY");
				dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
			});
			select(menuItem(w, 5, 0));
			assertEquals("DD.MM.YYYY", MainWindow.dateFormat);
			assertEquals("DD.MM.YYYY", MainWindow.getPreferenceStore(w).getString(PreferenceInitializer.DATE_FORMAT));
			// Resets the stored format so the edited value does not carry into later tests.
			MainWindow.getPreferenceStore(w).setToDefault(PreferenceInitializer.DATE_FORMAT);
		});
	}

	/** The text field of the dialog that shows the given value. */
	static Text textWith(Composite parent, String value) {
		for(Control c : parent.getChildren()) {
			if(c instanceof Text && ((Text)c).getText().equals(value)) return (Text)c;
			// Depth-first search that returns the first match in child order, or null if no field
			// shows the value.
			Text t = c instanceof Composite ? textWith((Composite)c, value) : null;
			if(t != null) return t;
		}
		return null;
	}

	@Test
	void closingTheWindowSavesItsSettings() {
		MainWindow[] window = new MainWindow[1];
		Ui.withWindow(w -> {
			window[0] = w;
			// Settings stay empty while the window is open. They appear only after withWindow has
			// closed the window and the close listener has stored them.
			assertTrue(w.getSettings().isEmpty());
		});
		// The keys are hidden strings, so each value lands under the same key "":
		assertTrue(window[0].getSettings().containsKey(""));
	}

	@Test
	void editMenuReachesTheActiveTab() {
		Ui.withWindow(w -> {
			// The result tab's editor: cut (Ctrl+X), paste (Ctrl+V) and the last item, delete.
			MainWindow.getTabFolder(w).setSelection(MainWindow.getResultTab(w));
			SourceViewer viewer = EditorActions.getViewer(MainWindow.getResultPanel(w));
			viewer.getDocument().set("one two");
			viewer.setSelectedRange(0, 4);
			// Trace through the Edit menu: cutting "one " leaves "two", pasting at offset 3 gives
			// "twoone ", and deleting range 0..3 leaves "one ".
			select(menuItem(w, 1, 3));
			assertEquals("two", viewer.getDocument().get());
			viewer.setSelectedRange(3, 0);
			select(menuItem(w, 1, 5));
			assertEquals("twoone ", viewer.getDocument().get());
			viewer.setSelectedRange(0, 3);
			select(menuItem(w, 1, 9));
			assertEquals("one ", viewer.getDocument().get());

			// The console: Ctrl+Z and Ctrl+Y walk the submitted commands.
			MainWindow.getTabFolder(w).setSelection(MainWindow.getSqlTab(w));
			TextEditor model = MainWindow.getSessionOf(w).getModel();
			model.getUndoStack().addElement("select 1");
			// Undo brings back the last submitted command as input, and redo moves forward again
			// to the empty input.
			select(menuItem(w, 1, 0));
			assertEquals("select 1", model.text.toString());
			select(menuItem(w, 1, 1));
			assertEquals("", model.text.toString());
		});
	}

	@Test
	void newWindowOpensASecondWindowThatClosesAlone() {
		Ui.withWindow(w -> {
			List<Shell> windows = new ArrayList<>();
			// Queued before the menu selection so it runs inside the second window's event loop,
			// which that selection enters and leaves when the window closes.
			Ui.display().asyncExec(() -> {
				for(Shell shell : Ui.display().getShells()) if(shell.getMenuBar() != null) windows.add(shell);
				// The trailing null shows that the runnable finished, so a size of three means two
				// windows with menu bars were seen.
				windows.add(null);
				// The second window must open at a different location from the first.
				assertNotEquals(windows.get(0).getLocation(), windows.get(1).getLocation());
				windows.get(1).close();
			});
			select(menuItem(w, 0, 0));
			assertEquals(3, windows.size());
			assertEquals(MainWindow.getShell(w), windows.get(0));
			assertFalse(MainWindow.getShell(w).isDisposed());
		});
	}

}
