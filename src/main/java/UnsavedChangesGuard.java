import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * A close guard that asks the user for confirmation before an editor with
 * unsaved changes is closed.
 *
 */
public class UnsavedChangesGuard extends CloseGuard {

  /** Prefix for all messages issued by this guard */
  String messagePrefix;

  /** Suffix for all messages issued by this guard */
  String messageSuffix;

  /** The editor being guarded */
  EditorHost editor;


  /**
   * Construct an unsaved changes guard.
   *
   * @param guardee  the value to guard
   * @param messagePrefix  the first part of the message to display
   * @param messageSuffix  the second part of the message to display
   * @param editor  the editor that should be guarded
   */
  public UnsavedChangesGuard(
    Object guardee, String messagePrefix, String messageSuffix, EditorHost editor
  ) {
    super(guardee);
    this.messagePrefix = messagePrefix;
    this.messageSuffix = messageSuffix;
    this.editor = editor;
  }


  /**
   * Asks the user whether the editor may be closed if it has unsaved changes.
   *
   * @param shell  the shell for the confirmation dialog
   * @return  {@code true} if the editor is not dirty or the user answers yes,
   *          {@code false} otherwise
   */
  public boolean canClose(final Shell shell) {
    if (!editor.isDirty()) {
      return true;
    }

    MessageBox mb = new MessageBox(shell, SWT.YES | SWT.NO);
    mb.setText(strings[1]);
    mb.setMessage(
      messagePrefix + "" + messageSuffix + strings[0]);
    int response = mb.open();
    if (response == SWT.YES) {
      return true;
    }
    return false;
  }

  private static String[] strings;

  static {
    String[] temp = new String[2];
    temp[0] = decode("");
    temp[1] = decode("");
    strings = temp;
  }

  /** Reverses the XOR encoding of the message strings. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:  key = 0x1c; break;
        case 1:  key = 0x40; break;
        case 2:  key = 0x1d; break;
        case 3:  key = 0x33; break;
        default: key = 0x6b; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
