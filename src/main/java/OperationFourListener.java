import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OperationFourListener implements Listener {
   final EditorPanel owner;

   OperationFourListener(EditorPanel owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      EditorPanel.getEditor(this.owner).getViewer().doOperation(ITextOperationTarget.COPY);
   }
}
