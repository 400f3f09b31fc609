import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action listener that runs the copy operation on the editor's viewer.
 *
 */
final class CopyActionListener implements Listener {

  /** The actions wrapped by this listener */
  final EditorActions owner;

  /**
   * Constructs the action listener.
   *
   * @param owner  the EditorActions to update
   */
  CopyActionListener(EditorActions owner) {
    this.owner = owner;
  }

  /**
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {
    EditorActions.getViewer(owner).doOperation(ITextOperationTarget.COPY);
  }
}
