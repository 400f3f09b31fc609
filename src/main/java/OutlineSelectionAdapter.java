import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection adapter that shows the panel's selected item in the main window.
 *
 */
final class OutlineSelectionAdapter extends SelectionAdapter {

  /** The control panel that fired the event */
  final SqlPanel panel;

  /** The window that shows the item */
  private final MainWindow page;

  /**
   * Constructs the selection adapter.
   *
   * @param panel  the SqlPanel firing the event
   * @param page  the MainWindow that shows the item
   */
  OutlineSelectionAdapter(SqlPanel panel, MainWindow page) {
    this.panel = panel;
    this.page = page;
  }


  /**
   * Responds to the specified event by passing the panel's selected item to
   * the main window.
   *
   * @param e  the event
   */
  public void widgetSelected(SelectionEvent e) {
    page.showOutlineItem(SqlPanel.getSelectedItem(panel));
  }
}
