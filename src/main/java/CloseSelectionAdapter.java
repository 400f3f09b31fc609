/*
 * Forwards a selection from whatever widget it is registered on to MainWindow.closeWindow,
 * ignoring the event's contents.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseSelectionAdapter extends SelectionAdapter {
   final MainWindow owner;
   CloseSelectionAdapter(MainWindow owner) {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent event) {
      this.owner.closeWindow();
   }
}
