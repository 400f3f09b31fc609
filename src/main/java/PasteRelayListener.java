import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener that passes paste events to the main window.
 *
 */
final class PasteRelayListener implements Listener {

  /** The actions wrapped by this listener */
  final EditorActions actions;

  /** The main window that handles the event */
  private final MainWindow page;

  /**
   * Constructs the listener
   *
   * @param actions  the editor actions to wrap
   * @param page  the MainWindow that handles the event
   */
  PasteRelayListener(EditorActions actions, MainWindow page) {
    this.actions = actions;
    this.page = page;
  }

  /**
   * Passes the event on to the main window.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    page.onPaste();
  }

}
