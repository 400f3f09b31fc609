/*
 * Disposes the TextFieldWrapper's current font when the text widget is disposed; the null check
 * covers wrappers on which setFonts was never called.
 */
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class TextDisposeListener implements DisposeListener {
   final TextFieldWrapper owner;
   TextDisposeListener(TextFieldWrapper owner) {
      this.owner = owner;
   }

   public void widgetDisposed(DisposeEvent event) {
      if(TextFieldWrapper.getFont(this.owner) != null) {
         TextFieldWrapper.getFont(this.owner).dispose();
      }

   }
}
