/*
 * Selection adapter that calls onSelection on the MainWindow target when a widget is selected;
 * default selection keeps SelectionAdapter's empty behaviour.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectionHandler
extends SelectionAdapter {
    final EditorPanel owner;
    private final MainWindow target;

    SelectionHandler(EditorPanel owner, MainWindow target) {
        this.owner = owner;
        this.target = target;
    }

    public void widgetSelected(SelectionEvent se) {
        this.target.onSelection();
    }
}
