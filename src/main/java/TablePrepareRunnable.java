/**
 * Empties the result table (rows, columns and selection) before a new result
 * set is loaded into it; run in the UI thread by SqlCommandRunner.
 */
final class TablePrepareRunnable implements Runnable {
   final SqlCommandRunner owner;
   private final ScrollTable table;

   TablePrepareRunnable(SqlCommandRunner owner, ScrollTable table) {
      this.owner = owner;
      this.table = table;
   }

   public void run() {
      this.table.reset();
      this.table.redrawTable();
   }
}
