/*
 * Clears the owning ButtonLabelPanel's button reference through setButton once the widget this
 * listener watches is disposed.
 */
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ButtonDisposeListener implements DisposeListener {
   final ButtonLabelPanel owner;
   ButtonDisposeListener(ButtonLabelPanel owner) {
      this.owner = owner;
   }

   public void widgetDisposed(DisposeEvent event) {
      ButtonLabelPanel.setButton(this.owner, null);
   }
}
