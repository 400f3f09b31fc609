import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EditorEventHandler
implements Listener {
    final TabBar controller;

    EditorEventHandler(TabBar controller) {
        this.controller = controller;
    }

    public void handleEvent(Event event) {
        boolean testFlag = Flags.enabled;
        switch (event.type) {
            case 12: {
                TabBar.runClearContent(this.controller);
                if (!testFlag) break;
            }
            case 9: {
                TabBar.runPaint(this.controller, event);
                if (!testFlag) break;
            }
            case 11: {
                TabBar.runLayoutSelected(this.controller);
                if (!testFlag) break;
            }
            case 3: {
                TabBar.runMouseDown(this.controller, event);
                if (!testFlag) break;
            }
            case 1: {
                TabBar.runKeyDown(this.controller, event);
            }
        }
    }
}
