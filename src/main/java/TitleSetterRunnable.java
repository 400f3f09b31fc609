/**
 * Sets the SqlCommandRunner's shell title to a string built once in the static initializer, by
 * XORing each character with a key chosen by its index modulo five and interning the result. run
 * reads only that shared static, so every instance sets the same title.
 */
final class TitleSetterRunnable implements Runnable {
   final SqlCommandRunner owner;
   private static String title;

   static {
      // XOR-decoded with a repeating five-value key
      char[] chars = "".toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 75;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 72;
            break;
         default:
            key = 42;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      title = new String(chars).intern();
   }

   TitleSetterRunnable(SqlCommandRunner owner) {
      this.owner = owner;
   }

   public void run() {
      SqlCommandRunner.getShell(this.owner).setText(title);
   }
}
