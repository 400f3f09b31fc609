import org.eclipse.jface.action.Action;

/**
 * One action of the result tab (tool bar and the editor's context menu):
 * runs its job on the editor actions it belongs to.
 */
final class EditorAction extends Action {

	static final int EXECUTE = 0;
	static final int CLEAR = 1;
	static final int CUT = 2;
	static final int COPY = 3;
	static final int PASTE = 4;
	static final int OPEN = 5;

	/** The editor actions this action works on */
	final EditorActions owner;

	/** Which job this action runs */
	private final int job;

	EditorAction(EditorActions owner, int job, String text) {

		super(text);
		this.owner = owner;
		this.job = job;

	}

	public void run() {

		switch(job) {
			case EXECUTE: owner.execute(); break;
			case CLEAR: owner.clearResult(); break;
			case CUT: owner.cut(); break;
			case COPY: owner.copy(); break;
			case PASTE: owner.paste(); break;
			default: owner.openResult(); break;
		}

	}

}
