/*
 * Starts MainWindow.runExport whenever the widget it is attached to is selected, ignoring the
 * event details.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExportSelectionAdapter extends SelectionAdapter {
   final MainWindow owner;
   ExportSelectionAdapter(MainWindow owner) {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent event) {
      this.owner.runExport();
   }
}
