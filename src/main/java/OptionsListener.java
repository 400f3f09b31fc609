import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Menu listener that opens the options dialog (ControlPanel). The
 * dialog is kept, so it opens again with the values last applied.
 *
 */
final class OptionsListener implements Listener {

  /** The window whose menu fired the event */
  final MainWindow owner;

  /** The options dialog */
  private final ControlPanel panel;

  /**
   * Constructs the listener.
   *
   * @param owner  the MainWindow whose menu item fires the event
   * @param shell  the shell the dialog belongs to
   */
  OptionsListener(MainWindow owner, Shell shell) {
    this.owner = owner;
    this.panel = new ControlPanel(shell);
  }

  /**
   * Opens the options dialog.
   *
   * @param event  the event that occurred
   */
  public void handleEvent(Event event) {
    panel.openDialog();
  }
}
