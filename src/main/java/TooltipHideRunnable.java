/**
 * Hides the table's tooltip if the tooltip token has not changed since this
 * task was created.
 */
final class TooltipHideRunnable implements Runnable {

  // The tooltip token at construction time
  Object snapshot;

  // The table to monitor for changes
  final ScrollTable table;

  TooltipHideRunnable(ScrollTable table) {
    this.table = table;
    snapshot = ScrollTable.getTooltipToken(table);
  }

  public void run() {
    if (snapshot == ScrollTable.getTooltipToken(table)) {
      table.hideTooltip();
    }
  }
}
