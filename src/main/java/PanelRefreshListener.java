import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PanelRefreshListener implements Listener {
   final MainWindow owner;
   PanelRefreshListener(MainWindow owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      this.owner.runExport();
   }
}
