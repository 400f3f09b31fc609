import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Task for auto-scrolling the table.
 *
 */
final class AutoScrollTask implements Runnable {

  /** The editor wrapped by the AutoScrollTask */
  final ScrollTable editor;

  /** The display used to access the mouse-position */
  private final Display display;

  /**
   * Constructs an AutoScrollTask to wrap the specified scroll-table.
   *
   * @param editor  the editor to scroll every now and then
   * @param display  the display that stores the mouse-cursor
   */
  AutoScrollTask(ScrollTable editor, Display display) {
    this.editor = editor;
    this.display = display;
  }

  /**
   * While the scroll direction is 128 (upwards), moves the top row up and
   * reschedules itself; otherwise the task stops.
   */
  public void run() {
    if (ScrollTable.getScrollDirection(editor) == SWT.UP) {
      if (ScrollTable.getTopRow(editor) != 0) {
        Point location = editor.toControl(display.getCursorLocation());
        if (location.y < -100) {
          ScrollTable.setTopRow(editor, ScrollTable.getTopRow(editor) - 5);
          if (ScrollTable.modeFlag != 0) {
            ScrollTable.setTopRow(editor, ScrollTable.getTopRow(editor) - 1);
          }
        } else {
          ScrollTable.setTopRow(editor, ScrollTable.getTopRow(editor) - 1);
        }

        if (ScrollTable.getTopRow(editor) < 0) {
          ScrollTable.setTopRow(editor, 0);
        }

        int col = editor.getColumnAtX(location.x);
        if (col == -1) {
          col = (location.x < 0) ? 0 : ScrollTable.getColumnCount(editor) - 1;
        }

        ScrollTable.selectionOf(editor).endRow = ScrollTable.getTopRow(editor);
        ScrollTable.selectionOf(editor).endColumn = col;

        editor.redrawTable();
        editor.updateScrollBars();
      }
      display.timerExec(5, this);
    }
  }
}
