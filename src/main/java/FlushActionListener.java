import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action listener for the "Flush" button.
 *
 */
final class FlushActionListener implements Listener {

  /** The main window firing the Flush action events */
  final MainWindow owner;

  /**
   * Constructs a "Flush" action listener.
   *
   * @param owner  the instance of MainWindow that fired the event
   */
  FlushActionListener(MainWindow owner) {
    this.owner = owner;
  }

  /**
   * Responds to the specified event by passing the flush to the tab folder.
   *
   * @param e  the event received when the Flush button was pressed
   */
  public void handleEvent(Event e) {
    MainWindow.getTabFolder(owner).selectNext();
  }
}
