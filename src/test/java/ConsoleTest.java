/*
 * Drives the console canvas of a real main window with synthetic SWT key and mouse events, then
 * checks the editor model's display lines, current input, command history and selection. The
 * helpers key and type stand in for the keyboard. submit also pumps the display until the runner
 * is idle and the canvas is again the maximized control of its sash. The last three tests need no
 * window: one calls a static check and two build a TextEditor directly to test wrapping, line
 * numbers and selection across wrapped rows.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * The console tab as MainWindow builds it: typing, submitting, history,
 * selection; then the editor rules underneath.
 */
class ConsoleTest {

	/**
	 * Sends a single KeyDown. Control keys are sent with character 0 and printable keys with
	 * character and key code equal, so both fields are set separately.
	 */
	static void key(TextCanvas c, char ch, int keyCode, int state) {
		Event e = new Event();
		e.character = ch;
		e.keyCode = keyCode;
		e.stateMask = state;
		c.notifyListeners(SWT.KeyDown, e);
	}

	static void type(TextCanvas c, String s) {
		// Each character is its own key code and carries no modifier, like a plain printable key.
		for (char ch : s.toCharArray()) key(c, ch, ch, 0);
	}

	/** Enter, then waits until the runner's thread has handed the prompt back. */
	static void submit(TextCanvas c) {
		key(c, '\r', SWT.CR, 0);
		SashForm sash = (SashForm)c.getParent();
		// Ten-second deadline, so the test fails instead of hanging if the runner never returns.
		long end = System.currentTimeMillis() + 10000;
		// Both conditions must hold: the runner is idle and the canvas is maximized again.
		// Dispatching events lets work posted by the runner thread run on this thread.
		while (c.getModel().getHost().isRunning() || sash.getMaximizedControl() != c) {
			assertTrue(System.currentTimeMillis() < end, "runner did not finish");
			// Sleeps while the queue is empty so the loop does not spin.
			if (!Ui.display().readAndDispatch()) Ui.display().sleep();
		}
	}

	static String lines(TextEditor m) {
		StringBuilder sb = new StringBuilder();
		// Puts a '|' after every line, so the number of bars equals the line count. For example,
		// "select 1" followed by three empty lines gives "select 1||||".
		for (int i = 0; i < m.getLineCount(); i++) sb.append(m.getLine(i)).append('|');
		return sb.toString();
	}

	@Test
	void enterSubmitsEchoesAndReturnsThePrompt() {
		Ui.withWindow(w -> {
			TextCanvas c = MainWindow.getSessionOf(w);
			TextEditor m = c.getModel();
			type(c, "select 1");
			assertEquals("select 1|", lines(m));
			submit(c);
			// echo, the runner's two (hidden, blank) output lines, then the new empty prompt
			assertEquals("select 1||||", lines(m));
			// The submitted text goes onto the undo stack, which also serves as the command
			// history.
			assertEquals("select 1", m.getUndoStack().lastElement());
			// m.text holds only the current input. Submitting empties it, while the echoed line
			// stays among the display lines.
			assertEquals(0, m.text.length());
			type(c, "x");
			assertEquals("select 1|||x|", lines(m));
		});
	}

	@Test
	void upAndDownRecallEarlierCommands() {
		Ui.withWindow(w -> {
			TextCanvas c = MainWindow.getSessionOf(w);
			TextEditor m = c.getModel();
			type(c, "one");
			submit(c);
			type(c, "two");
			submit(c);
			type(c, "draft");
			// Up first recalls the newest command. Down past the newest brings back the
			// unsubmitted draft.
			key(c, '\0', SWT.ARROW_UP, 0);
			assertEquals("two", m.text.toString());
			key(c, '\0', SWT.ARROW_UP, 0);
			assertEquals("one", m.text.toString());
			key(c, '\0', SWT.ARROW_DOWN, 0);
			assertEquals("two", m.text.toString());
			key(c, '\0', SWT.ARROW_DOWN, 0);
			assertEquals("draft", m.text.toString());
		});
	}

	@Test
	void editingKeys() {
		Ui.withWindow(w -> {
			TextCanvas c = MainWindow.getSessionOf(w);
			TextEditor m = c.getModel();
			type(c, "abc");
			key(c, '\0', SWT.ARROW_LEFT, 0);
			key(c, '\0', SWT.ARROW_LEFT, 0);
			// After "abc" the caret is at 3, and two Lefts put it at 1, so Backspace removes "a"
			// and leaves "bc".
			key(c, '\b', '\b', 0);
			assertEquals("bc", m.text.toString());
			key(c, '\0', SWT.END, 0);
			type(c, "d");
			key(c, '\0', SWT.HOME, 0);
			// Trace: End and "d" give "bcd". Home then Delete drops "b", giving "cd". Right steps
			// past "c" and "x" lands there, giving "cxd".
			key(c, '\u007f', SWT.DEL, 0);
			key(c, '\0', SWT.ARROW_RIGHT, 0);
			type(c, "x");
			assertEquals("cxd", m.text.toString());
			key(c, '\0', SWT.END, 0);
			// Shift+Enter adds a newline to the input instead of sending it.
			key(c, '\r', SWT.CR, SWT.SHIFT);
			type(c, "y");
			assertEquals("cxd\ny", m.text.toString());
			assertTrue(m.getUndoStack().isEmpty(), "Shift+Enter must not submit");
			// Escape clears the whole input, both of its lines included.
			key(c, '\u001b', SWT.ESC, 0);
			assertEquals("", m.text.toString());
		});
	}

