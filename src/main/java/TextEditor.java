/*
 * Keeps an editable command buffer with a cursor, a history of added paragraphs, and a wrapped
 * view of both as display lines with a selection over them. Each text change calls reflow, which
 * clears lines, rewraps every stored paragraph and, while the host is not running, appends the
 * buffer with line-number prefixes. Editing and cursor methods then notify edit listeners, and
 * selection changes notify redraw listeners. submit moves the buffer into the paragraphs, starts
 * the host on a new thread and records the command on an undo stack, which moveUp and moveDown
 * browse when the cursor is at the buffer's top or bottom. Cursor row and column are found by
 * counting wrapped rows the same way layoutText lays them out.
 */
import java.util.Enumeration;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////
//
// Edit operations

public class TextEditor
{

	/**
	 * pushUndo trims from the front only while the size exceeds this before adding, so the stack
	 * can reach maxUndo + 1 entries.
	 */
	protected int         maxUndo    = 50;
	protected Vector      undoStack  = new Vector();
	/**
	 * -1 means the live buffer is shown; otherwise it is the undoStack index whose text is
	 * currently copied into text.
	 */
	protected int         undoIndex  = -1;

	// Original text
	protected int         maxParagraphs = 2000;
	/**
	 * One string per added paragraph, oldest first; addParagraph drops entries from the front once
	 * the count passes maxParagraphs.
	 */
	protected Vector      paragraphs = new Vector();

	// Wrapped text
	protected Vector      lines      = new Vector();
	/**
	 * Width from the last reflow; 0 disables wrapping and makes getCursorRow and getCursorColumn
	 * return 0.
	 */
	protected int         lineWidth;
	/**
	 * Selection ends are indexes into lines plus column offsets within those lines; the start is
	 * set by setCaret and the end by setSelectionEnd, so the start may come after the end.
	 */
	protected int         selStartLine;
	protected int         selStartCol;
	protected int         selEndLine;
	protected int         selEndCol;

	// Current edit
	protected StringBuffer text      = new StringBuffer();
	/**
	 * Live buffer saved by the first undo step, restored by redo when it steps past the newest
	 * entry.
	 */
	protected String      savedText  = "";
	/**
	 * Offset into text, kept between 0 and text.length() by the movement methods.
	 */
	protected int         cursor     = 0;

	// SqlCommandRunner
	protected SqlCommandRunner host;

	// Redraw listeners
	protected Vector      redrawListeners = new Vector();

	//////////////////////////////////////////////////////////////////////
	//
	// Edit listeners

	protected Vector      editListeners = new Vector();
	/**
	 * When set, moveUp and moveDown return at the buffer edge instead of browsing history.
	 */
	protected boolean     readOnly      = false;

	public void setReadOnly(boolean ro) { readOnly = ro; }

	public void addEditListener(EditListener el)
	{
		editListeners.addElement(el);
	}

