/*
 * Pre-fills the SqlPanel's target with the newest entry of the source model's undo stack, then
 * opens the dialog on the parent's shell with that target.
 */
import java.util.Vector;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DialogOpenListener implements Listener {
   final SqlPanel owner;
   DialogOpenListener(SqlPanel owner, Composite parent, MainWindow panel) {
      this.owner = owner;
      this.parent = parent;
      this.panel = panel;
   }

   public void handleEvent(Event event) {
      Vector history = SqlPanel.getSource(this.owner).getModel().getUndoStack();
      // Guards lastElement, which throws on an empty Vector; in that case the target gets an empty
      // string.
      String lastItem = history.isEmpty() ? "" : (String)history.lastElement();
      SqlPanel.getTarget(this.owner).setValue(lastItem);
      SqlPanel.openDialog(this.parent.getShell(), this.panel, SqlPanel.getTarget(this.owner));
   }

   private final Composite parent;

   private final MainWindow panel;
}
