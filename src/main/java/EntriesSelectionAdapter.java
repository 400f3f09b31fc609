import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection adapter that opens the entry dialog of the main window.
 *
 */
final class EntriesSelectionAdapter extends SelectionAdapter {

  /** The control panel that fired the event */
  final SqlPanel panel;

  /** The window which opens the entry dialog */
  private final MainWindow page;

  /**
   * Constructs the selection adapter.
   *
   * @param panel  the SqlPanel firing the event
   * @param page  the MainWindow that opens the entry dialog
   */
  EntriesSelectionAdapter(SqlPanel panel, MainWindow page) {
    this.panel = panel;
    this.page = page;
  }

  /**
   * Responds to the specified event by opening the entry dialog.
   *
   * @param e  the event
   */
  public void widgetSelected(SelectionEvent e) {
    page.openEntryDialog();
  }
}
