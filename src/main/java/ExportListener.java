/*
 * Runs the main window's export when the event arrives; the event itself is ignored.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ExportListener implements Listener {
   final MainWindow owner;
   ExportListener(MainWindow owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.runExport();
   }
}
