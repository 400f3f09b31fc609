import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The display preferences: their defaults, and the page that edits them.
 */
public class DisplayDefaults extends FieldEditorPreferencePage {

	/** The colour of every second row of the result table. */
	static final String HIGHLIGHT_COLOR = "highlightColor";

	/** The highlight colour in force. */
	static String highlightColor;

	public DisplayDefaults() {

		super("Display", GRID);

	}

	/**
	 * Gives the preferences their defaults and puts them in force.
	 */
	public static void initialize(PreferenceStore store) {

		// None by default: the table keeps its own, and its rows their background.
		store.setDefault(HIGHLIGHT_COLOR, "");

		highlightColor = store.getString(HIGHLIGHT_COLOR);

	}

	protected void createFieldEditors() {

		addField(new ColorFieldEditor(HIGHLIGHT_COLOR, "Highlight colour:", getFieldEditorParent()));

	}

}
