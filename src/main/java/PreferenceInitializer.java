import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;

/**
 * The data preferences: their defaults, and the page that edits them.
 */
public class PreferenceInitializer extends FieldEditorPreferencePage {

	/** The format in which dates of a result are shown. */
	static final String DATE_FORMAT = "dateFormat";

	public PreferenceInitializer() {

		super("Data", GRID);

	}

	/**
	 * Gives the preferences their defaults and puts them in force.
	 */
	public static void initialize(PreferenceStore store) {

		store.setDefault(DATE_FORMAT, "YYYY-MM-DD HH24:MI:SS");

		MainWindow.dateFormat = store.getString(DATE_FORMAT);

	}

	protected void createFieldEditors() {

		addField(new StringFieldEditor(DATE_FORMAT, "Date format:", getFieldEditorParent()));

	}

}
