/**
 * One token of a SqlTokenizer: its type and its text.
 */
public class SqlToken {

	private final int type;
	private final String text;

	public SqlToken(int type, String text, int start, int length) {
		this.type = type;
		this.text = text;
	}

	public String getText() { return text; }

	public int getType() { return type; }
}
