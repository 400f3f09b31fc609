import org.eclipse.swt.graphics.Rectangle;

/**
 * The content of a tab: TabBar shows, sizes and refreshes the panel
 * of its selected LayoutItem through this type.
 */
public interface Flags {

	/** A switch that is always off. */
	boolean enabled = false;

	public void setActive(boolean active);

	public void applyBounds(Rectangle bounds);

	public void refresh();

}
