/*
 * Loads the given row Vector into the SqlCommandRunner's results view under two column headers,
 * then redraws the view. The headers are static strings built once by decode when the class
 * initializes, so every instance shares them.
 */
import java.util.Vector;

final class ReloadRunnable implements Runnable {
   final SqlCommandRunner owner;

   ReloadRunnable(SqlCommandRunner owner, Vector rows) {
      this.owner = owner;
      this.rows = rows;
   }

   public void run() {
      SqlCommandRunner.getResultsView(this.owner).setData(new String[]{firstColumn, secondColumn}, this.rows);
      SqlCommandRunner.getResultsView(this.owner).redrawTable();
   }

   private final Vector rows;

   private static String firstColumn;

   private static String secondColumn;
   static
   {
      String[] columns = new String[2];
      columns[0] = decode("");
      columns[1] = decode("");
      // The assignments cross over: the second decoded string heads the first column, and the
      // first heads the second.
      firstColumn = columns[1];
      secondColumn = columns[0];
   }

   // XOR-decodes with a repeating five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         // Index i uses key slot i % 5, so index 7 uses slot 2 and index 10 wraps back to slot 0.
         switch(i % 5) {
         case 0:
            key = 113;
            break;
         case 1:
            key = 85;
            break;
         case 2:
            key = 45;
            break;
         case 3:
            key = 48;
            break;
         default:
            key = 75;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // Interning returns the canonical String instance for the decoded value.
      return new String(chars).intern();
   }
}
