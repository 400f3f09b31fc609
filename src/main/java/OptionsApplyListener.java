/*
 * When fired, copies the options panel's widget state into ControlPanel fields and then closes the
 * panel with result 0. Each of the three text values is taken only while its toggle button is
 * selected, and is set to null otherwise. The third check box is read only while the third toggle
 * is on. When Flags.enabled is true, every text value ends up null.
 */
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

final class OptionsApplyListener implements Listener {
   final ControlPanel owner;
   private final Button firstCheck;
   private final Button firstToggle;
   private final Text firstText;
   private final Button secondToggle;
   private final Text secondText;
   private final Button thirdToggle;
   private final Text thirdText;
   private final Button thirdCheck;

   OptionsApplyListener(ControlPanel owner, Button firstCheck, Button firstToggle, Text firstText, Button secondToggle, Text secondText, Button thirdToggle, Text thirdText, Button thirdCheck) {
      this.owner = owner;
      this.firstCheck = firstCheck;
      this.firstToggle = firstToggle;
      this.firstText = firstText;
      this.secondToggle = secondToggle;
      this.secondText = secondText;
      this.thirdToggle = thirdToggle;
      this.thirdText = thirdText;
      this.thirdCheck = thirdCheck;
   }

   public void handleEvent(Event event) {
      // Read once, so all three options see the same value during this event.
      boolean flag = Flags.enabled;
      // Stored whether or not any toggle is on, unlike the third check box.
      this.owner.firstChecked = this.firstCheck.getSelection();
      if(this.firstToggle.getSelection()) {
         this.owner.firstValue = this.firstText.getText();
         if(flag) {
            this.owner.firstValue = null;
         }
      } else {
         this.owner.firstValue = null;
      }

      if(this.secondToggle.getSelection()) {
         this.owner.secondValue = this.secondText.getText();
         if(flag) {
            this.owner.secondValue = null;
         }
      } else {
         this.owner.secondValue = null;
      }

      if(this.thirdToggle.getSelection()) {
         this.owner.thirdValue = this.thirdText.getText();
         // When the third toggle is off, thirdChecked keeps its earlier value.
         this.owner.thirdChecked = this.thirdCheck.getSelection();
         if(flag) {
            this.owner.thirdValue = null;
         }
      } else {
         this.owner.thirdValue = null;
      }

      // The result is set before close, so a caller that reads it after the panel closes sees 0.
      this.owner.setResult(0);
      this.owner.close();
   }
}
