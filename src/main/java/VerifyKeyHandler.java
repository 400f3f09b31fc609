/*
 * Checks each key in the editor before it is applied: F5 triggers execution, and every key records
 * an undo snapshot.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

final class VerifyKeyHandler implements VerifyKeyListener {
   final EditorActions owner;
   VerifyKeyHandler(EditorActions owner) {
      this.owner = owner;
   }

   public void verifyKey(VerifyEvent event) {
      // F5
      if(event.keyCode == SWT.F5) {
         // Setting doit to false stops the widget from handling F5 itself.
         event.doit = false;
         this.owner.execute();
      }

      // Runs for every key, F5 included, after any execute call.
      EditorActions.getUndoManager(this.owner).record(EditorActions.getUndoOperation(this.owner).capture());

   }
}
