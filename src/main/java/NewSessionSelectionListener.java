/*
 * On selection, builds a fresh MainWindow and opens it with false, apart from the window that owns
 * this listener.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class NewSessionSelectionListener extends SelectionAdapter
{
    final MainWindow owner;

    NewSessionSelectionListener(MainWindow mainwindow)
    {
        owner = mainwindow;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
        MainWindow mainwindow = new MainWindow();
        mainwindow.open(false);
    }
}
