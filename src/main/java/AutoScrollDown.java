/*
 * Scrolls a text canvas down one line per timer tick while its auto-scroll direction is SWT.DOWN,
 * extending the selection to the mouse column on the last visible row.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

final class AutoScrollDown
implements Runnable {
    final TextCanvas canvas;
    private final Display display;

    AutoScrollDown(TextCanvas canvas, Display display) {
        this.canvas = canvas;
        this.display = display;
    }

    public void run() {
        if (canvas.autoScrollDirection == SWT.DOWN) {
            if (canvas.topLine + canvas.visibleRows < canvas.model.getLineCount()) {
                canvas.topLine++;
                Point mouse = this.display.getCursorLocation();
                mouse = canvas.toControl(mouse);
                int col = mouse.x / canvas.charWidth;
                // A mouse left of the canvas gives a negative column, which becomes 0. For
                // example, x = -12 with charWidth 8 gives -1, then 0.
                col = Math.max(col, 0);
                canvas.model.setSelectionEnd(canvas.topLine + canvas.visibleRows - 1, col);
                canvas.repaint();
                canvas.updateScrollBar();
            }
            // The task reschedules itself even at the last line, so it keeps polling until the
            // direction changes.
            this.display.timerExec(5, this);
        }
    }
}
