/*
 * SWT typed event raised with a TextEditor as source, carrying a mutable count.
 */
import org.eclipse.swt.events.TypedEvent;

public class CustomTypedEvent extends TypedEvent {
   public int count = 0;

   public CustomTypedEvent(TextEditor editor) {
      super(editor);
   }
}
