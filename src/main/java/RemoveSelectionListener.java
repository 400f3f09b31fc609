import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action listener that removes the selected tables.
 *
 */
final class RemoveSelectionListener implements Listener {

  /** The dialog that fired the event */
  final ExportDialog panel;

  /**
   * Constructs a remove listener.
   *
   * @param panel  the ExportDialog firing the event
   */
  RemoveSelectionListener(ExportDialog panel) {
    this.panel = panel;
  }

  /**
   * Responds to the specified event by removing the selected tables from
   * the export list and clearing the text fields.
   *
   * @param e  the event to respond to
   */
  public void handleEvent(Event e) {
    int[] selection = ExportDialog.getTableList(panel).getSelectionIndices();
    ExportDialog.getTableList(panel).remove(selection);

    for (int x = 0; x < selection.length; x++) {
      ExportDialog.getTables().removeElementAt(selection[x]);
    }

    ExportDialog.getTableText(panel).setText("");
    ExportDialog.getColumnText(panel).setText("");
    ExportDialog.getConditionText(panel).setText("");
  }
}
