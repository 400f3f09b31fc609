/*
 * Calls OutlinePanel.collapseAll for every event it receives, whatever the event's type or
 * contents.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OutlineCollapseListener implements Listener {
   final OutlinePanel owner;
   OutlineCollapseListener(OutlinePanel owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.collapseAll();
   }
}
