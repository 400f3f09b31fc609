/*
 * Copies the editor's selected text to the clipboard through the viewer that the panel's editor
 * host hands out; the event itself is ignored.
 */
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EditorPanelCopyListener implements Listener {
   final EditorPanel owner;

   EditorPanelCopyListener(EditorPanel owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      EditorPanel.getEditor(this.owner).getViewer().doOperation(ITextOperationTarget.COPY);
   }
}
