/*
 * Autoscroll step for drag-selection in a ScrollTable heading down. Each run advances the table's
 * top row, moves the selection end to the last visible row and to the column under the cursor,
 * then redraws. It reschedules itself until the table's scroll direction is no longer down.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

final class DownwardDragScroller implements Runnable {
   final ScrollTable owner;
   private final Display display;
   DownwardDragScroller(ScrollTable table, Display display) {
      this.owner = table;
      this.display = display;
   }

   // Keeps scrolling down and extending the selection while the drag direction is down (SWT.DOWN)
   public void run() {
      if(ScrollTable.getScrollDirection(this.owner) == SWT.DOWN) {
         // With 50 rows and 20 visible rows, rowLimit is 51, and scrolling stops once the top row
         // reaches 31.
         int rowLimit = ScrollTable.getRows(this.owner).size() + 1;
         if(ScrollTable.getTopRow(this.owner) + ScrollTable.getVisibleRows(this.owner) < rowLimit) {
            Rectangle clientArea = this.owner.getClientArea();
            Point cursor = this.owner.toControl(this.display.getCursorLocation());
            // A cursor more than 100 pixels below the bottom edge scrolls 5 rows per tick, or 6
            // when modeFlag is non-zero; a cursor closer than that scrolls 1 row.
            if(cursor.y > clientArea.height + 100) {
               ScrollTable.setTopRow(this.owner, ScrollTable.getTopRow(this.owner) + 5);
               if(ScrollTable.modeFlag != 0) {
                  ScrollTable.setTopRow(this.owner, ScrollTable.getTopRow(this.owner) + 1);
               }
            } else {
               ScrollTable.setTopRow(this.owner, ScrollTable.getTopRow(this.owner) + 1);
            }

            // Clamps overshoot: a top row of 28 plus 5 gives 33, and 33 + 20 = 53 exceeds 51, so
            // the top row becomes 31.
            if(ScrollTable.getTopRow(this.owner) + ScrollTable.getVisibleRows(this.owner) > rowLimit) {
               ScrollTable.setTopRow(this.owner, rowLimit - ScrollTable.getVisibleRows(this.owner));
            }

            int column = this.owner.getColumnAtX(cursor.x);
            if(column == -1) {
               // When the cursor is outside every column, a position left of the control maps to
               // the first column and any other position to the last.
               column = cursor.x < 0?0:ScrollTable.getColumnCount(this.owner) - 1;
            }

            // The end row is clamped to the last row index so the selection never points past the
            // data.
            ScrollTable.selectionOf(this.owner).endRow = ScrollTable.getTopRow(this.owner) + ScrollTable.getVisibleRowCount(this.owner);
            if(ScrollTable.selectionOf(this.owner).endRow > ScrollTable.getRows(this.owner).size() - 1) {
               ScrollTable.selectionOf(this.owner).endRow = ScrollTable.getRows(this.owner).size() - 1;
            }

            ScrollTable.selectionOf(this.owner).endColumn = column;
            this.owner.redrawTable();
            this.owner.updateScrollBars();
         }

         // Reschedules every 5 ms even after the bottom is reached, so the loop ends only when the
         // direction changes.
         this.display.timerExec(5, this);
      }

   }
}
