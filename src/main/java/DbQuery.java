import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * This class bundles functions for querying a database and returning
 * the results in various forms.
 * 
 */
public class DbQuery {

	private static String[] strings = {"", "", "", ""};

	// Decode the XOR-obfuscated strings.
	static {
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 59;
						break;
					case 1:
						key = 10;
						break;
					case 2:
						key = 24;
						break;
					case 3:
						key = 3;
						break;
					default:
						key = 37;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[i] = new String(chars).intern();
		}
	}


	//------------------------------------------------------------------------

	/**
	 * Runs a SQL query and returns the value of the first row in the first
	 * column.
	 * 
	 * @param conn
	 *            connection to the database
	 * @param query
	 *            the SQL query to run
	 * @return the value of the first row in the first column as a String
	 */
	public static String queryFirstValue(Connection conn, String query)
	throws SQLException {

		String result = "";

		Statement statement = null;
		ResultSet resultSet = null;

		try {
			statement = conn.createStatement();

			resultSet = statement.executeQuery(query);

			if (resultSet.next()) {
				result = resultSet.getString(1);
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return result;
	}

	//------------------------------------------------------------------------

	/**
	 * Runs a SQL query and returns the first column of each row as a vector of
	 * strings.
	 * 
	 * @param conn
	 *            connection to the database
	 * @param query
	 *            the SQL query to run
	 * @param bindParams
	 *            values bound to the query's parameters, or null
	 * @return the first column of each row as a vector of strings
	 */
	public static Vector queryColumn(Connection conn, String query, String[] bindParams)
	throws SQLException {

		Vector values = new Vector();

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			statement = conn.prepareStatement(query);
			if (bindParams!=null)
			 for (int i=0; i<bindParams.length; i++)
			 	statement.setString(i+1, bindParams[i]);
			
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				values.addElement(resultSet.getString(1));
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return values;
	}

	//------------------------------------------------------------------------

	/**
	 * Runs a SQL query and returns the entire contents of the result set.
	 * 
	 * @param conn
	 *            connection to the database
	 * @param query
	 *            the SQL query to run
	 * @return a vector containing row data. Each row is represented as an array
	 *         of String objects whose elements correspond directly to the
	 *         columns from the result set.
	 */
	public static Vector queryRows(Connection conn, String query)
	throws SQLException {
		return queryRows(conn, query, null);
	}

	/**
	 * Runs a SQL query and returns the entire contents of the result set.
	 * 
	 * @param conn
	 *            connection to the database
	 * @param query
	 *            the SQL query to run
	 * @param bindParams
	 *            values bound to the query's parameters, or null
	 * @return a vector containing row data. Each row is represented as an array
	 *         of String objects whose elements correspond directly to the
	 *         columns from the result set.
	 */
	public static Vector queryRows(Connection conn, String query, String[] bindParams)
	throws SQLException {

		Vector rows = new Vector();

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			statement = conn.prepareStatement(query);
			if (bindParams!=null)
			 for (int i=0; i<bindParams.length; i++)
			 	statement.setString(i+1, bindParams[i]);
			resultSet = statement.executeQuery();

			int numColumns = resultSet.getMetaData().getColumnCount();

			while (resultSet.next()) {
				String[] columns = new String[numColumns];

				for (int i = 0; i < numColumns; i++) {
					columns[i] = resultSet.getString(i + 1);
					if (resultSet.wasNull()) {
						columns[i] = null;
					}
				}

				rows.addElement(columns);
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return rows;
	}

	//------------------------------------------------------------------------

	/**
	 * Runs a SQL statement such as CREATE TABLE, DELETE, UPDATE, etc.
	 * 
	 * @param conn
	 *            connection to the database
	 * @param statement
	 *            the SQL statement to run
	 */
	public static void execute(Connection conn, String statement)
	throws SQLException {

		Statement execStatement = null;

		try {
			execStatement = conn.createStatement();
			execStatement.execute(statement);
		} finally {
			if (execStatement != null) {
				execStatement.close();
			}
		}
	}

	//------------------------------------------------------------------------

	/**
	 * Runs a SQL query and returns the first column of each row as a vector of
	 * strings.
	 * 
	 * @param conn
	 *            connection to the database
	 * @param query
	 *            the SQL query to run
	 * @return the first column of each row as a vector of strings
	 */
	public static Vector queryFirstColumn(Connection conn, String query)
	throws SQLException {

		Vector values = new Vector();

		Statement statement = null;
		ResultSet resultSet = null;

		try {
			statement = conn.createStatement();

			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				values.addElement(resultSet.getString(1));
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return values;
	}


	//------------------------------------------------------------------------

	/**
	 * Describes the columns and types for a given table.
	 * 
	 * @param conn
	 *            Connection to the database.
	 * @param tableQualifier
	 *            A string placed before the table name, or null or empty
	 *            for none.
	 * @param tableName
	 *            A string specifying the table or view name.
	 * @return A Vector consisting of one pair of column label and type per
	 *         column. The pairs are represented by Java String arrays of
	 *         length 2.
	 */
	public static Vector describeColumns(Connection conn,
			String tableQualifier, String tableName) throws SQLException {

		Statement statement = null;
		ResultSet resultSet = null;
		Vector columnData = new Vector();

		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(strings[3]);

		if (tableQualifier != null && !tableQualifier.equals("")) {
			stringBuffer.append(tableQualifier);
			stringBuffer.append("");
		}

		stringBuffer.append(tableName).append(strings[2]);

		try {
			statement = conn.createStatement();
			resultSet = statement.executeQuery(stringBuffer.toString());
			ResultSetMetaData rsMetaData = resultSet.getMetaData();
			int numberOfColumns = rsMetaData.getColumnCount();
			int i;

			for (i = 0; i < numberOfColumns; i++) { // Iterates over all columns of the result set.
				String[] labelAndType = new String[2];

				labelAndType[0] = rsMetaData.getColumnLabel(i + 1);

				String label = rsMetaData.getColumnTypeName(i + 1);
				int type = rsMetaData.getColumnType(i + 1);

				if (type == Types.VARCHAR) {
					label = label + "" + rsMetaData.getPrecision(i + 1) + "";
				} else if (type == Types.NUMERIC) {
					int precision = rsMetaData.getPrecision(i + 1);
					int scale = rsMetaData.getScale(i + 1);

					if (!(precision == 0 && scale == 0)) {
						if (scale == 0) {
							label = label + "" + precision + "";
						} else {
							label = label + "" + precision + "" + scale + "";
						}
					}
				}

				labelAndType[1] = label;

				columnData.addElement(labelAndType);
			}

		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return columnData;
	}

	//------------------------------------------------------------------------

	/**
	 * Runs a fixed query with the three given values bound as parameters and
	 * returns all rows, with the third column of each row passed through the
	 * sanitizer.
	 * 
	 * @param conn
	 *            Connection to the database.
	 * @param tableName
	 *            The first bound parameter.
	 * @param columnName
	 *            The second bound parameter.
	 * @param untransformedName
	 *            The third bound parameter.
	 * @return a vector containing row data, each row as an array of String
	 *         objects.
	 */
	public static Vector queryTransformedColumn(Connection conn,
			String tableName, String columnName, String untransformedName)
	throws SQLException {

		Vector tableColumnData = queryRows(conn, strings[0], 
				new String[] {tableName, columnName, untransformedName});

		// Sanitize the third column of each row.

		int numElements = tableColumnData.size();

		for (int i = 0; i < numElements; i++) {
			String[] row = (String[]) tableColumnData.elementAt(i);
			row[2] = Sanitizer.sanitize(row[2]);
		}

		return tableColumnData;
	}

	//------------------------------------------------------------------------

	/**
	 * Runs a fixed query with the three given values bound as parameters and
	 * returns the first column of all rows concatenated into a StringBuffer.
	 * 
	 * @param conn
	 *            Connection to the database.
	 * @param tableName
	 *            The first bound parameter.
	 * @param column1
	 *            The second bound parameter.
	 * @param column2
	 *            The third bound parameter.
	 * @return the concatenated values of the first column of every row.
	 */
	public static StringBuffer queryConcatenated(Connection conn,
			String tableName, String column1, String column2)
	throws SQLException {

		StringBuffer results = new StringBuffer();

		String query = strings[1];

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			statement = conn.prepareStatement(query);

			statement.setString(1, tableName);
			statement.setString(2, column1);
			statement.setString(3, column2);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				results.append(resultSet.getString(1));
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return results;
	}

	//------------------------------------------------------------------------
}
