/**
 * One token of a SqlTokenizer: its type, its text and where it stands.
 */
public class SqlToken {

	private final int type;
	private final String text;
	private final int start;
	private final int length;

	public SqlToken(int type, String text, int start, int length) {
		this.type = type;
		this.text = text;
		this.start = start;
		this.length = length;
	}

	public String getText() { return text; }

	public int getType() { return type; }
}
