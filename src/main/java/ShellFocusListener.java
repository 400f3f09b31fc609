import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Focus trampoline. When an event is received, the focus is moved to the
 * shell that contains the table.
 */
final class ShellFocusListener implements Listener {

  /** The ScrollTable wrapped by this listener */
  final ScrollTable control;

  /**
   * Constructs a shell-focus listener.
   *
   * @param control  the control whose shell receives focus from the listener
   */
  ShellFocusListener(ScrollTable control) {
    this.control = control;
  }

  /**
   * Responds to an event by calling {@code setFocus()} on the shell
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    Composite shell = control.getShell();
    shell.setFocus();
  }
}
