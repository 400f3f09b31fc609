import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for the "Cancel" button.
 *
 */
final class CancelListener implements Listener {

  /** The dialog firing the Cancel events */
  final EntrySelectDialog owner;

  /**
   * Constructs a Cancel listener.
   *
   * @param owner  the EntrySelectDialog that fired the event
   */
  CancelListener(EntrySelectDialog owner) {
    this.owner = owner;
  }

  /**
   * Responds to the specified event by setting the result to 1 and closing
   * the dialog.
   *
   * @param event  the event to respond to
   */
  public void handleEvent(Event event) {
    owner.setResult(1);
    owner.close();
  }
}
