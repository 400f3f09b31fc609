import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Listens to the shell that holds the scroll table: when the shell is
 * deactivated or minimized, the table's tooltip window is hidden.
 */
final class TableShellListener extends ShellAdapter {
   final ScrollTable owner;

   TableShellListener(ScrollTable owner) {
      this.owner = owner;
   }

   public void shellDeactivated(ShellEvent event) {
      this.owner.hideTooltip();
   }

   public void shellIconified(ShellEvent event) {
      this.owner.hideTooltip();
   }
}
