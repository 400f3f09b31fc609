/*
 * On selection, creates a new MainWindow and opens it with false; the owner window is left
 * unchanged.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class NewWindowSelectionAdapter extends SelectionAdapter {
   final MainWindow owner;
   NewWindowSelectionAdapter(MainWindow owner) {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent event) {
      new MainWindow().open(false);
   }
}
