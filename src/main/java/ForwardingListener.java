import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listens for horizontal scroll bar events and passes them on to the scroll
 * table.
 *
 */
final class ForwardingListener implements Listener {

  /** Scrollable table wrapped by this listener */
  final ScrollTable control;

  /**
   * Constructs a forwarding listener.
   */
  ForwardingListener(ScrollTable control) {
    this.control = control;
  }

  /**
   * Responds to a horizontal scroll-bar event by passing it to the
   * scrollable table.
   *
   * @param e  the event to respond to
   */
  public void handleEvent(Event e) {
    control.onHorizontalScroll(e);
  }
}
