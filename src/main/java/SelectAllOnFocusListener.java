/*
 * When the watched control gains focus, selects all text in the owning ExportDialog's options
 * field, so typing replaces it.
 */
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class SelectAllOnFocusListener extends FocusAdapter
{
    final ExportDialog owner;

    SelectAllOnFocusListener(ExportDialog exportdialog)
    {
        owner = exportdialog;
    }

    public void focusGained(FocusEvent focusevent)
    {
        ExportDialog.getOptionsText(owner).selectAll();
    }
}
