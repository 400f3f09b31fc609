import org.eclipse.swt.SWT;

/**
 * A saved history entry: a name, the number of its accelerator key
 * (0 for none, 1 to 9 for Ctrl+1 to Ctrl+9) and the command text.
 *
 */
public class ConnectionEntry {

	private String name;

	private int key;

	private String text;

	/** The settings dialog that shows this entry, while it is open. */
	private ConnectionSettings view;

	public ConnectionEntry(String name, int key, String text) {

		this.name = name;
		this.key = key;
		this.text = text;

	}

	public String getName() { return name; }
	public int getKey() { return key; }
	public String getText() { return text; }

	/** The command the entry puts into the console. */
	public String getCommand() { return text; }

	/**
	 * @return the SWT accelerator of the entry's key, or 0 for none.
	 */
	public int getAccelerator() {

		if(key < 1 || key > 9) return 0;

		return SWT.CTRL | ('0' + key);

	}

	/**
	 * @return the text shown beside the entry's name in the menu.
	 */
	public String getAcceleratorText() {

		if(key < 1 || key > 9) return "";

		return "Ctrl+" + key;

	}

	public void setName(String name) { this.name = name; }

	public void setValue(Object value) {

		this.text = value == null ? "" : value.toString();

	}

	/**
	 * Sets the accelerator key number (the index in the type combo).
	 */
	public void setType(int type) {

		this.key = type < 0 ? 0 : type;

	}

	/**
	 * Shows the entry's current values in its open settings dialog.
	 */
	public void update() {

		if(view != null) view.refresh();

	}

	static void setView(ConnectionEntry entry, ConnectionSettings view) {

		entry.view = view;

	}

}
