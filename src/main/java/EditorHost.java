import org.eclipse.jface.text.source.SourceViewer;

/**
 * Interface for a holder of a source viewer that may have unsaved changes.
 *
 */
public interface EditorHost {

  /**
   * Returns the wrapped viewer
   *
   * @return  the wrapped viewer
   */
  public SourceViewer getViewer();

  /**
   * Returns whether or not the wrapped viewer has unsaved changes
   *
   * @return  {@code true} if the wrapped viewer has unsaved changes
   */
  public boolean isDirty();
}
