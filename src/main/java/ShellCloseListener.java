/*
 * Cancels the shell's own close and lets the dialog's handleClose decide what closing does.
 */
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

final class ShellCloseListener extends ShellAdapter {
   final ShellDialog owner;

   ShellCloseListener(ShellDialog owner) {
      this.owner = owner;
   }

   public void shellClosed(ShellEvent event) {
      event.doit = false;
      this.owner.handleClose();
   }
}
