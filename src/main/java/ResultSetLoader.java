/*
 * Streams rows from an Oracle result set into a ScrollTable, turning each column into text
 * according to its JDBC type, and reports the row count to the SqlCommandRunner console. After
 * every row it pumps pending UI events, which keeps the window responsive and lets the user
 * cancel. Column widths are computed when the 51st row arrives, or at the end for shorter results.
 * A SQLException ends the loop; its message goes to the console and its error code to the main
 * window status.
 */
import java.sql.Clob;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.OracleResultSet;
import oracle.sql.DATE;


final class ResultSetLoader implements Runnable {
   final SqlCommandRunner owner;
   private final OracleResultSet resultSet;
   private final ScrollTable writer;
   private final int columnCount;
   private final ResultSetMetaData metaData;
   /**
    * Console texts for the final count line and the cancel notice, filled by the static block.
    */
   private static String[] labels;

   static {
      // decode the obfuscated string constants
      String[] encoded = {"", "", ""};
      String[] decoded = new String[3];

      // Each character is XORed with a key picked by its index modulo 5.
      for(int entry = 0; entry < encoded.length; entry++) {
         char[] chars = encoded[entry].toCharArray();

         for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
            case 0:
               key = 79;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 57;
               break;
            case 3:
               key = 73;
               break;
            default:
               key = 69;
            }

            chars[index] = (char)(chars[index] ^ key);
         }

         decoded[entry] = (new String(chars)).intern();
      }

      labels = decoded;
   }

   ResultSetLoader(SqlCommandRunner owner, OracleResultSet resultSet, ScrollTable writer, int columnCount, ResultSetMetaData metaData) {
      this.owner = owner;
      this.resultSet = resultSet;
      this.writer = writer;
      this.columnCount = columnCount;
      this.metaData = metaData;
   }

   public void run() {
      boolean flag = Flags.enabled;
      int rowCount = 0;
      // Row index at which widths are first measured. For example, with 200 rows the widths are
      // computed when index 50 (the 51st row) is filled, and not again at the end.
      int refreshRow = 50;

      try {
         while(this.resultSet.next()) {
            // The row is appended before its cells are written at index rowCount, so rowCount must
            // track the table's row count.
            this.writer.addRow();

            for(int column = 0; column < this.columnCount; column++) {
               // JDBC column indexes start at 1, while the table's columns start at 0.
               int columnType = this.metaData.getColumnType(column + 1);
               String value;
               if(columnType == Types.TIMESTAMP) {
                  // Timestamps are read as oracle.sql.DATE and formatted with the shared
                  // MainWindow.dateFormat. A SQL null shows as an empty cell, as it does in every
                  // branch.
                  DATE date = (DATE)this.resultSet.getOracleObject(column + 1);
                  value = date == null ? "" : date.toText(MainWindow.dateFormat, null);
               } else if(columnType == Types.CLOB) {
                  Clob clob = this.resultSet.getClob(column + 1);
                  // Only the first 60 characters of a CLOB are shown; getSubString counts from 1.
                  value = clob == null ? "" : clob.getSubString(1L, 60);
               } else {
                  value = this.resultSet.getString(column + 1);
                  if(value == null) {
                     value = "";
                  }
               }

               this.writer.setCell(rowCount, column, value);
            }

            if(rowCount == refreshRow) {
               this.writer.computeColumnWidths();
               this.writer.redrawTable();
            }

            // keep the UI responsive while rows are loaded
            while(SqlCommandRunner.getShell(this.owner).getDisplay().readAndDispatch()) {
            }

            // Handlers dispatched just above can change the cancelled state checked here.
            if(SqlCommandRunner.isCancelled(this.owner)) {
               SqlCommandRunner.getConsole(this.owner).addParagraph(labels[1]);
               // Breaking here skips the increment below, so the final count leaves out the row
               // filled in this pass.
               if(!flag) {
                  break;
               }
            }

            ++rowCount;
         }
      } catch (SQLException e) {
         SqlCommandRunner.getConsole(this.owner).addParagraph(e.getMessage());
         SqlCommandRunner.getWindow(this.owner).setStatusInt(e.getErrorCode());
      }

      // With rows, the line starts with the count; otherwise it starts with labels[2]. labels[0]
      // follows in both cases.
      SqlCommandRunner.getConsole(this.owner).addParagraph((rowCount > 0 ? "" + rowCount : labels[2]) + labels[0]);
      SqlCommandRunner.getConsole(this.owner).addParagraph("");
      // Results of 50 rows or fewer never reached the in-loop refresh, so widths are computed
      // here. For example, 50 rows are measured here, while 51 were already measured in the loop.
      if(rowCount <= refreshRow) {
         this.writer.computeColumnWidths();
         this.writer.redrawTable();
      }

      this.writer.updateScrollBars();
   }
}
