/*
 * Refreshes the panel behind whichever tab the tab folder now shows: the result tab refreshes the
 * result panel and the tree tab the object panel. Selecting any other tab refreshes nothing.
 */
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class WindowSelectionRefreshAdapter extends SelectionAdapter {
   final MainWindow owner;
   WindowSelectionRefreshAdapter(MainWindow owner) {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent event) {
      LayoutItem selected = MainWindow.getTabFolder(this.owner).getSelection();
      if(selected == MainWindow.getResultTab(this.owner)) {
         MainWindow.getResultPanel(this.owner).refresh();
         if(!Flags.enabled) {
            return;
         }
      }

      if(selected == MainWindow.getTreeTab(this.owner)) {
         MainWindow.getObjectPanel(this.owner).refresh();
      }

   }
}
