/*
 * Dispatches the tab bar's dispose, paint, resize, mouse-down and key-down events to TabBar's
 * static handlers.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TabBarEventHandler
implements Listener {
    final TabBar controller;

    TabBarEventHandler(TabBar controller) {
        this.controller = controller;
    }

    public void handleEvent(Event event) {
        // This flag is read once per event. While it is true no case breaks, so a Resize, for
        // example, also runs the mouse-down and key-down handlers with the same event.
        boolean testFlag = Flags.enabled;
        switch (event.type) {
            case SWT.Dispose: {
                TabBar.runClearContent(this.controller);
                if (!testFlag) break;
            }
            case SWT.Paint: {
                TabBar.runPaint(this.controller, event);
                if (!testFlag) break;
            }
            case SWT.Resize: {
                TabBar.runLayoutSelected(this.controller);
                if (!testFlag) break;
            }
            case SWT.MouseDown: {
                TabBar.runMouseDown(this.controller, event);
                if (!testFlag) break;
            }
            case SWT.KeyDown: {
                TabBar.runKeyDown(this.controller, event);
            }
        }
    }
}
