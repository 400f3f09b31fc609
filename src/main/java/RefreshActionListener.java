import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action listener for the "Refresh" button.
 *
 */
final class RefreshActionListener implements Listener {

  /** The dialog firing the Refresh action events */
  final EntrySelectDialog owner;

  /**
   * Constructs a Refresh action listener.
   *
   * @param owner  the EntrySelectDialog that fired the event
   */
  RefreshActionListener(EntrySelectDialog owner) {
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
