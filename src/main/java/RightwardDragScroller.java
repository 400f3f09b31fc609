/*
 * Autoscroll step for drag-selection in a ScrollTable moving right. Each run shifts the horizontal
 * offset 25 pixels, never past the content width plus 5, points the selection end at the cell
 * under the cursor, then redraws. It reschedules itself while the scroll direction stays right.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

final class RightwardDragScroller implements Runnable {
   final ScrollTable owner;
   private final Display display;
   RightwardDragScroller(ScrollTable table, Display display) {
      this.owner = table;
      this.display = display;
   }

   // Keeps scrolling right and extending the selection while the drag direction is right (SWT.RIGHT)
   public void run() {
      if(ScrollTable.getScrollDirection(this.owner) == SWT.RIGHT) {
         Rectangle clientArea = this.owner.getClientArea();
         int widthLimit = this.owner.getTotalWidth() + 5;
         if(ScrollTable.getLeftOffset(this.owner) + clientArea.width < widthLimit) {
            Point cursor = this.owner.toControl(this.display.getCursorLocation());
            ScrollTable.setLeftOffset(this.owner, ScrollTable.getLeftOffset(this.owner) + 25);
            // With a total width of 600 and a client width of 400, the limit is 605; an offset of
            // 190 grows to 215, which overshoots, and is clamped to 205.
            if(ScrollTable.getLeftOffset(this.owner) + clientArea.width > widthLimit) {
               ScrollTable.setLeftOffset(this.owner, widthLimit - clientArea.width);
            }

            int column = this.owner.getColumnAtX(cursor.x);
            if(column == -1) {
               // When the cursor is outside every column, a position left of the control picks
               // column 0 and any other position the last column.
               column = cursor.x < 0?0:ScrollTable.getColumnCount(this.owner) - 1;
            }

            ScrollTable.selectionOf(this.owner).endColumn = column;
            int row = this.owner.getRowAtY(cursor.y);
            if(row == -1) {
               // When the cursor is off every row, a position at or above the header height maps
               // to row 0, and any other position to the last row.
               row = cursor.y <= ScrollTable.getHeaderHeight(this.owner)?0:ScrollTable.getRows(this.owner).size() - 1;
            }

            ScrollTable.selectionOf(this.owner).endRow = row;
            this.owner.redrawTable();
            this.owner.updateScrollBars();
         }

         // Runs again in 5 ms while the direction is right, even when no further scrolling is
         // possible.
         this.display.timerExec(5, this);
      }

   }
}
