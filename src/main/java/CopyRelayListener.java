/*
 * Handles events on behalf of a SqlPanel by calling onCopy on the MainWindow passed at
 * construction, not on the panel itself.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CopyRelayListener implements Listener {
   final SqlPanel owner;
   CopyRelayListener(SqlPanel owner, MainWindow window) {
      this.owner = owner;
      this.window = window;
   }

   public void handleEvent(Event event) {
      this.window.onCopy();
   }

   private final MainWindow window;
}
