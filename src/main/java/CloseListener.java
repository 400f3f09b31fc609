import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener that passes the event on to the editor actions.
 *
 */
final class CloseListener implements Listener {

  /** The actions wrapped by this listener */
  final EditorActions actions;

  /**
   * Constructs the listener
   *
   * @param actions  the editor actions to wrap
   */
  CloseListener(EditorActions actions) {
    this.actions = actions;
  }

  /**
   * Calls {@code close()} on the editor actions.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    actions.close();
  }
}
