/*
 * Calls EditorActions.updateView for every event it receives, regardless of the event's type.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ViewUpdateListener implements Listener {
   final EditorActions owner;
   ViewUpdateListener(EditorActions owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.updateView();
   }
}
