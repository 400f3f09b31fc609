import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Scrolls the table up while a drag selection is held above it.
 *
 */
final class UpwardDragScroller implements Runnable {

  /** The table to scroll */
  final ScrollTable table;

  /** The display used to access the mouse-position */
  private final Display display;

  /**
   * Constructs the task for the specified scroll-table.
   *
   * @param table  the table to scroll every now and then
   * @param display  the display that stores the mouse-cursor
   */
  UpwardDragScroller(ScrollTable table, Display display) {
    this.table = table;
    this.display = display;
  }

  /**
   * While the scroll direction is SWT.UP, moves the top row up and
   * reschedules itself; otherwise the task stops.
   */
  public void run() {
    if (ScrollTable.getScrollDirection(table) == SWT.UP) {
      if (ScrollTable.getTopRow(table) != 0) {
        Point location = table.toControl(display.getCursorLocation());
        if (location.y < -100) {
          ScrollTable.setTopRow(table, ScrollTable.getTopRow(table) - 5);
          if (ScrollTable.modeFlag != 0) {
            ScrollTable.setTopRow(table, ScrollTable.getTopRow(table) - 1);
          }
        } else {
          ScrollTable.setTopRow(table, ScrollTable.getTopRow(table) - 1);
        }

        if (ScrollTable.getTopRow(table) < 0) {
          ScrollTable.setTopRow(table, 0);
        }

        int col = table.getColumnAtX(location.x);
        if (col == -1) {
          col = (location.x < 0) ? 0 : ScrollTable.getColumnCount(table) - 1;
        }

        ScrollTable.selectionOf(table).endRow = ScrollTable.getTopRow(table);
        ScrollTable.selectionOf(table).endColumn = col;

        table.redrawTable();
        table.updateScrollBars();
      }
      display.timerExec(5, this);
    }
  }
}
