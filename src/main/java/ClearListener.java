import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Clear button listener for the Export panel.
 *
 */
final class ClearListener implements Listener {

  /** The control panel that fired the event */
  final ExportDialog panel;

  /**
   * Constructs a "Clear" button listener.
   *
   * @param panel  the ExportDialog firing the event
   */
  ClearListener(ExportDialog panel) {
    this.panel = panel;
  }

  /** Clears the export dialog. */
  public void handleEvent(Event e) {
    ExportDialog.clear(panel);
  }
}
