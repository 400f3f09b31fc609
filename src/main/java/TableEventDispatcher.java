import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TableEventDispatcher implements Listener {
   final ScrollTable owner;
   TableEventDispatcher(ScrollTable owner) {
      this.owner = owner;
   }

   // Event types are SWT constants; a non-zero modeFlag lets each handler fall through to the next one
   public void handleEvent(Event event) {
      int flag = ScrollTable.modeFlag;
      switch(event.type) {
      case 12:
         this.owner.onDispose();
         if(flag == 0) {
            return;
         }
      case 1:
         this.owner.onKeyDown(event);
         if(flag == 0) {
            return;
         }
      case 11:
         this.owner.onResize(event);
         if(flag == 0) {
            return;
         }
      case 9:
         this.owner.onPaint(event);
         if(flag == 0) {
            return;
         }
      case 3:
         this.owner.onMouseDown(event);
         if(flag == 0) {
            return;
         }
      case 4:
         this.owner.onMouseUp(event);
         if(flag == 0) {
            return;
         }
      case 32:
         this.owner.onMouseMove(event);
         if(flag == 0) {
            return;
         }
      case 5:
         this.owner.handleMouseMove(event);
         if(flag == 0) {
            return;
         }
      case 7:
         this.owner.onMouseExit(event);
         if(flag == 0) {
            return;
         }
      case 27:
         this.owner.onDeactivate();
         if(flag == 0) {
            return;
         }
      case 16:
         this.owner.onFocusLost();
      default:
      }
   }
}
