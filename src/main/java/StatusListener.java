/*
 * On any event it is registered for, sets the owning ConnectionSettings status to 1 and then
 * refreshes that object.
 */
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class StatusListener implements Listener
{
    final ConnectionSettings owner;

    StatusListener(ConnectionSettings connectionsettings)
    {
        owner = connectionsettings;
    }

    public void handleEvent(Event event)
    {
        owner.setStatus(1);
        owner.refresh();
    }
}
