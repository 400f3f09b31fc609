/*
 * Passes every received event, unchanged, to ScrollTable.onVerticalScroll.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TableScrollListener implements Listener {
   final ScrollTable owner;
   TableScrollListener(ScrollTable owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.onVerticalScroll(event);
   }
}
