import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection adapter that opens the search dialog of the main window.
 *
 */
final class SearchSelectionAdapter extends SelectionAdapter {

  /** The control panel that fired the event */
  final SqlPanel panel;

  /** The window which opens the search dialog */
  private final MainWindow page;

  /**
   * Constructs the selection adapter.
   *
   * @param panel  the SqlPanel firing the event
   * @param page  the MainWindow that opens the search dialog
   */
  SearchSelectionAdapter(SqlPanel panel, MainWindow page) {
    this.panel = panel;
    this.page = page;
  }

  /**
   * Runs the search dialog when a selection occurs
   *
   * @param e  the event to respond to
   */
  public void widgetSelected(SelectionEvent e) {
    page.runSearchDialog();
  }
}
