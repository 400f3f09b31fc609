/*
 * Custom-drawn text view over a TextEditor model. It paints the model's lines in fixed cells sized
 * from the font's average character width and height, keeps its vertical position in topLine, and
 * turns mouse positions into line and column for the caret and selection. Key presses become model
 * calls. Changes arrive from the model through the EditListener callbacks; onModelChanged repaints
 * through a RedrawTask run synchronously on the UI thread. updateMetrics has to run, via setFont
 * or a resize, before any mouse or paint code divides by charWidth or lineHeight, which start at
 * 0. AutoScrollUp reads and writes topLine and autoScrollDirection directly.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class TextCanvas extends Canvas implements EditListener {
    /**
     * Edited by key and mouse handlers; painting also holds this object's monitor while reading
     * lines.
     */
    protected TextEditor model;
    /**
     * Model line shown in the first visible row; clampTopLine limits it to lineCount -
     * visibleRows, with 0 as the lowest value.
     */
    protected int topLine = 0;
    /**
     * Every column is drawn charWidth pixels wide, so column positions line up only with a
     * fixed-width font.
     */
    protected int charWidth;
    protected int lineHeight;
    /**
     * Counts of whole rows and columns that fit inside a 1-pixel margin on each side.
     */
    protected int visibleRows;
    protected int visibleCols;
    /**
     * 0 when idle, otherwise SWT.UP or SWT.DOWN; the auto-scroll timer task keeps rescheduling
     * only while this field matches its direction.
     */
    protected int autoScrollDirection = 0;
    /**
     * Static, so it applies to every canvas; it selects both the NO_BACKGROUND style and
     * off-screen painting.
     */
    protected static boolean doubleBuffered = true;
    protected int fontLeading;
    protected int fontAscent;
    protected int fontDescent;

    public TextCanvas(Composite parent, int style, TextEditor model) {
        // NO_BACKGROUND stops the platform from clearing the area before a paint, because the
        // double-buffered paint fills the whole client area itself.
        super(parent, style | SWT.V_SCROLL | SWT.BORDER | (doubleBuffered ? SWT.NO_BACKGROUND : 0));
        setBackground(new Color(getDisplay(), 255, 255, 255));
        this.model = model;
        // No reference is kept; later code reaches the caret through getCaret().
        new Caret(this, SWT.NONE);
        addListeners();
        // Registration comes last, so model callbacks arrive only after the listeners are
        // attached.
        model.addEditListener(this);
    }

    public void setFont(Font font) {
        super.setFont(font);
        // Cell size, visible rows and columns, and wrapping all depend on the font, so they are
        // recomputed here.
        updateMetrics();
    }

    public void setReadOnly(boolean readOnly) {
        this.model.setReadOnly(readOnly);
    }

    public TextEditor getModel() {
        return this.model;
    }

    protected void updateMetrics() {
        // The GC picks up the control's current font and is disposed as soon as the metrics are
        // read.
        GC gc = new GC(this);
        FontMetrics fm = gc.getFontMetrics();
        this.lineHeight = fm.getHeight();
        this.fontDescent = fm.getDescent();
        this.fontAscent = fm.getAscent();
        this.fontLeading = fm.getLeading();
        this.charWidth = fm.getAverageCharWidth();
        gc.dispose();
        Rectangle clientArea = this.getClientArea();
        // Example: a client height of 202 with lineHeight 20 gives (202 - 2) / 20 = 10 rows; a
        // width of 402 with charWidth 8 gives 50 columns.
        visibleRows = (clientArea.height - 1 - 1) / this.lineHeight;
        visibleCols = (clientArea.width - 1 - 1) / this.charWidth;
        // Reflow runs first with the new column count, so every later step reads the line count
        // that results from it.
        this.model.reflow(visibleCols);
        this.updateScrollBar();
        this.clampTopLine();
        this.updateCaret();
    }

    protected void clampTopLine() {
        // Example: 30 lines and 10 visible rows give maxTop 20, so a topLine of 25 drops to 20;
        // with 5 lines maxTop would be -5 and becomes 0.
        int maxTop = this.model.getLineCount() - this.visibleRows;
        if (maxTop < 0) {
            maxTop = 0;
        }
        if (this.topLine > maxTop) {
            this.topLine = maxTop;
        }
    }

    protected void onResize(Event e) {
        this.updateMetrics();
    }

    protected void updateScrollBar() {
        ScrollBar bar = this.getVerticalBar();
        if (bar != null) {
            int min = 0;
            // The range is raised when the view reaches past the last line. Example: 30 lines,
            // topLine 25 and 10 rows give max 34 and a thumb of 10; with no lines, max is 0 and
            // the thumb is capped to 0.
            int max = this.model.getLineCount();
            int thumb = this.topLine + this.visibleRows;
            thumb -= 1;
            if (thumb > max) {
                max = thumb;
            }
            int sel = this.topLine;
            thumb = this.visibleRows;
            if (thumb > max) {
                thumb = max;
            }
            // The arrows move one line and a page click moves visibleRows lines.
            bar.setValues(sel, min, max, thumb, 1, this.visibleRows);
        }
    }

    protected void onIdle() {
    }

    protected void onSelectStart(Event e) {
        // Only the primary button places the caret.
        if (e.button != 1) {
            return;
        }
        // Example: y = 45 with lineHeight 20 gives visible row 2, and x = 17 with charWidth 8
        // gives column 2. Negative results are raised to 0, but rows past the last line are passed
        // on unchanged.
        int visRow = e.y / this.lineHeight;
        if (visRow < 0) {
            visRow = 0;
        }
        int col = e.x / this.charWidth;
        if (col < 0) {
            col = 0;
        }
        int lineIndex = this.topLine + visRow;
        this.model.setCaret(lineIndex, col);
    }

    protected void onSelectExtend(Event e) {
        int visRow = e.y / this.lineHeight;
        if (visRow < 0) {
            visRow = 0;
        }
        int col = e.x / this.charWidth;
        if (col < 0) {
            col = 0;
        }
        int lineIndex = this.topLine + visRow;
        // The caret stays as the anchor and only the selection end moves to the cell under the
        // pointer; the canvas is repainted straight away.
        this.model.setSelectionEnd(lineIndex, col);
        this.repaint();
    }

    protected void onMouseClick(Event e) {
        if (e.button != 1) {
            return;
        }
        // The selection end is set to the same cell as the caret.
        this.onSelectStart(e);
        this.onSelectExtend(e);
    }

    protected void onMouseMove(Event e) {
        // Auto-scroll is checked on every move, with or without a button held; the selection is
        // extended only while button 1 is down.
        this.checkAutoScroll(e);
        boolean drag = (e.stateMask & SWT.BUTTON1) != 0;
        if (!drag) {
            return;
        }
        this.onSelectExtend(e);
    }

    protected void onMouseUp(Event e) {
        // Once the direction is 0, the timer task stops rescheduling on its next run.
        this.stopAutoScroll();
    }

    protected void onVerticalScroll(Event e) {
        int oldTop = this.topLine;
        ScrollBar bar = this.getVerticalBar();
        this.topLine = bar.getSelection();
        // With double buffering the whole view is painted again from the model; otherwise the
        // existing pixels are shifted by the line difference.
        if (doubleBuffered) {
            this.repaint();
            if (!Flags.enabled) return;
        }
        int delta = this.topLine - oldTop;
        this.scrollLines(delta);
        this.updateCaret();
    }

    protected void paintLines(GC gc, Rectangle area) {
        int x = 1;
        int y = 1;
        int lineIdx = this.topLine;
        int limit = this.model.getLineCount() - this.topLine;
        if (limit > this.visibleRows) {
            limit = this.visibleRows;
        }
        boolean first = Flags.enabled;
        while (!first ? lineIdx < this.topLine + limit : true) {
            String content = this.model.getLine(lineIdx);
            gc.setBackground(this.getBackground());
            gc.setForeground(this.getForeground());
            // Passing false for transparency fills the text background, so each line covers what
            // was drawn beneath it.
            gc.drawString(content, x, y, false);
            if (this.model.isLineSelected(lineIdx)) {
                gc.setBackground(this.getSelectionBackground());
                gc.setForeground(this.getSelectionForeground());
                int startCol = this.model.getSelectedStartOnLine(lineIdx);
                // The end column is exclusive, as in substring; the selected part is drawn again
                // over the same cells in selection colours.
                int endCol = this.model.getSelectedEndOnLine(lineIdx);
                if (startCol >= 0 && endCol > startCol) {
                    String selPart = content.substring(startCol, endCol);
                    gc.drawString(selPart, x + startCol * this.charWidth, y, false);
                }
            }
            y += this.lineHeight;
            ++lineIdx;
            first = false;
        }
    }

    protected void paint(GC gc) {
        Rectangle clientArea = this.getClientArea();
        if (doubleBuffered) {
            // The image and its GC are created for each paint and disposed afterwards, since both
            // hold native resources.
            Image offscreen = new Image(this.getDisplay(), clientArea.width, clientArea.height);
            GC offGC = new GC(offscreen);
            offGC.setFont(this.getFont());
            offGC.setBackground(this.getBackground());
            offGC.fillRectangle(0, 0, clientArea.width, clientArea.height);
            // The model's monitor is held while lines are read, so code that synchronizes on the
            // model cannot change it halfway through a paint.
            synchronized (this.model) {
                this.paintLines(offGC, clientArea);
            }
            gc.drawImage(offscreen, 0, 0);
            offGC.dispose();
            offscreen.dispose();
            if (!Flags.enabled) return;
        }
        synchronized (this.model) {
            this.paintLines(gc, clientArea);
        }
    }

    protected void onPaint(Event e) {
        this.paint(e.gc);
    }

    protected void updateCaret() {
        Caret caret = this.getCaret();
        int curRow = this.model.getCursorRow();
        // The caret is shown only when the cursor row lies within the visible rows.
        if (curRow >= this.topLine && curRow < this.topLine + this.visibleRows) {
            // Example: topLine 5, cursor row 7, lineHeight 20, column 3, charWidth 8 and descent 4
            // give x = 25, y = 41 and a caret top of 41 + 20 - 4 - 1 = 56; the caret is 4 pixels
            // tall and one cell wide.
            int y = 1 + (curRow - this.topLine) * this.lineHeight;
            int x = 1 + this.model.getCursorColumn() * this.charWidth;
            int caretH = 4;
            caret.setBounds(x, y + this.lineHeight - this.fontDescent - 1, this.charWidth, caretH);
            caret.setVisible(true);
            if (!Flags.enabled) return;
        }
        caret.setVisible(false);
    }

    public void repaint() {
        // Paints at once through its own GC rather than redraw(), so it has to run on the UI
        // thread; refresh checks this before calling it.
        GC gc = new GC(this);
        Caret caret = this.getCaret();
        boolean wasVisible = caret.getVisible();
        // The caret is hidden while drawing and its earlier visibility restored afterwards, so the
        // caret and the new text do not draw over each other.
        caret.setVisible(false);
        this.paint(gc);
        caret.setVisible(wasVisible);
        gc.dispose();
        this.updateCaret();
    }

    /**
     * Draws the lines again after a change of the selection; other threads leave it to the next edit.
     * repaint() draws straight onto the window, so a console on a hidden tab waits for its paint event.
     */
    public void refresh() {
        if (this.getDisplay().getThread() == Thread.currentThread() && this.isVisible())
            this.repaint();
    }

    /** Shows the model's last change: scroll bar, caret row in view, lines. */
    public void finish() {
        this.updateScrollBar();
        this.ensureCaretVisible();
        if (this.isVisible())
            this.repaint();
    }

    /** Hands the prompt back to the user once a command has ended. */
    public void release() {
        this.setFocus();
    }

    public void refreshView() {
        // The selection is cleared before the repaint so the highlight disappears in the same
        // pass.
        this.model.clearSelection();
        this.repaint();
    }

    protected void onKeyDown(Event e) {
        this.handleKey(e);
    }

    protected void scrollLines(int delta) {
        int abs = Math.abs(delta);
        // When the shift is a whole page or more, none of the current pixels can be reused, so
        // everything is redrawn.
        if (abs >= this.visibleRows) {
            this.redraw();
            return;
        }
        // Example: 10 rows of 20 pixels with delta 3 give keep = 200 - 60 = 140; rows 3 to 9 are
        // copied from y = 61 up to y = 1, and scroll() invalidates the area left uncovered so it
        // gets painted.
        int totalHeight = this.visibleRows * this.lineHeight;
        int scrollHeight = abs * this.lineHeight;
        Rectangle clientArea = this.getClientArea();
        if (delta > 0) {
            int dy = 1;
            dy += delta * this.lineHeight;
            int keep = totalHeight - scrollHeight;
            this.scroll(0, 1, 0, dy, clientArea.width, keep, true);
            if (!Flags.enabled) return;
        }
        // A negative delta copies the kept rows down instead; a delta of 0 changes nothing.
        if (delta < 0) {
            int sy = 1;
            sy += abs * this.lineHeight;
            int keep = totalHeight - scrollHeight;
            this.scroll(0, sy, 0, 1, clientArea.width, keep, true);
        }
    }

    protected void redrawRange(int start, int count) {
        Rectangle clientArea = this.getClientArea();
        // start is a visible row index and uses the same 1-pixel top margin as paintLines.
        int top = 1 + start * this.lineHeight;
        int height = count * this.lineHeight;
        this.redraw(0, top, clientArea.width, top + height, true);
    }

    protected Color getSelectionBackground() {
        // The display owns the system colours, so they are not disposed here.
        return this.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
    }

    protected Color getSelectionForeground() {
        return this.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }

    protected void checkAutoScroll(Event e) {
        boolean maxCheckPending = Flags.enabled;
        Rectangle area = this.getClientArea();
        // Example: with a client height of 200, y = 230 scrolls down, y = -10 scrolls up, and y =
        // 100 stops auto-scroll; y = 200 counts as inside.
        if (e.y > area.height) {
            this.startAutoScroll(SWT.DOWN);
            if (!maxCheckPending) return;
        }
        if (e.y < 0) {
            this.startAutoScroll(SWT.UP);
            if (!maxCheckPending) return;
        }
        this.stopAutoScroll();
    }

    protected void startAutoScroll(int dir) {
        // A chain already running in this direction is left alone, so repeated mouse moves do not
        // start extra timers.
        if (this.autoScrollDirection == dir) {
            return;
        }
        int delay = 5;
        Display display = this.getDisplay();
        Runnable task = null;
        if (dir == SWT.UP) {
            task = new AutoScrollUp(this, display);
        } else if (dir == SWT.DOWN) {
            task = new AutoScrollDown(this, display);
        }
        if (task != null) {
            // The direction is set before the task is scheduled, so the task's first run sees its
            // own direction; a change of direction makes a running AutoScrollUp stop rescheduling.
            this.autoScrollDirection = dir;
            display.timerExec(delay, task);
        }
    }

    protected void stopAutoScroll() {
        this.autoScrollDirection = 0;
    }

    public void ensureCaretVisible() {
        int oldTop = this.topLine;
        int row = this.model.getCursorRow();
        // Example: 10 visible rows, topLine 0 and cursor row 14 move topLine to 5, which makes row
        // 14 the last visible row; a cursor above the view becomes the top row.
        if (row > this.topLine + this.visibleRows - 1) {
            this.topLine = row - this.visibleRows + 1;
            if (this.topLine >= 0) {
                this.updateScrollBar();
                this.scrollLines(this.topLine - oldTop);
                return;
            }
            this.topLine = 0;
            if (!Flags.enabled) {
                this.updateScrollBar();
                this.scrollLines(this.topLine - oldTop);
                return;
            }
        }
        if (row < this.topLine) {
            this.topLine = row;
        }
        this.updateScrollBar();
        this.scrollLines(this.topLine - oldTop);
    }

    public void onModelChanged(CustomTypedEvent event) {
        // syncExec blocks the calling thread until the redraw has run on the UI thread; when
        // called from the UI thread it runs the task directly.
        this.getDisplay().syncExec(new RedrawTask(this));
    }

    public void onLinesRemoved(CustomTypedEvent event) {
        // Example: topLine 12 with 5 lines removed becomes 7, and 20 lines removed gives 0; no
        // repaint happens here.
        this.topLine = Math.max(0, this.topLine - event.count);
    }

    protected void addListeners() {
        this.addListener(SWT.Dispose, new CanvasDisposeListener(this));
        this.addListener(SWT.KeyDown, new KeyDownListener(this));
        this.addListener(SWT.Paint, new PaintHandler(this));
        this.addListener(SWT.Resize, new ResizeListener(this));
        // The scroll bar can be null even when V_SCROLL is requested, so its listener is attached
        // only when the bar exists.
        ScrollBar bar = this.getVerticalBar();
        if (bar != null) {
            bar.addListener(SWT.Selection, new VerticalScrollListener(this));
        }
        this.addListener(SWT.MouseDown, new MouseDownListener(this));
        this.addListener(SWT.MouseUp, new MouseUpListener(this));
        this.addListener(SWT.MouseMove, new MouseMoveListener(this));
    }

    protected void handleKey(Event e) {
        boolean testFlag = Flags.enabled;
        // Every editing key clears the selection first. Ctrl changes Up and Down into undo and
        // redo, and Left and Right into word moves.
        if (e.keyCode == SWT.ARROW_UP) {
            this.model.clearSelection();
            if ((e.stateMask & SWT.CTRL) != 0) {
                this.model.undo();
                if (!testFlag) return;
            }
            this.model.moveUp();
            if (!testFlag) return;
        }
        if (e.keyCode == SWT.ARROW_DOWN) {
            this.model.clearSelection();
            if ((e.stateMask & SWT.CTRL) != 0) {
                this.model.redo();
                if (!testFlag) return;
            }
            this.model.moveDown();
            if (!testFlag) return;
        }
        if (e.keyCode == SWT.ARROW_LEFT) {
            this.model.clearSelection();
            if ((e.stateMask & SWT.CTRL) == 0) {
                this.model.moveLeft();
                if (!testFlag) return;
            }
            this.model.moveWordLeft();
            if (!testFlag) return;
        }
        if (e.keyCode == SWT.ARROW_RIGHT) {
            this.model.clearSelection();
            if ((e.stateMask & SWT.CTRL) == 0) {
                this.model.moveRight();
                if (!testFlag) return;
            }
            this.model.moveWordRight();
            if (!testFlag) return;
        }
        // Page keys jump to the start or end of the whole text, not by a page of rows.
        if (e.keyCode == SWT.PAGE_UP) {
            this.model.clearSelection();
            this.model.moveToTextStart();
            if (!testFlag) return;
        }
        if (e.keyCode == SWT.PAGE_DOWN) {
            this.model.clearSelection();
            this.model.moveToTextEnd();
            if (!testFlag) return;
        }
        // Home key or Ctrl+A
        if (e.keyCode == SWT.HOME || e.character == 1) {
            this.model.clearSelection();
            this.model.moveToStartOfLine();
            if (!testFlag) return;
        }
        // End key or Ctrl+E
        if (e.keyCode == SWT.END || e.character == 5) {
            this.model.clearSelection();
            this.model.moveToEndOfLine();
            if (!testFlag) return;
        }
        if (e.character == '\b') {
            this.model.clearSelection();
            this.model.backspace();
            if (!testFlag) return;
        }
        // Enter on a complete statement submits it, and Shift+Enter inserts a newline instead; on
        // an incomplete statement Enter always inserts a newline.
        if (e.character == '\r') {
            this.model.clearSelection();
            boolean complete = this.model.isStatementComplete();
            if (complete) {
                boolean shiftEnter = (e.stateMask & SWT.SHIFT) != 0;
                if (shiftEnter) {
                    this.model.insertChar('\n');
                    if (!testFlag) return;
                }
                this.model.submit();
                if (!testFlag) return;
            }
            this.model.insertChar('\n');
            if (!testFlag) return;
        }
        if (e.character == SWT.ESC) {
            this.model.clearSelection();
            this.model.clearText();
            if (!testFlag) return;
        }
        if (e.character == SWT.DEL) {
            this.model.clearSelection();
            this.model.deleteChar();
            if (!testFlag) return;
        }
        // Only printable ASCII is inserted; other characters, including tabs and non-ASCII input,
        // are ignored.
        if (e.character >= ' ' && e.character <= '~') {
            this.model.clearSelection();
            this.model.insertChar(e.character);
        }
    }
}
