/*
 * Sends every event it is registered for to MainWindow.onDelete, without inspecting the event.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DeleteListener implements Listener {
   final MainWindow owner;
   DeleteListener(MainWindow owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.onDelete();
   }
}
