/*
 * Loads the EditorPanel's items when it gains focus, but only while its item list is empty, so
 * later focus changes do not reload it.
 */
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class EditorPanelFocusAdapter extends FocusAdapter {
   final EditorPanel owner;
   EditorPanelFocusAdapter(EditorPanel owner) {
      this.owner = owner;
   }

   public void focusGained(FocusEvent event) {
      if(EditorPanel.getItemList(this.owner).getItemCount() == 0) {
         EditorPanel.loadItems(this.owner);
      }

   }
}
