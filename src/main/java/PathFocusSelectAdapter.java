/*
 * Selects all text in the ExportDialog's path field when it gains focus, so typing replaces the
 * existing value.
 */
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class PathFocusSelectAdapter extends FocusAdapter {
   final ExportDialog owner;
   PathFocusSelectAdapter(ExportDialog owner) {
      this.owner = owner;
   }

   public void focusGained(FocusEvent event) {
      ExportDialog.getPathText(this.owner).selectAll();
   }
}
