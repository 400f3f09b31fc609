import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Sets the columns of the result table (count and header labels) from the
 * meta data of a result set; run in the UI thread by SqlCommandRunner.
 */
final class ColumnHeaderRunnable implements Runnable {
   final SqlCommandRunner owner;
   private final ScrollTable table;
   private final ResultSetMetaData metaData;

   ColumnHeaderRunnable(SqlCommandRunner owner, ScrollTable table, ResultSetMetaData metaData) {
      this.owner = owner;
      this.table = table;
      this.metaData = metaData;
   }

   public void run() {
      try {
         TableUtil.fillColumns(this.table, this.metaData);
      } catch (SQLException e) {
         SqlCommandRunner.getConsole(this.owner).addParagraph(e.getMessage());
         SqlCommandRunner.getWindow(this.owner).setStatusInt(e.getErrorCode());
      }
   }
}
