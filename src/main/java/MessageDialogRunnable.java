/*
 * Runnable that opens an information message box with one OK button. The box is parented to the
 * owner window's shell and shows the message given at construction. Its title is built once, when
 * the class loads, in the static initializer. Because run() creates a widget, it has to execute on
 * the SWT UI thread.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class MessageDialogRunnable
implements Runnable {
    final MainWindow owner;
    private final String message;
    private static final String dialogTitle;

    MessageDialogRunnable(MainWindow owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        MessageBox dialog = new MessageBox(MainWindow.getShell(this.owner), SWT.ICON_INFORMATION | SWT.OK);
        dialog.setText(dialogTitle);
        dialog.setMessage(this.message);
        // open() blocks until the user dismisses the box.
        dialog.open();
    }

    // decodes the dialog title with a five-value XOR key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 53;
                    break;
                }
                case 1: {
                    key = 36;
                    break;
                }
                case 2: {
                    key = 103;
                    break;
                }
                case 3: {
                    key = 16;
                    break;
                }
                default: {
                    key = 98;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern() makes the title the JVM's canonical instance of that string.
        dialogTitle = new String(chars).intern();
    }
}
