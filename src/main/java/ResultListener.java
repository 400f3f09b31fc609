import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Button listener of a ShellDialog: sets the dialog's result and
 * closes it (0 for OK, 1 for Cancel).
 *
 */
final class ResultListener implements Listener {

  /** The dialog to close */
  final ShellDialog owner;

  /** The result to set */
  private final int result;

  /**
   * Constructs a listener that closes the dialog with the given result.
   *
   * @param owner  the dialog to close
   * @param result  the result to set before closing
   */
  ResultListener(ShellDialog owner, int result) {
    this.owner = owner;
    this.result = result;
  }

  /**
   * Sets the result and closes the dialog.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    owner.setResult(result);
    owner.close();
  }
}
