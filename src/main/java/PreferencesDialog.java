import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to display preferences.
 *
 */
public class PreferencesDialog extends PreferenceDialog {

  /**
   * Constructs a preference dialog with the specified parent shell and manager.
   *
   * @param parentShell  the parent shell
   * @param manager  the preference manager
   */
  public PreferencesDialog(Shell parentShell, PreferenceManager manager) {
    super(parentShell, manager);
    setMinimumPageSize(350, 325);
  }

  /**
   * Returns the initial location of the dialog. The dialog is centered
   * horizontally and placed one third down vertically within the parent. If
   * no parent is available, the client area of the display is used.
   *
   * @param size  the size of the new dialog
   * @return  the initial location of the dialog
   */
  protected Point getInitialLocation(Point size) {
    Control parent = getShell().getParent();
    Rectangle bounds = (parent != null) ? parent.getBounds() :
      getShell().getDisplay().getClientArea();

    int x = Math.max(0, bounds.x + (bounds.width  - size.x) / 2);
    int y = Math.max(0, bounds.y + (bounds.height - size.y) / 3);

    return new Point(x, y);
  }

  /**
   * @see org.eclipse.jface.preference.PreferenceDialog#configureShell(Shell)
   */
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setImage(MainWindow.icon);
  }
}