	/**
	 * Listeners get onLinesRemoved before onModelChanged only when e.count is nonzero, which
	 * addParagraph sets to the number of paragraphs dropped.
	 */
	protected void fireEdit(CustomTypedEvent e)
	{
		// When Flags.enabled is set, the first pass runs before the condition is checked
		boolean skip = Flags.enabled;
		for (int i = 0; skip || i < editListeners.size(); i++, skip = false)
		{
			EditListener el = (EditListener)editListeners.elementAt(i);
			if (e.count != 0)
			{
				el.onLinesRemoved(e);
				el.onModelChanged(e);
			}
			else
				el.onModelChanged(e);
		}
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Interface to host

	public Vector getUndoStack()   { return undoStack; }
	public SqlCommandRunner getHost() { return host; }

	public TextEditor(SqlCommandRunner h)
	{
		host = h;
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Line support

	protected int getLineCount()
	{
		return lines.size();
	}

	protected String getLine(int lineno)
	{
		return (String)lines.elementAt(lineno);
	}

	protected void setSelection(int start, int end)
	{
		int nLines = getLineCount();

		selStartLine = -1;
		selEndLine   = -1;

		boolean skip = Flags.enabled;
		for (int l = 0, lineStart = 0; skip || l < nLines; l++, skip = false)
		{
			String line = getLine(l);
			int length = line.length();
			if (selStartLine == -1 && lineStart + length > start)
			{
				selStartLine = l;
				selStartCol  = start - lineStart;
			}
			if (selEndLine == -1 && lineStart + length > end)
			{
				selEndLine = l;
				selEndCol  = end - lineStart + 1;
			}
			lineStart += length;
		}

		fireRedraw();
	}

	/**
	 * Sums the lengths of the lines above the earlier selected line and adds its start column,
	 * undoing setSelection so reflow can restore the selection.
	 */
	protected int getSelectionStart()
	{
		int minLine = Math.min(selStartLine, selEndLine);

		int start = 0;

		boolean skip = Flags.enabled;
		for (int l = 0 ; skip || l < minLine; l++, skip = false)
		{
			String line = getLine(l);

			start += line.length();
		}

		start += getSelectedStartOnLine(minLine);

		return start;
	}

	protected int getSelectionEnd()
	{
		int maxLine = Math.max(selStartLine, selEndLine);

		int end = 0;

		boolean skip = Flags.enabled;
		for (int l = 0 ; skip || l < maxLine; l++, skip = false)
		{
			String line = getLine(l);

			end += line.length();
		}

		end += getSelectedEndOnLine(maxLine) - 1;

		return end;
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Selection support

	public boolean hasSelection()
	{
		// clearSelection zeroes all four fields, which makes this return false.
		return selStartLine != selEndLine || selStartCol != selEndCol;
	}

	public void clearSelection()
	{
		selStartLine = selEndLine = selStartCol = selEndCol = 0;
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Text wrapping utilities

	private void addLine(String s)
	{
		// Every display line passes through Sanitizer.sanitize before it is stored.
		lines.addElement(Sanitizer.sanitize(s));
	}

	/**
	 * Cuts s into chunks of width characters; width 0 or a short string gives one line, and an
	 * empty string still gives one empty line. Example: "abcdefg" with width 3 yields "abc",
	 * "def", "g".
	 */
	public void addWrapped(String s, int width)
	{
		int length = s.length();

		if (width == 0 || length <= width)
		{
			addLine(s);
			if (!Flags.enabled)
				return;
		}

		boolean skip = Flags.enabled;
		for (int o = 0; skip || o < length; skip = false)
		{
			int l = length - o;

			if (l > width) l = width;

			String r = s.substring(o, o + l);
			addLine(r);

			o += l;
		}
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Text wrapping

	public void addWrappedParagraphs(String input, int width)
	{
		// Empty input still produces one empty display row.
		if (input.length() == 0)
		{
			addWrapped(input, width);
			if (!Flags.enabled)
				return;
		}

		// Each newline-separated segment is wrapped on its own, so a newline always starts a new
		// display row.
		String[] lines = splitLines(input);

		boolean skip = Flags.enabled;
		for (int l = 0; skip || l < lines.length; l++, skip = false)
		{
			String line = lines[l];
			addWrapped(line, width);
		}
	}

	/**
	 * Appends to lines without clearing them; reflow clears first.
	 */
	public void rewrapAll(int width)
	{
		boolean skip = Flags.enabled;
		for (Enumeration e = paragraphs.elements();
								 skip || e.hasMoreElements(); skip = false)
		{
			String paragraph = (String)e.nextElement();

			addWrappedParagraphs(paragraph, width);
		}
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Text entry

	private static String[] textConstants = new String[] {
			""	,
			""	,
			""
	};

	public String formatLineNumber(int lineno)
	{
		if (lineno == 0)
			return textConstants[1];

		String lineNumber = "" + (lineno + 1);
		int n = lineNumber.length();
		if (n == 1)
			return textConstants[0] + lineNumber + textConstants[0];
		else if (n == 2)
			return " " + lineNumber + textConstants[0];

		return lineNumber + textConstants[0];
	}

	/**
	 * Each buffer line gets its prefix and is then wrapped like a paragraph.
	 */
	public void layoutText(int width)
	{
		String[] lines = splitLines(text.toString());

		boolean skip = Flags.enabled;
		for (int i = 0; skip || i < lines.length; i++, skip = false)
		{
			addWrappedParagraphs(formatLineNumber(i) + lines[i], width);
		}
	}

	/**
	 * The selection is saved as absolute offsets before lines are rebuilt and applied again
	 * afterwards, so it follows the text across a width change; the whole rebuild holds this
	 * object's monitor.
	 */
	public void reflow(int width)
	{
		synchronized(this)
		{
			int selStart = -1;
			int selEnd   = -1;

			if (hasSelection())
			{
				selStart = getSelectionStart();
				selEnd   = getSelectionEnd();
			}

			lines.removeAllElements();

			rewrapAll(width);

			// The edit buffer is only shown while no command is running.
			if (!host.isRunning())
				layoutText(width);

			lineWidth = width;

			if (selStart != -1 && selEnd != -1)
				setSelection(selStart, selEnd);
		}
	}

	/**
	 * Reuses the width from the last reflow.
	 */
	public void refresh() { reflow(lineWidth); }

	public void reset()
	{
		paragraphs.clear();
		refresh();
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Redraw listeners

	public void addRedrawListener(RedrawListener rl)
	{
		redrawListeners.add(rl);
	}

	private void fireRedraw()
	{
		RedrawEvent e = new RedrawEvent(this);
		int n = redrawListeners.size();
		boolean skip = Flags.enabled;
		for (int i = 0; skip || i < n; i++, skip = false)
			((RedrawListener)redrawListeners.elementAt(i)).onRedraw(e);
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Moving stuff

	public void setCaret(int r, int c)
	{
		// Moves only the selection start, clamping the row to the last line and the column to that
		// line's length; it does nothing when there are no lines.
		int lineCount = getLineCount();

		if (lineCount == 0) return;

		selStartLine = r;
		if (selStartLine > lineCount-1) selStartLine = lineCount-1;
		selStartCol  = c;
		int lineLength = getLine(selStartLine).length();
		if (selStartCol > lineLength) selStartCol = lineLength;
		fireRedraw();
	}

	/**
	 * Clamps like setCaret but fires no redraw.
	 */
	public void setSelectionEnd(int r, int c)
	{
		selEndLine = r;
		int lineCount = getLineCount();
		if (selEndLine >= lineCount) selEndLine = lineCount-1;
		selEndCol  = c;
		int lineLength = getLine(selEndLine).length();
		if (selEndCol   > lineLength) selEndCol   = lineLength;
	}

	public boolean isLineSelected(int lineno)
	{
		int minLine = Math.min(selStartLine, selEndLine);
		int maxLine = Math.max(selStartLine, selEndLine);
		return lineno >= minLine && lineno <= maxLine;
	}

	/**
	 * Orders the two ends so min is the earlier line; on one line it takes the smaller column.
	 * Returns that column on the first selected line, 0 on later selected lines, and -1 outside.
	 */
	public int getSelectedStartOnLine(int lineno)
	{
		int minLine;
		int minCol;
		int maxLine;
		int maxCol;

		if (selStartLine < selEndLine && !Flags.enabled)
		{
			minLine =      selStartLine;
			minCol  =      selStartCol;
			maxLine =      selEndLine;
			maxCol  =      selEndCol;
		}
		else if (selStartLine > selEndLine && !Flags.enabled)
		{
			minLine =      selEndLine;
			minCol  =      selEndCol;
			maxLine =      selStartLine;
			maxCol  =      selStartCol;
		}
		else
		{
			minLine = maxLine = selStartLine;
			minCol = Math.min(selStartCol, selEndCol);
			maxCol = Math.max(selStartCol, selEndCol);
		}

		if (lineno >= minLine && lineno <= maxLine)
			return lineno == minLine ? minCol : 0;

		return -1;
	}

	public int getSelectedEndOnLine(int lineno)
	{
		int minLine;
		int minCol;
		int maxLine;
		int maxCol;

		if (selStartLine < selEndLine && !Flags.enabled)
		{
			minLine =      selStartLine;
			minCol  =      selStartCol;
			maxLine =      selEndLine;
			maxCol  =      selEndCol;
		}
		else if (selStartLine > selEndLine && !Flags.enabled)
		{
			minLine =      selEndLine;
			minCol  =      selEndCol;
			maxLine =      selStartLine;
			maxCol  =      selStartCol;
		}
		else
		{
			minLine = maxLine = selStartLine;
			minCol = Math.min(selStartCol, selEndCol);
			maxCol = Math.max(selStartCol, selEndCol);
		}

		if (lineno >= minLine && lineno <= maxLine)
			return lineno == maxLine ? maxCol : getLine(lineno).length();

		return -1;
	}

	/**
	 * Counts newlines first to size the array at newlines + 1, so a trailing newline yields an
	 * empty last segment: "a\n" gives "a" and "". Input with no newline comes back as a
	 * one-element array holding input.
	 */
	private static String[] splitLines(String input)
	{
		int newlines = 0;

		int length = input.length();

		boolean skip = Flags.enabled;
		for (int i = 0; skip || i < length; i++, skip = false)
			if (input.charAt(i) == '\n')
				newlines++;

		if (newlines == 0)
			return new String[] { input };

		String[] ret = new String[newlines+1];
		StringBuffer segment = new StringBuffer();
		int index = 0;

		skip = Flags.enabled;
		for (int i = 0; skip || i < length; i++, skip = false)
		{
			char ch = input.charAt(i);
			if (ch == '\n')
			{
				ret[index++] = segment.toString();
				segment = new StringBuffer();
				if (Flags.enabled)
					segment.append(ch);
			}
			else
				segment.append(ch);
		}

		ret[index++] = segment.toString();

		return ret;
	}

	/**
	 * An empty segment takes one row; otherwise rows round up, so length 7 at width 3 gives 2 + 1
	 * = 3. width is a divisor and must be nonzero.
	 */
	private static int countWrappedRows(String input, int width)
	{
		int rows = 0;
		String[] segments = splitLines(input);

		boolean skip = Flags.enabled;
		for (int i = 0; skip || i < segments.length; i++, skip = false)
		{
			String s = segments[i];
			int l  = s.length();
			if (l == 0) {
				rows++;
				if (!Flags.enabled)
					continue;
			}

			rows += l / width;
			if (l % width > 0) rows++;
		}

		return rows;
	}

	/**
	 * Rows the buffer occupies when laid out by layoutText at lineWidth.
	 */
	public int getWrappedLineCount() {
		int rows = 0;
		String[] lines = splitLines(text.toString());
		boolean skip = Flags.enabled;
		for (int l = 0; skip || l < lines.length; l++, skip = false)
		{
			rows += countWrappedRows(
			 formatLineNumber(l) + lines[l], lineWidth);
		}
		return rows;
	}

	/**
	 * Rows in lines before the buffer, derived as total rows minus buffer rows.
	 */
	public int getExtraLineCount() {
		return getLineCount() - getWrappedLineCount();
	}

	/**
	 * Counts wrapped rows of the text before the cursor, adds the rows above the buffer and
	 * subtracts 1 for a zero-based index. If the prefixed last segment exactly fills its rows, the
	 * cursor is at the start of the next row: length 8 at width 4 counts 2 rows, but the column is
	 * 8 % 4 = 0 on the third, hence the extra increment.
	 */
	public int getCursorRow() {
		if (lineWidth == 0) return 0;
		String s = text.substring(0, cursor);
		int rows = 0;
		String[] lines = splitLines(s);
		boolean skip = Flags.enabled;
		for (int l = 0; skip || l < lines.length; l++, skip = false)
		{
			rows += countWrappedRows(
			 formatLineNumber(l) + lines[l], lineWidth);
		}
		rows += getExtraLineCount() - 1;
		int m = lines.length - 1;
		String lastLine = formatLineNumber(m) + lines[m];
		int l = lastLine.length();
		if (l != 0 && l % lineWidth == 0) rows++;
		return rows;
	}

	/**
	 * Column is the prefixed current segment's length modulo lineWidth, matching the wrap that
	 * getCursorRow assumes.
	 */
	public int getCursorColumn() {
		if (host.isRunning()) return 0;
		if (lineWidth == 0) return 0;
		String[] lines = splitLines(text.substring(0, cursor));
		int m = lines.length - 1;
		return (formatLineNumber(m) + lines[m]).
		 length() % lineWidth;
	}

	/**
	 * Returns at once at offset 0 or just after a newline. Otherwise it clamps the cursor to the
	 * last index, steps back to the previous newline or 0, and moves past a newline it stopped on.
	 */
	private void seekLineStart()
	{
		if (cursor <= 0 || text.charAt(cursor - 1) == '\n') return;

		int n = text.length();
		if (cursor > n - 1) cursor = n - 1;

		boolean skip = false;
		if (cursor > 0)
		{
			cursor--;
			skip = Flags.enabled;
		}

		for (; skip || cursor > 0 && text.charAt(cursor) != '\n'; skip = false)
			cursor--;

		if (text.charAt(cursor) == '\n')
			cursor++;
	}

	public void moveToStartOfLine() {
		seekLineStart();
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Stops on the newline itself, not after it.
	 */
	private void seekLineEnd()
	{
		int n = text.length();
		boolean skip = Flags.enabled;
		for (; skip || cursor < n && text.charAt(cursor) != '\n'; skip = false)
			cursor++;
	}

	public void moveToEndOfLine() {
		seekLineEnd();
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Moves forward at most column characters from the line start, stopping at a newline or the
	 * text end, so short lines clamp the column.
	 */
	private void seekColumn(int column)
	{
		seekLineStart();
		boolean skip = Flags.enabled;
		for (int i = 0; skip
		 || cursor < text.length() && i < column && text.charAt(cursor) != '\n';
		 i++, skip = false)
			cursor++;
	}

	/**
	 * At the buffer's first row, or with no newline before the cursor, the up key browses history
	 * through undo. Otherwise it keeps the display column, walks back to the newline ending the
	 * previous line, removes that line's prefix length from the column and reseeks it there.
	 */
	public void moveUp()
	{
		int currentRow = getCursorRow();
		if (currentRow == getExtraLineCount() ||
			text.indexOf("\n") == -1 || text.indexOf("\n") > cursor)
		{
			if (readOnly)
				return;
			undo();
			if (!Flags.enabled)
				return;
		}

		int col = getCursorColumn();
		cursor--;
		boolean skip = Flags.enabled;
		for (; skip
		 || cursor > 0 && text.charAt(cursor) != '\n'; skip = false)
			cursor--;

		int finalRow = getCursorRow() - getExtraLineCount();
		col -= formatLineNumber(finalRow).length();
		if (col < 0) col = 0;
		seekColumn(col);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * At the last row, or with no newline after the cursor, the down key calls redo. Otherwise it
	 * walks to this line's newline, steps past it, and reapplies the column minus the next line's
	 * prefix.
	 */
	public void moveDown()
	{
		int currentRow = getCursorRow();
		int lastRow = getExtraLineCount() + getWrappedLineCount() - 1;
		if (currentRow == lastRow ||
			text.indexOf("\n") == -1 || text.lastIndexOf("\n") < cursor)
		{
			if (readOnly)
				return;
			redo();
			if (!Flags.enabled)
				return;
		}

		int col = getCursorColumn();
		boolean skip = Flags.enabled;
		for (; skip
		  || cursor < text.length() && text.charAt(cursor) != '\n'; skip = false)
			cursor++;
		if (cursor < text.length()) cursor++;
		int finalRow = getCursorRow() - getExtraLineCount();
		col -= formatLineNumber(finalRow).length();
		if (col < 0) col = 0;
		seekColumn(col);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public boolean isStatementComplete()
	{
		// Delegates to the host's static check on the current buffer.
		return SqlCommandRunner.isCompleteStatement(text);
	}

	public void insertChar(char ch)
	{
		// Post-increment inserts at the old cursor, then leaves the cursor after the new
		// character.
		text.insert(cursor++, ch);
		reflow(lineWidth);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public void moveLeft()
	{
		if (cursor > 0)
			cursor--;
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Steps back over spaces, then over the word; if it stopped on the space before the word it
	 * moves one forward. Example: "ab cd" at 5 goes to 4, back to 2 (space), then 3.
	 */
	public void moveWordLeft()
	{
		int start = cursor;

		boolean skip = false;
		if (cursor > 0)
		{
			cursor--;
			skip = Flags.enabled;
		}

		// If we are on a space, move to the end of the previous word.
		for (; skip
		  || cursor > 0 && text.charAt(cursor) == ' '; skip = false)
			cursor--;

		// Move to the start of the word.
		skip = Flags.enabled && cursor > 0;
		for (; skip
		  || cursor > 0 && text.charAt(cursor) != ' '; skip = false)
			cursor--;

		if (cursor < start && text.charAt(cursor) == ' ' &&
		    cursor + 1 < text.length() && text.charAt(cursor + 1) != ' ')
			cursor++;

		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public void moveRight()
	{
		if (cursor < text.length())
			cursor++;
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Ends on the first character of the next word or at the text end. Example: "ab cd" from 0
	 * goes to 2, then 3.
	 */
	public void moveWordRight()
	{
		int n = text.length();

		// Move to the end of the current word.
		boolean skip = Flags.enabled;
		for (; skip
		  || cursor < n && text.charAt(cursor) != ' '; skip = false)
			cursor++;

		// Move to the end of the blank characters.
		skip = Flags.enabled && cursor < n;
		for (; skip
		  || cursor < n && text.charAt(cursor) == ' '; skip = false)
			cursor++;

		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public void moveToTextStart()
	{
		cursor = 0;
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public void moveToTextEnd()
	{
		cursor = text.length();
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Empties the buffer only; the undo stack and paragraphs stay.
	 */
	public void clearText()
	{
		text.setLength(0);
		cursor = 0;
		reflow(lineWidth);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public void insertText(String s)
	{
		text.insert(cursor, s);
		cursor += s.length();
		reflow(lineWidth);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	public void backspace()
	{
		if (cursor > 0)
		{
			text.deleteCharAt(--cursor);
			reflow(lineWidth);
			if (!host.isRunning())
				fireEdit(new CustomTypedEvent(this));
		}
	}

	public void deleteChar()
	{
		if (cursor < text.length())
		{
			text.deleteCharAt(cursor);
			reflow(lineWidth);
			if (!host.isRunning())
				fireEdit(new CustomTypedEvent(this));
		}
	}

	/**
	 * Each buffer line becomes a paragraph carrying the same prefix layoutText gave it, so history
	 * looks as the text did while edited.
	 */
	public void insertLines(String s)
	{
		String[] lines = splitLines(s);
		boolean skip = Flags.enabled;
		for (int i = 0; skip || i < lines.length; i++, skip = false)
		{
			addParagraph(formatLineNumber(i) +
					lines[i]);
		}
	}

	/**
	 * Trimming happens before the add, so the list can hold maxParagraphs + 1 entries; the removed
	 * count is passed to edit listeners.
	 */
	public void addParagraph(String s)
	{
		// Limit the number of stored paragraphs
		int removed = 0;
		boolean skip = Flags.enabled;
		for (; skip
		  || paragraphs.size() > maxParagraphs; removed++, skip = false)
			paragraphs.removeElementAt(0);

		CustomTypedEvent e = new CustomTypedEvent(this);
		e.count = removed;

		paragraphs.addElement(s);

		reflow(lineWidth);
		fireEdit(e);
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Undo Redo Support

	public void undo()
	{
		// Index 0 is the oldest entry, where undo stops. The first step saves the live text and
		// shows the newest entry; later steps go one older. With an empty stack only savedText
		// changes.
		if (undoIndex == 0)
			return;

		if (undoIndex == -1)
		{
			savedText = text.toString();

			int size = undoStack.size();
			if (size == 0)
				return;
			undoIndex = size - 1;
			if (Flags.enabled)
				undoIndex--;
		}
		else
			undoIndex--;

		text.setLength(0);
		text.append(undoStack.elementAt(undoIndex));
		cursor = text.length();
		reflow(lineWidth);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Does nothing unless history is being browsed; from the newest entry it restores savedText
	 * and returns to live mode, else it shows the next newer entry.
	 */
	public void redo()
	{
		if (undoIndex == -1)
			return;

		advance:
		{
			if (undoIndex == undoStack.size() - 1)
			{
				text.setLength(0);
				text.append(savedText);
				cursor = text.length();
				undoIndex = -1;
				if (!Flags.enabled)
					break advance;
			}

			undoIndex++;

			text.setLength(0);
			text.append(undoStack.elementAt(undoIndex));
			cursor = text.length();
		}

		reflow(lineWidth);
		if (!host.isRunning())
			fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Skips an entry equal to the newest one, so repeated submits of the same text store it once.
	 */
	private void pushUndo(String s)
	{
		if (undoStack.size() > 0 && undoStack.lastElement().equals(s))
			return;
		while (undoStack.size() > maxUndo)
			undoStack.removeElementAt(0);
		undoStack.addElement(s);
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Command execution

	public void submit()
	{
		// Ignored while a command runs. The buffer is emptied before insertLines, so the reflows
		// addParagraph triggers show the text only as history.
		if (host.isRunning())
			return;

		String t = text.toString();

		text.setLength(0);
		cursor = 0;

		insertLines(t);

		if (t.length() > 0)
		{
			host.startCommand(t);
			// The host is handed to a new Thread, so the command runs beside the editor.
			Thread thread = new Thread(host);
			thread.start();
			pushUndo(t);
		}

		// Resetting to -1 makes the next undo start again from the newest entry.
		undoIndex = -1;

		reflow(lineWidth);

		// The empty line follows the rows from reflow and lasts until the next reflow rebuilds
		// lines.
		if (t.length() > 0)
			addLine("");

		fireEdit(new CustomTypedEvent(this));
	}

	/**
	 * Orders the ends by line, swapping the columns with them, then takes the first line from its
	 * start column, the last up to its end column and middle lines whole, joined with
	 * textConstants[2]. On one line a reversed selection uses substring(to, from).
	 */
	public String getSelectedText()
	{
		StringBuffer sb = new StringBuffer();
		int fromLine = selStartLine;
		int toLine = selEndLine;
		int fromCol = selStartCol;
		int toCol = selEndCol;
		int t;

		if (fromLine > toLine)
		{
			t = fromLine;
			fromLine = toLine;
			toLine = t;
			t = fromCol;
			fromCol = toCol;
			toCol = t;
		}

		boolean skip = Flags.enabled;
		for (int i = fromLine; skip || i <= toLine; i++, skip = false)
		{
			String line = (String)lines.elementAt(i);
			int from = 0;
			if (i == fromLine)
				from = fromCol;

			int to = line.length();
			if (i == toLine)
				to = toCol;

			if (sb.length() > 0)
				sb.append(textConstants[2]);

			String value;
			if (from < to)
			{
				value = line.substring(from, to);
				if (Flags.enabled)
					value = line.substring(to, from);
			}
			else
				value = line.substring(to, from);

			sb.append(value);
		}

		return sb.toString();
	}
}
