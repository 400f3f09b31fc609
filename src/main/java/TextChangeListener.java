import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.TextViewer;

final class TextChangeListener implements ITextListener {
   final EditorActions owner;
   TextChangeListener(EditorActions owner) {
      this.owner = owner;
   }

   public void textChanged(TextEvent event) {
      this.owner.handleTextChanged();
      SyntaxHighlighter.highlight(((TextViewer)EditorActions.getViewer(this.owner)).getTextWidget());
   }
}
