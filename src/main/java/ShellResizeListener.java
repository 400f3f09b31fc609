import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Resize listener of a ShellDialog's shell: once the shell has been
 * sized, the dialog counts as positioned and is not centered again.
 *
 */
final class ShellResizeListener implements Listener {

  /** The dialog whose shell is resized */
  final ShellDialog owner;

  /**
   * Constructs a resize listener for the specified dialog.
   *
   * @param owner  the ShellDialog whose shell is watched
   */
  ShellResizeListener(ShellDialog owner) {
    this.owner = owner;
  }

  /**
   * Marks the dialog as positioned.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    ShellDialog.setPositioned(owner, true);
  }
}
