import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolItem;

/**
 * Implements the data listener interface for control panels.
 *
 */
final class ToolBarUpdater implements DataListener {

  /** The application window whose cool bar is updated */
  final MainWindow owner;

  /**
   * Constructs a toolbar updater.
   * 
   * @param owner  the MainWindow whose cool bar is updated
   */
  ToolBarUpdater(MainWindow owner) {
    this.owner = owner;
  }

  /**
   * Sets the tool bar of the cool bar depending upon the source of the event.
   *
   * @param event  the change event
   */
  public void onDataEvent(DataEvent event) {
    CoolItem[] items = MainWindow.getCoolBar(owner).getItems();
    if (items.length > 1) {
      // A disposed item leaves its tool bar where it was: hide it first.
      items[1].getControl().setVisible(false);
      items[1].dispose();
    }

    Control control = null;
    LayoutItem source = event.getSource();

    if (source == MainWindow.getSqlTab(owner)) {
      control = MainWindow.getSqlToolBar(owner);
    } else if (source == MainWindow.getResultTab(owner)) {
      control = MainWindow.getResultToolBar(owner);
    } else if (source == MainWindow.getTreeTab(owner)) {
      control = MainWindow.getTreeToolBar(owner);
    } else if (source == MainWindow.getOutlineTab(owner)) {
      control = MainWindow.getOutlineToolBar(owner);
    }

    if (control != null) {
      CoolItem item = new CoolItem(MainWindow.getCoolBar(owner), SWT.NONE);
      item.setControl(control);
      control.setVisible(true);

      control.pack();

      Point size = control.getSize();
      item.setSize(item.computeSize(size.x, size.y));
    }
  }
}
