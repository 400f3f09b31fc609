/*
 * Calls OutlinePanel.refresh for every event it receives, whatever the event's type or contents.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OutlineRefreshListener implements Listener {
   final OutlinePanel owner;
   OutlineRefreshListener(OutlinePanel owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.refresh();
   }
}
