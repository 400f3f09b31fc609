/*
 * Selects all text in the ExportDialog's name field when it gains focus, so typing replaces the
 * existing value.
 */
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class NameFocusSelectAdapter extends FocusAdapter {
   final ExportDialog owner;
   NameFocusSelectAdapter(ExportDialog owner) {
      this.owner = owner;
   }

   public void focusGained(FocusEvent event) {
      ExportDialog.getNameText(this.owner).selectAll();
   }
}
