/*
 * When a menu item fires, switches the owner's tab folder to its SQL tab and replaces the session
 * editor's text with the command stored in the item's ConnectionEntry data.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

final class MenuItemListener implements Listener
{
    private final MenuItem menuItem;
    final MainWindow owner;
    
    MenuItemListener(MainWindow mainwindow, MenuItem menuitem)
    {
        owner = mainwindow;
        menuItem = menuitem;
    }

    public void handleEvent(Event event)
    {
        MainWindow.getTabFolder(owner).setSelection(MainWindow.getSqlTab(owner));
        // The item's data must be a ConnectionEntry; any other data object makes this cast throw
        // ClassCastException.
        String text = ((ConnectionEntry)menuItem.getData()).getCommand();
        TextEditor editor = MainWindow.getSessionOf(owner).getModel();
        // Clearing first makes the stored command replace what was typed instead of being added to
        // it.
        editor.clearText();
        editor.insertText(text);
    }
}
