/*
 * Keeps a text field and a dependent button enabled only while a toggle button is selected. Normal
 * and default selection apply the same update. The listener reads the toggle's current state each
 * time rather than tracking it, so repeated events give the same result.
 */
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

final class ToggleEnabler implements SelectionListener {
   final ControlPanel owner;
   private final Text textField;
   private final Button toggleButton;
   private final Button dependentButton;

   ToggleEnabler(ControlPanel owner, Text textField, Button toggleButton, Button dependentButton) {
      this.owner = owner;
      this.textField = textField;
      this.toggleButton = toggleButton;
      this.dependentButton = dependentButton;
   }

   public void widgetDefaultSelected(SelectionEvent event) {
      boolean selected = this.toggleButton.getSelection();
      this.textField.setEnabled(selected);
      // Reads the selection again; it matches selected, since nothing changes the toggle between
      // the two calls.
      this.dependentButton.setEnabled(this.toggleButton.getSelection());
   }

   public void widgetSelected(SelectionEvent event) {
      boolean selected = this.toggleButton.getSelection();
      this.textField.setEnabled(selected);
      this.dependentButton.setEnabled(this.toggleButton.getSelection());
   }
}
