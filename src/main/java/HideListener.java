import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Hide listener for the entry selection dialog.
 *
 */
final class HideListener implements Listener {

  /** The dialog to hide */
  final EntrySelectDialog owner;

  /**
   * Constructs a hide listener for the specified entry dialog.
   *
   * @param owner  the entry selection dialog to hide
   */
  HideListener(EntrySelectDialog owner) {
    this.owner = owner;
  }

  /**
   * Responds to the specified event by hiding the dialog.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    EntrySelectDialog.hide(owner);
  }
}
