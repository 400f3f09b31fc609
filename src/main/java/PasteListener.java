/*
 * Forwards every event it is registered for to MainWindow.onPaste, ignoring the event's contents.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PasteListener implements Listener {
   final MainWindow owner;
   PasteListener(MainWindow owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.onPaste();
   }
}
