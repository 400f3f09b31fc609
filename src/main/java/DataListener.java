/*
 * Listener contract with a single callback that receives a DataEvent.
 */
import java.util.EventListener;

public interface DataListener
extends EventListener {
    public void onDataEvent(DataEvent event);
}
