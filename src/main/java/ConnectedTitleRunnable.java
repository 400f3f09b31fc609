/**
 * Sets the owner's shell title to the third title part, then the first, then a suffix. The
 * titleParts array needs at least three elements. A static block builds the suffix by XOR-ing each
 * character of a literal with a repeating key of five values. Because it calls setText on an SWT
 * shell, it must run on the UI thread.
 */
final class ConnectedTitleRunnable implements Runnable {
   final SqlCommandRunner owner;

   ConnectedTitleRunnable(SqlCommandRunner owner, String[] titleParts) {
      this.owner = owner;
      this.titleParts = titleParts;
   }

   public void run() {
      SqlCommandRunner.getShell(this.owner).setText(this.titleParts[2] + "" + this.titleParts[0] + titleSuffix);
   }

   private final String[] titleParts;

   private static String titleSuffix;
   static
   {
      // XOR-decoded with a repeating five-value key
      char[] chars = "".toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 93;
            break;
         case 1:
            key = 12;
            break;
         case 2:
            key = 64;
            break;
         case 3:
            key = 78;
            break;
         default:
            key = 108;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      titleSuffix = new String(chars).intern();
   }
}
