/*
 * Each time a key is released in the given StyledText, updates the CaretPositionPanel's position
 * label with formatPosition's result for that widget. MouseDownAdapter does the same for mouse
 * presses.
 */
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class KeyReleaseAdapter extends KeyAdapter {
   final CaretPositionPanel owner;
   KeyReleaseAdapter(CaretPositionPanel owner, StyledText styledText) {
      this.owner = owner;
      this.styledText = styledText;
   }

   public void keyReleased(KeyEvent event) {
      CaretPositionPanel.getPositionLabel(this.owner).setText(this.owner.formatPosition(this.styledText));
   }

   private final StyledText styledText;
}
