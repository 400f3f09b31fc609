/*
 * On each mouse press in the given StyledText, writes formatPosition's result for that widget into
 * the CaretPositionPanel's position label. KeyReleaseAdapter does the same after key releases.
 */
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class MouseDownAdapter extends MouseAdapter {
   final CaretPositionPanel owner;
   MouseDownAdapter(CaretPositionPanel owner, StyledText styledText) {
      this.owner = owner;
      this.styledText = styledText;
   }

   public void mouseDown(MouseEvent event) {
      CaretPositionPanel.getPositionLabel(this.owner).setText(this.owner.formatPosition(this.styledText));
   }

   private final StyledText styledText;
}
