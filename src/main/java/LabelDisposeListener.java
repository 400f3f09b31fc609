/*
 * Sets the owning ButtonLabelPanel's label reference to null through setLabel once the widget this
 * listener watches is disposed.
 */
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class LabelDisposeListener implements DisposeListener {
   final ButtonLabelPanel owner;
   LabelDisposeListener(ButtonLabelPanel owner) {
      this.owner = owner;
   }

   public void widgetDisposed(DisposeEvent event) {
      ButtonLabelPanel.setLabel(this.owner, null);
   }
}
