import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Action listener for the "Save Settings" button.
 *
 */
final class SaveSettingsListener implements Listener {

  /** The settings modified when the "Save Settings" button is pressed */
  final ConnectionSettings settings;

  /**
   * Constructs a "Save" button listener.
   *
   * @param settings  the connection settings to save
   */
  SaveSettingsListener(ConnectionSettings settings) {
    this.settings = settings;
  }

  /**
   * Copies the field values into the settings and closes the dialog.
   *
   * @param e  the event that occurred
   */
  public void handleEvent(Event e) {
    ConnectionSettings.getSettings(settings).setName(ConnectionSettings.getNameText(settings).getText());
    ConnectionSettings.getSettings(settings).setValue(ConnectionSettings.getValueText(settings).getText());
    ConnectionSettings.getSettings(settings).setType(ConnectionSettings.getTypeCombo(settings).getSelectionIndex());
    settings.setResult(0);
    settings.close();
  }
}
