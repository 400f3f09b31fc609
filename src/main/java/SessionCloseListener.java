/*
 * Sets the LoginDialog's result to null before closing its shell, so the dialog ends with no
 * result.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SessionCloseListener implements Listener {
   final LoginDialog owner;
   SessionCloseListener(LoginDialog owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      LoginDialog.setResult(this.owner, null);
      this.owner.shell.close();
   }
}
