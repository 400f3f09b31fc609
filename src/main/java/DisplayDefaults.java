import org.eclipse.jface.preference.PreferenceStore;

/**
 * The display preferences: their defaults, put in force.
 */
public class DisplayDefaults {

	/** The colour of every second row of the result table. */
	static final String HIGHLIGHT_COLOR = "highlightColor";

	/** The highlight colour in force. */
	static String highlightColor;

	/**
	 * Gives the preferences their defaults and puts them in force.
	 */
	public static void initialize(PreferenceStore store) {

		// None by default: the table keeps its own, and its rows their background.
		store.setDefault(HIGHLIGHT_COLOR, "");

		highlightColor = store.getString(HIGHLIGHT_COLOR);

	}

}
