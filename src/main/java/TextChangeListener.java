/*
 * On every text change, runs the owner's handleTextChanged first and then re-highlights the
 * viewer's text widget with SyntaxHighlighter.
 */
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;

final class TextChangeListener implements ITextListener {
   final EditorActions owner;
   TextChangeListener(EditorActions owner) {
      this.owner = owner;
   }

   public void textChanged(TextEvent event) {
      this.owner.handleTextChanged();
      SyntaxHighlighter.highlight(EditorActions.getViewer(this.owner).getTextWidget());
   }
}
