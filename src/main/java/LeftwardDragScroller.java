/*
 * Autoscroll step for drag-selection in a ScrollTable moving left. Each run shifts the horizontal
 * offset 25 pixels toward zero, points the selection end at the cell under the cursor, then
 * redraws. It reschedules itself while the scroll direction stays left.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

final class LeftwardDragScroller implements Runnable {
   final ScrollTable owner;
   private final Display display;
   LeftwardDragScroller(ScrollTable table, Display display) {
      this.owner = table;
      this.display = display;
   }

   // Keeps scrolling left and extending the selection while the drag direction is left (SWT.LEFT)
   public void run() {
      if(ScrollTable.getScrollDirection(this.owner) == SWT.LEFT) {
         if(ScrollTable.getLeftOffset(this.owner) > 0) {
            Point cursor = this.owner.toControl(this.display.getCursorLocation());
            // An offset of 10 becomes -15 and is clamped to 0, so scrolling halts at the left
            // edge.
            ScrollTable.setLeftOffset(this.owner, ScrollTable.getLeftOffset(this.owner) - 25);
            if(ScrollTable.getLeftOffset(this.owner) < 0) {
               ScrollTable.setLeftOffset(this.owner, 0);
            }

            int column = this.owner.getColumnAtX(cursor.x);
            if(column == -1) {
               // When the cursor is outside every column, a position left of the control maps to
               // column 0 and any other position to the last column.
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

         // Runs again in 5 ms while the direction is left, even once the offset is already 0.
         this.display.timerExec(5, this);
      }

   }
}
