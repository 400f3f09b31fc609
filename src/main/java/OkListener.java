import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listens for the OK button to be pushed on the login dialog box. When the
 * button is pushed, the command and arguments fields are
 * copied to the data fields in LoginDialog, and the dialog is closed.
 *
 */
final class OkListener implements Listener {

  /** The dialog firing data to be stored by the OK listener */
  final LoginDialog dialog;

  /**
   * Constructs an OK listener for the specified dialog.
   *
   * @param dialog  the LoginDialog that fired the event
   */
  OkListener(LoginDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Stores command and arguments and closes the dialog.
   *
   * @param e  the event that occurred
   */
  public void handleEvent(Event e) {
    LoginDialog.setCommand(dialog, LoginDialog.getCommandText(dialog).getText());
    LoginDialog.setArguments(dialog, LoginDialog.getArgumentsText(dialog).getText());

    dialog.shell.close();
  }
}
