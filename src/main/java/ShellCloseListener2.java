import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

final class ShellCloseListener2 extends ShellAdapter {
   final ShellDialog owner;

   ShellCloseListener2(ShellDialog owner) {
      this.owner = owner;
   }

   public void shellClosed(ShellEvent event) {
      event.doit = false;
      this.owner.handleClose();
   }
}
