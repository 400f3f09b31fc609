/*
 * Runnable that shows an error message box over the main window's shell. Its title is set once by
 * the static block and its message is given at construction. Being a Runnable, it can be handed to
 * code that runs it later, such as the SWT display's asyncExec.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class MessageBoxRunner implements Runnable {
   final MainWindow owner;
   private final String message;
   private static String title;

   static {
      // decode the obfuscated string constant
      char[] chars = "".toCharArray();

      // Each character is XORed with a key picked by its position modulo 5.
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 39;
            break;
         case 2:
            key = 28;
            break;
         case 3:
            key = 125;
            break;
         default:
            key = 28;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      title = (new String(chars)).intern();
   }

   MessageBoxRunner(MainWindow owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   public void run() {
      // This has to run on the SWT UI thread; open() blocks until the user presses OK.
      MessageBox box = new MessageBox(MainWindow.getShell(this.owner), SWT.ICON_ERROR | SWT.OK);
      box.setText(title);
      box.setMessage(this.message);
      box.open();
   }
}
