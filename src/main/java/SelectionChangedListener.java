import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Updates the enable/disable state of the cut and copy actions; a selection
 * that can be copied drops the result table's selection.
 *
 */
final class SelectionChangedListener implements ISelectionChangedListener {

  /** The actions wrapped by this listener */
  final EditorActions owner;

  /**
   * Constructs a selection-changed listener.
   *
   * @param owner  the editor actions to update
   */
  SelectionChangedListener(EditorActions owner) {
    this.owner = owner;
  }

  /**
   * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(
   *   org.eclipse.jface.viewers.SelectionChangedEvent
   * )
   */
  public void selectionChanged(SelectionChangedEvent event) {
    EditorActions.getCutAction(owner).setEnabled(EditorActions.getViewer(owner).canDoOperation(ITextOperationTarget.CUT));
    EditorActions.getCopyAction(owner).setEnabled(EditorActions.getViewer(owner).canDoOperation(ITextOperationTarget.COPY));

    if (EditorActions.getViewer(owner).canDoOperation(ITextOperationTarget.COPY)) {
      EditorActions.getResultTable(owner).clearSelection();
    }
  }
}
