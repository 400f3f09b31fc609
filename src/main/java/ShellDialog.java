/*
 * Base for SWT dialogs that own a Shell. createShell returns a shell wired with a resize listener
 * and a shell listener, with the dialog stored as its data; a subclass stores it in dialogShell
 * before calling runEventLoop. runEventLoop opens the shell and dispatches events until close
 * disposes it and clears the field. positionOnParent sizes the shell to its preferred size and
 * places it over the parent or the display, unless setPositioned has marked it as already placed.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public abstract class ShellDialog {
   protected Shell dialogShell;
   private Shell parentShell;
   private Listener resizeListener;
   private boolean positioned = false;
   /**
    * SHELL_TRIM gives a title bar, trim buttons and a resize border. Subclasses change it with
    * setStyle before createShell reads it.
    */
   private int style = SWT.SHELL_TRIM;
   /**
    * handleClose sets 1 here; any other values come from subclasses.
    */
   private int result = 0;

   protected ShellDialog(Shell parentShell) {
      this.parentShell = parentShell;
   }

   protected Shell getParentShell() {
      return this.parentShell;
   }

   protected int getStyle() {
      return this.style;
   }

   protected void setStyle(int style) {
      this.style = style;
   }

   /**
    * Requires dialogShell to exist. The GC is disposed at once because it holds a native resource.
    */
   protected int computeFontHeight() {
      GC gc = new GC(this.dialogShell);
      int height = gc.getFontMetrics().getHeight();
      gc.dispose();
      return height;
   }

   /**
    * For example, parent x=100, width=800 and dialog width 400 give x = 100 + 200 = 300. Height
    * 600 and dialog height 300 give y = area.y + 100. Negative results are clamped to 0.
    */
   private Point computeCenteredLocation(Point size) {
      Composite parent = this.dialogShell.getParent();
      Rectangle area;
      if(parent != null) {
         area = parent.getBounds();
      } else {
         area = this.dialogShell.getDisplay().getClientArea();
      }

      // centered horizontally, a third of the way down vertically
      int x = Math.max(0, area.x + (area.width - size.x) / 2);
      int y = Math.max(0, area.y + (area.height - size.y) / 3);
      return new Point(x, y);
   }

   protected Point computeSize() {
      return this.dialogShell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
   }

   protected void positionOnParent() {
      // Detaches the listener added in createShell, so later resizes no longer reach it.
      if(this.resizeListener != null) {
         this.dialogShell.removeListener(SWT.Resize, this.resizeListener);
      }

      // Skipped once setPositioned has marked the dialog as placed, which keeps the bounds set
      // elsewhere.
      if(!this.positioned) {
         Point size = this.computeSize();
         Point location = this.computeCenteredLocation(size);
         this.dialogShell.setBounds(location.x, location.y, size.x, size.y);
      }

   }

   protected ShellListener createShellAdapter() {
      return new ShellCloseListener(this);
   }

   protected void handleClose() {
      this.setResult(1);
      this.close();
   }

   /**
    * Returns true in every case; a second call finds dialogShell null and does nothing.
    */
   public boolean close() {
      if(this.dialogShell != null && !this.dialogShell.isDisposed()) {
         this.dialogShell.dispose();
         this.dialogShell = null;
         return true;
      }

      return true;
   }

   protected void setResult(int result) {
      this.result = result;
   }

   public int getResult() {
      return this.result;
   }

   /**
    * setData lets code that holds only the Shell reach this dialog.
    */
   protected final Shell createShell() {
      Shell shell = new Shell(this.getParentShell(), this.getStyle());
      this.resizeListener = new ShellResizeListener(this);
      shell.addListener(SWT.Resize, this.resizeListener);
      shell.setData(this);
      shell.addShellListener(this.createShellAdapter());
      return shell;
   }

   public void runEventLoop() {
      this.dialogShell.open();
      Display display = this.dialogShell.getDisplay();

      // The null check is needed because close clears the field from inside event handlers run by
      // this loop.
      while(this.dialogShell != null && !this.dialogShell.isDisposed()) {
         // Sleeps when no event is pending, so the loop does not spin.
         if(!display.readAndDispatch()) {
            display.sleep();
         }
      }
   }

   /**
    * Static package-level access that lets helper classes mark the dialog as already positioned.
    */
   static void setPositioned(ShellDialog dialog, boolean positioned) {
      dialog.positioned = positioned;
   }
}
