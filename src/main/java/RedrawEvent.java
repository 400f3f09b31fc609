import java.util.EventObject;

/**
 * Tells a RedrawListener that its source (a TextEditor or a ScrollTable)
 * changed its selection and must be drawn again.
 */
public class RedrawEvent extends EventObject {

	public RedrawEvent(Object source) {
		super(source);
	}
}
