/*
 * Pastes the clipboard into the editor at the caret through the viewer that the panel's editor
 * host hands out; the event is ignored.
 */
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EditorPanelPasteListener implements Listener {
   final EditorPanel owner;

   EditorPanelPasteListener(EditorPanel owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      EditorPanel.getEditor(this.owner).getViewer().doOperation(ITextOperationTarget.PASTE);
   }
}
