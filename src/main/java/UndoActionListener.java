import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action listener for the "Undo" action.
 *
 */
final class UndoActionListener implements Listener {

  /** The main window firing the Undo action events */
  final MainWindow page;

  /**
   * Constructs an "Undo" action listener.
   *
   * @param page  the instance of MainWindow that fired the event
   */
  UndoActionListener(MainWindow page) {
    this.page = page;
  }

  /**
   * Attempts to undo the last action. The actual operation is deferred to
   * the tab folder.
   *
   * @param e  the event to respond to
   */
  public void handleEvent(Event e) {
    MainWindow.getTabFolder(page).selectPrevious();
  }
}
