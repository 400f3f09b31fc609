import java.util.EventObject;

/**
 * Tells a DataListener which tab of a TabBar was selected.
 */
public class DataEvent extends EventObject {

	private final LayoutItem item;

	public DataEvent(TabBar bar, int index, LayoutItem item) {

		super(bar);
		this.item = item;

	}

	public LayoutItem getSource() { return item; }

}
