/*
 * Routes ScrollTable events to the matching handler by SWT event type. With modeFlag at zero, only
 * the handler for the event's own type runs. Event types that have no case are ignored.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TableEventDispatcher implements Listener {
   final ScrollTable owner;
   TableEventDispatcher(ScrollTable owner) {
      this.owner = owner;
   }

   // Event types are SWT constants; a non-zero modeFlag lets each handler fall through to the next one
   public void handleEvent(Event event) {
      // modeFlag is read once, so a handler that changes it does not alter which later handlers
      // run for this event.
      int flag = ScrollTable.modeFlag;
      switch(event.type) {
      case SWT.Dispose:
         this.owner.onDispose();
         if(flag == 0) {
            return;
         }
      case SWT.KeyDown:
         this.owner.onKeyDown(event);
         if(flag == 0) {
            return;
         }
      case SWT.Resize:
         this.owner.onResize(event);
         if(flag == 0) {
            return;
         }
      case SWT.Paint:
         this.owner.onPaint(event);
         if(flag == 0) {
            return;
         }
      case SWT.MouseDown:
         this.owner.onMouseDown(event);
         if(flag == 0) {
            return;
         }
      // Example with a non-zero flag: a MouseUp runs onMouseUp, onMouseHover, onMouseMove,
      // onMouseExit, onDeactivate and onFocusLost, in that order.
      case SWT.MouseUp:
         this.owner.onMouseUp(event);
         if(flag == 0) {
            return;
         }
      case SWT.MouseHover:
         this.owner.onMouseHover(event);
         if(flag == 0) {
            return;
         }
      case SWT.MouseMove:
         this.owner.onMouseMove(event);
         if(flag == 0) {
            return;
         }
      case SWT.MouseExit:
         this.owner.onMouseExit(event);
         if(flag == 0) {
            return;
         }
      case SWT.Deactivate:
         this.owner.onDeactivate();
         if(flag == 0) {
            return;
         }
      case SWT.FocusOut:
         this.owner.onFocusLost();
      // FocusOut is the last case, so it needs no return; default does nothing.
      default:
      }
   }
}
