/**
 * A bind variable of the SQL console: its name, its type
 * (0 = string, 1 = number, 2 = cursor) and its value.
 */
final class SqlVariable {

	private static final String[] names = { "varchar2", "number", "refcursor" };

	String name;
	int type;
	Object value;

	SqlVariable(String name, int type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	/** Returns the type named by <code>text</code>, or -1. */
	static int parseType(String text) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(text))
				return i;
		return -1;
	}

	static String typeName(int type) {
		return names[type];
	}

	/** Lists the known type names. */
	static String typeNames() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(names[i]);
		}
		return sb.toString();
	}
}
