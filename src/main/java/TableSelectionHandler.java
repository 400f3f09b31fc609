/*
 * When a row in the export dialog's table is selected, finds that row's index and copies the entry
 * at the same index in ExportDialog.getEntries into the two text fields: element 1 into the second
 * field, element 0 into the first. This relies on the table rows and the entries being in the same
 * order.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

final class TableSelectionHandler extends SelectionAdapter {
   final ExportDialog owner;

   TableSelectionHandler(ExportDialog owner) {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent event) {
      boolean flag = Flags.enabled;
      TableItem selected = (TableItem)event.item;
      TableItem[] items = ExportDialog.getTable(this.owner).getItems();

      // Items are matched by identity. Once a match is found the method returns, unless
      // Flags.enabled is set, in which case the scan continues.
      for(int index = 0; index < items.length; index++) {
         if(items[index] == selected) {
            String[] entry = (String[])ExportDialog.getEntries().elementAt(index);
            ExportDialog.getSecondText(this.owner).setText(entry[1]);
            ExportDialog.getFirstText(this.owner).setText(entry[0]);
            if(!flag) {
               return;
            }
         }
      }
   }
}
