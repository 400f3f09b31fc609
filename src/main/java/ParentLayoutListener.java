/*
 * On each event, asks the parent composite of the MainWindow's cool bar to lay out its children
 * again.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ParentLayoutListener implements Listener {
   final MainWindow owner;
   ParentLayoutListener(MainWindow owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      MainWindow.getCoolBar(this.owner).getParent().layout();
   }
}
