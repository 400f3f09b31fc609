import java.util.Vector;

import org.eclipse.swt.custom.StyledText;

/**
 * Undo for the SQL editor of the result tab: before each key stroke the
 * editor's text and caret are captured and recorded; undo goes back to the
 * last recorded text that differs from the current one.
 */
final class EditorUndo {

	/** The most states kept. */
	private static final int maxUndo = 100;

	/** The editor's widget. */
	private final StyledText text;

	/** Recorded states: Object[] { text, caret offset }, oldest first. */
	private final Vector states = new Vector();

	EditorUndo(StyledText text) {

		this.text = text;

	}

	/**
	 * Returns the editor's text and caret as they stand.
	 */
	Object[] capture() {

		return new Object[] { text.getText(), Integer.valueOf(text.getCaretOffset()) };

	}

	/**
	 * Keeps the given state unless it holds the same text as the last one.
	 */
	void record(Object[] state) {

		if(states.size() > 0 && ((Object[])states.lastElement())[0].equals(state[0])) return;

		while(states.size() >= maxUndo) states.removeElementAt(0);

		states.addElement(state);

	}

	/**
	 * Puts back the last recorded text that differs from the current one.
	 *
	 * @return whether there was such a text.
	 */
	boolean undo() {

		String current = text.getText();

		while(states.size() > 0) {

			Object[] state = (Object[])states.lastElement();
			states.removeElementAt(states.size() - 1);

			if(!state[0].equals(current)) {

				text.setText((String)state[0]);
				text.setCaretOffset(((Integer)state[1]).intValue());
				return true;

			}

		}

		return false;

	}

}
