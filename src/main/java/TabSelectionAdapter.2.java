import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TabSelectionAdapter extends SelectionAdapter {
   final MainWindow owner;
   TabSelectionAdapter(MainWindow owner) {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent event) {
      LayoutItem selected = MainWindow.getTabFolder(this.owner).getSelectedItem();
      if(selected == MainWindow.getResultTab(this.owner)) {
         MainWindow.getResultPanel(this.owner).refresh();
         if(!Flags.controlFlag) {
            return;
         }
      }

      if(selected == MainWindow.getTreeTab(this.owner)) {
         MainWindow.getObjectPanel(this.owner).refresh();
      }

   }
}
