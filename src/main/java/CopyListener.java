/*
 * Routes every event it receives to the owning MainWindow's onCopy handler, without reading the
 * event itself.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CopyListener implements Listener {
   final MainWindow owner;
   CopyListener(MainWindow owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.onCopy();
   }
}