	@Test
	void dragSelectsAndCopyCopies() {
		Ui.withWindow(w -> {
			TextCanvas c = MainWindow.getSessionOf(w);
			type(c, "hello world");
			Event e = new Event();
			e.button = 1;
			e.x = 1;
			e.y = 1;
			c.notifyListeners(SWT.MouseDown, e);
			// The button mask marks the move as a drag.
			e.stateMask = SWT.BUTTON1;
			// Five character widths plus one pixel puts the drag end just past the fifth
			// character, so "hello" is selected.
			e.x = 5 * c.charWidth + 1;
			c.notifyListeners(SWT.MouseMove, e);
			c.notifyListeners(SWT.MouseUp, e);
			assertEquals("hello", c.getModel().getSelectedText());
			w.onCopy();
			Clipboard clipboard = w.getClipboard();
			assertEquals("hello", clipboard.getContents(TextTransfer.getInstance()));
		});
	}

	@Test
	void runningPanelShowsAndCancels() {
		Ui.withWindow(w -> {
			TextCanvas c = MainWindow.getSessionOf(w);
			SashForm sash = (SashForm)c.getParent();
			// Showing the running panel un-maximizes the canvas so both sash children appear.
			// Hiding it maximizes the canvas again.
			w.setSqlVisible(true);
			assertNull(sash.getMaximizedControl());
			ButtonLabelPanel panel = (ButtonLabelPanel)sash.getChildren()[1];
			// The sash's second child is the running panel, and that panel's second child is
			// pressed to cancel.
			panel.getChildren()[1].notifyListeners(SWT.Selection, new Event());
			assertTrue(SqlCommandRunner.isCancelled(c.getModel().getHost()));
			w.setSqlVisible(false);
			assertSame(c, sash.getMaximizedControl());
		});
	}

	@Test
	void outputPastTheParagraphLimitDropsTheOldestAndKeepsThePromptInView() {
		Ui.withWindow(w -> {
			TextCanvas c = MainWindow.getSessionOf(w);
			TextEditor m = c.getModel();
			// With a limit of three paragraphs, adding five drops the oldest ones, and the view
			// stays at the top.
			m.maxParagraphs = 3;
			for (int i = 0; i < 5; i++) m.addParagraph("out " + i);
			assertEquals(0, c.topLine);
			m.maxParagraphs = 100;
			for (int i = 0; i < 150; i++) m.addParagraph("out " + i);
			// After 150 more paragraphs the cursor row is the last visible row, so topLine =
			// cursorRow - visibleRows + 1.
			assertEquals(m.getCursorRow() - c.visibleRows + 1, c.topLine);
		});
	}

	@Test
	void everyStatementIsCompleteWhileTheCommandWordsAreHidden() {
		// the known-command check compares with hidden (blank) words, which every text starts with
		assertTrue(SqlCommandRunner.isCompleteStatement(new StringBuffer("select 1 from dual")));
	}

	@Test
	void wrapsAtTheWidthAndNumbersFollowingLines() {
		// No window is needed, because the editor is built around a bare runner.
		TextEditor m = new TextEditor(new SqlCommandRunner());
		m.addParagraph("a\tb");
		m.insertText("abcdefghij\nxy");
		assertEquals(0, m.getCursorColumn(), "no column before the first layout");
		// At width 4, "abcdefghij" splits into rows "abcd", "efgh" and "ij". The caret after "xy"
		// ends on row 4 at column 3, past the "2" and the two letters.
		m.reflow(4);
		// the tab is a blank; the first prompt line has no number, the second starts with "2"
		assertEquals("a b|abcd|efgh|ij|2xy|", lines(m));
		assertEquals(4, m.getCursorRow());
		assertEquals(3, m.getCursorColumn());
		// Index 10 formats as " 11", one more than the index with a leading blank.
		assertEquals(" 11", m.formatLineNumber(10));
	}

	@Test
	void selectedTextSpansLinesEitherWay() {
		TextEditor m = new TextEditor(new SqlCommandRunner());
		m.insertText("abcdefghij");
		m.reflow(4);
		// From row 0 column 1 to row 1 column 2 covers "bcd" and then "ef" of the next wrapped
		// row. Swapping the two ends gives the same text.
		m.setCaret(0, 1);
		m.setSelectionEnd(1, 2);
		assertEquals("bcdef", m.getSelectedText());
		m.setCaret(1, 2);
		m.setSelectionEnd(0, 1);
		assertEquals("bcdef", m.getSelectedText());
	}
}
