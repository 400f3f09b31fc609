import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Menu listener that selects the next tab (Ctrl+Tab).
 *
 */
final class NextTabListener implements Listener {

  /** The main window firing the events */
  final MainWindow owner;

  /**
   * Constructs the listener.
   *
   * @param owner  the instance of MainWindow that fired the event
   */
  NextTabListener(MainWindow owner) {
    this.owner = owner;
  }

  /**
   * Responds to the specified event by selecting the tab folder's next tab.
   *
   * @param e  the event to respond to
   */
  public void handleEvent(Event e) {
    MainWindow.getTabFolder(owner).selectNext();
  }
}
