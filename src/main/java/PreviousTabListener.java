import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Menu listener that selects the previous tab (Ctrl+Shift+Tab).
 *
 */
final class PreviousTabListener implements Listener {

  /** The main window firing the events */
  final MainWindow page;

  /**
   * Constructs the listener.
   *
   * @param page  the instance of MainWindow that fired the event
   */
  PreviousTabListener(MainWindow page) {
    this.page = page;
  }

  /**
   * Selects the tab folder's previous tab.
   *
   * @param e  the event to respond to
   */
  public void handleEvent(Event e) {
    MainWindow.getTabFolder(page).selectPrevious();
  }
}
