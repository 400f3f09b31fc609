/*
 * Calls OutlinePanel.expandAll for every event it receives, whatever the event's type or contents.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OutlineExpandListener implements Listener {
   final OutlinePanel owner;
   OutlineExpandListener(OutlinePanel owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.expandAll();
   }
}
