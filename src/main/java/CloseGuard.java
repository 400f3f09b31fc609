import org.eclipse.swt.widgets.Shell;

/**
 * The base class for close guards. A close guard holds a value and decides
 * whether that value may be closed.
 *
 */
public class CloseGuard {

  /** The value guarded by this instance */
  private Object value;

  /**
   * Constructs a close guard.
   *
   * @param guardee  the value to guard
   * @see #getValue()
   */
  public CloseGuard(Object guardee) {
    value = guardee;
  }

  /**
   * Returns the value guarded by this instance
   *
   * @return  the value guarded by this instance
   */
  public Object getValue() {
    return value;
  }

  /**
   * Implements the check to determine whether or not a guarded item should be
   * closed. This method always returns {@code true}, and does not check the
   * state of any item being guarded. In this case, closes are always allowed.
   *
   * @param shell  the shell for any dialogs that need to be displayed
   * @return  whether or not the guarded item should be closed
   */
  public boolean canClose(final Shell shell) {
    return true;
  }

}
