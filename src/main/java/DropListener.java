import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Drop event listener for the entry selection dialog.
 *
 */
final class DropListener implements Listener {

  /** The dialog receiving the events */
  final EntrySelectDialog owner;

  /**
   * Constructs a drop listener for the specified entry dialog.
   *
   * @param owner  the EntrySelectDialog to wrap
   */
  DropListener(EntrySelectDialog owner) {
    this.owner = owner;
  }

  /**
   * Passes the event on to the dialog.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    EntrySelectDialog.handleDrop(owner);
  }
}
