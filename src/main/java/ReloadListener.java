import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Reload button listener for the Export panel.
 *
 */
final class ReloadListener implements Listener {

  /** The control panel that fired the event */
  final ExportDialog panel;

  /**
   * Constructs a "Reload" button listener.
   *
   * @param panel  the ExportDialog firing the event
   */
  ReloadListener(ExportDialog panel) {
    this.panel = panel;
  }

  /** Reloads the export dialog. */
  public void handleEvent(Event e) {
    ExportDialog.reload(panel);
  }
}
