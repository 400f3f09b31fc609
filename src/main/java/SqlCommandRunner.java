/*
 * Interprets one typed command for each run() call on a worker thread. startCommand stores the
 * text and raises running, and run() executes it and lowers running afterwards. executeCommand
 * takes the first word and either sends client keywords, matched against the string table, to
 * helpers such as connect, resetConnection, describeObject and the variable handling, or passes
 * the text on as SQL to executeStatement. executeStatement binds named SqlVariable entries from
 * the shared variables table as positional parameters, executes, copies outputs back into that
 * table and shows a result grid or an update count. Shell and grid work goes through
 * Display.syncExec with small Runnables that read the runner's fields through the static
 * accessors. setSession, setShell, setResultsView and setWindow must be called before run, because
 * the handlers dereference those fields.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class SqlCommandRunner implements Runnable
{
    /**
     * Set only after a connection opens, built from the three parts that connect used;
     * parseLastConnectionPart and the reuse branch in executeCommand read it.
     */
    private String lastConnection;
    private MainWindow window;
    private Shell shell;
    private ScrollTable resultsView;
    private TextEditor console;
    private TextCanvas session;
    private String command = "";
    /**
     * Kept in a field so that cancel(), called from another thread, can reach the running
     * statement; executeStatement closes it and sets it back to null in its finally block.
     */
    private CallableStatement statement;
    /**
     * When true, executeCommand prints the elapsed milliseconds after each SQL statement.
     */
    private boolean showTiming = false;
    /**
     * SqlVariable objects keyed by name, shared by the declare branch, the print branch and the
     * parameter binding in executeStatement; values stay between commands.
     */
    private Hashtable variables;
    /**
     * Raised by startCommand and lowered in run's finally block, so isRunning reports whether a
     * command is in progress.
     */
    private boolean running;
    /**
     * Reset by startCommand and set by cancel; readable through isCancelled.
     */
    private boolean cancelled;
    /**
     * Keywords that isCompleteStatement accepts as complete without any terminator; only the keys
     * matter, and every value is the same.
     */
    private static Hashtable knownCommands;
    /**
     * Message and keyword table built once at class load by passing each literal through xorChars
     * and then decryptString; code all through the class refers to entries by index, so the order
     * must stay fixed.
     */
    private static String[] encodedStrings = {
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")),
            decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars("")), decryptString(xorChars(""))};

    static { knownCommands = new Hashtable();
        // Registers the client keywords, so that a buffer starting with any of them is treated as
        // complete by isCompleteStatement.
        knownCommands.put(encodedStrings[53], ""); knownCommands.put(encodedStrings[45], ""); knownCommands.put(encodedStrings[47], ""); knownCommands.put(encodedStrings[37], ""); knownCommands.put(encodedStrings[42], ""); knownCommands.put(encodedStrings[51], "");
        knownCommands.put(decryptString(xorChars("")), ""); knownCommands
                .put(encodedStrings[50], ""); knownCommands.put(encodedStrings[52], ""); knownCommands.put(encodedStrings[35], ""); knownCommands.put(decryptString(xorChars("")), ""); knownCommands
                .put(encodedStrings[40], "");
    }

    /**
     * Starts with an empty variable table and not running; the shell, window, session and results
     * view stay null until their setters are called.
     */
    public SqlCommandRunner()
    {
        variables = new Hashtable();
        running = false;
    }

    public void setSession(TextCanvas textcanvas)
    {
        session = textcanvas;
        // Caches the canvas model as the console that receives every message printed by this
        // runner.
        console = textcanvas.getModel();
    }

    public void setShell(Shell shell)
    {
        this.shell = shell;
    }

    public void setResultsView(ScrollTable scrolltable)
    {
        resultsView = scrolltable;
    }

    public void setWindow(MainWindow mainwindow)
    {
        window = mainwindow;
    }

    public String getLastConnection()
    {
        return lastConnection;
    }

    private String parseLastConnectionPart()
    {
        // Returns the second token of lastConnection when it splits into exactly two tokens,
        // otherwise null; parseConnectArgs uses this as the fallback database.
        if (lastConnection == null)
            return null;
        StringTokenizer stringtokenizer = new StringTokenizer(lastConnection, "");
        if (stringtokenizer.countTokens() != 2)
            return null;
        stringtokenizer.nextToken();
        return stringtokenizer.nextToken();
    }

    private String[] parseConnectArgs(String arguments)
    {
        // Expects user and password, then an optional database; each failure path prints usage
        // lines and returns null, which makes connect stop before touching the current connection.
        StringTokenizer stringtokenizer = new StringTokenizer(arguments, encodedStrings[4], false);
        if (stringtokenizer.countTokens() < 2)
        {
            console.addParagraph(encodedStrings[1]);
            console.addParagraph(encodedStrings[2]);
            console.addParagraph("");
            return null;
        }
        String userName = stringtokenizer.nextToken();
        String password = stringtokenizer.nextToken();
        String database;
        if (stringtokenizer.hasMoreTokens())
        {
            database = stringtokenizer.nextToken();
            // When Flags.enabled is set, a typed database is replaced by the one taken from the
            // last connection.
            if (Flags.enabled)
                database = parseLastConnectionPart();
        } else
        {
            database = parseLastConnectionPart();
        }
        if (database == null)
        {
            console.addParagraph(encodedStrings[0]);
            console.addParagraph(encodedStrings[1]);
            console.addParagraph(encodedStrings[2]);
            console.addParagraph("");
            return null;
        }
        // The database must split into exactly three tokens under this delimiter, otherwise a
        // format message is printed.
        if (new StringTokenizer(database, "", false).countTokens() != 3)
        {
            console.addParagraph(encodedStrings[3]);
            console.addParagraph(encodedStrings[2]);
            console.addParagraph("");
            return null;
        }
        // Order matters to connect: index 0 is the user, 1 the password, 2 the database.
        String[] parts = new String[3];
        parts[0] = userName;
        parts[1] = password;
        parts[2] = database;
        return parts;
    }

    private void disconnect()
    {
        // Closes the window's connection if there is one, ignoring close errors, then clears it in
        // the window so later commands find no connection.
        Connection connection = window.getConnection();
        if (connection != null)
            try
            {
                connection.close();
            }
            catch (SQLException ignored) { }
        window.setConnection("", null);
    }

    private void resetConnection()
    {
        disconnect();
        console.addParagraph(encodedStrings[17]);
        console.addParagraph("");
        Display display = shell.getDisplay();
        // Updates the shell title on the UI thread and waits for it, since the worker thread
        // cannot touch widgets directly.
        display.syncExec(new TitleSetterRunnable(this));
    }

    private void connect(String arguments)
    {
        Connection connection = null;
        // The old connection is closed only after a new one has been obtained, so a failed connect
        // leaves the previous session in place.
        String[] parts = parseConnectArgs(arguments);
        if (parts == null)
            return;
        try
        {
            Properties properties = new Properties();
            properties.put(encodedStrings[32], parts[0]);
            properties.put(encodedStrings[31], parts[1]);
            // For the user name matched here, ignoring case, an extra connection property is added
            // and a notice is printed.
            if (parts[0].equalsIgnoreCase(encodedStrings[30]))
            {
                console.addParagraph(encodedStrings[34]);
                properties.put(encodedStrings[29], encodedStrings[33]);
            }
            // The JDBC URL is a fixed prefix from the table followed by the database part.
            connection = DriverManager.getConnection(encodedStrings[28] + parts[2], properties);
            // With auto-commit off, changes made through this connection stay uncommitted until an
            // explicit commit is executed.
            connection.setAutoCommit(false);
            String firstValue = DbQuery.queryFirstValue(connection, encodedStrings[27]);
            console.addParagraph(encodedStrings[26]);
            console.addParagraph(firstValue);
            console.addParagraph("");
        }
        catch (Exception exception)
        {
            console.addParagraph("");
            console.addParagraph(exception.getMessage());
            console.addParagraph("");
        }
        // connection is still non-null when the banner query throws after connecting, so in that
        // case the new connection is installed anyway.
        if (connection != null)
        {
            disconnect();
            window.setConnection(parts[0], connection);
            // Stored so that the reuse branch in executeCommand can send these three parts back
            // through connect.
            lastConnection = parts[0] + "" + parts[1] + "" + parts[2];
            Display display = shell.getDisplay();
            display.syncExec(new ConnectedTitleRunnable(this, parts));
        }
    }

    private void describeObject(Connection connection, String schema, String objectName)
    {
        // Prints a no-connection message when connection is null; otherwise fetches the columns of
        // the object (schema may be null), prints their count and loads them into the view on the
        // UI thread through ReloadRunnable.
        if (connection == null)
        {
            console.addParagraph(encodedStrings[5]);
            console.addParagraph("");
            return;
        }
        try
        {
            Vector vector = DbQuery.describeColumns(connection, schema, objectName);
            console.addParagraph("" + vector.size() + encodedStrings[59]);
            console.addParagraph("");
            Display display = shell.getDisplay();
            display.syncExec(new ReloadRunnable(this, vector));
        }
        catch (SQLException sqlexception) {
            console.addParagraph(sqlexception.getMessage());
            // SQL errors go to the console, and their vendor code goes to the status bar.
            window.setStatusInt(sqlexception.getErrorCode());
        }
    }

    public void cancel()
    {
        try
        {
            // Copied to a local because executeStatement may set the field to null at the same
            // moment on the worker thread; cancelled is set even when no statement is active or
            // the driver's cancel fails.
            CallableStatement current = statement;
            if (current != null)
                current.cancel();
        }
        catch (SQLException ignored) { }
        cancelled = true;
    }

    public boolean isRunning()
    {
        return running;
    }

    public void startCommand(String text)
    {
        // Must run before the runner is handed to its thread: it resets cancelled, raises running,
        // shows the SQL view and stores the text that run() will execute.
        cancelled = false;
        running = true;
        window.setSqlVisible(true);
        command = text;
    }

    public void run()
    {
        try
        {
            executeCommand();
        }
        finally
        {
            // Lowered even if executeCommand throws; in that case the exception propagates after
            // this, and the refresh below is skipped.
            running = false;
        }
        // The refresh is skipped while the window is closing or once the shell is disposed, since
        // a disposed shell cannot supply its display.
        if (!window.isClosing() && !shell.isDisposed())
        {
            Display display = shell.getDisplay();
            display.syncExec(new RefreshRunnable(this));
        }
    }

    private void executeCommand()
    {
        boolean enabled = Flags.enabled;
        // Only the first token, lower-cased, selects a branch; empty or delimiter-only input has
        // no token and is ignored.
        String text = command.trim();
        String sql = null;
        StringTokenizer stringtokenizer = new StringTokenizer(text, encodedStrings[46], false);
        if (!stringtokenizer.hasMoreTokens())
            return;
        String keyword = stringtokenizer.nextToken().toLowerCase();
        // When Flags.enabled is false, each matching branch leaves this block after its work, so
        // only that branch's output appears; only the SQL-producing paths assign sql.
        handled:
        {
            if (keyword.equals(encodedStrings[47]) || keyword.equals(encodedStrings[37]))
            {
                Display display = shell.getDisplay();
                // These two keywords run ShellActionRunnable on the UI thread and wait for it to
                // finish.
                display.syncExec(new ShellActionRunnable(this));
                if (!enabled)
                    break handled;
            }
            if (keyword.equals(encodedStrings[45]))
            {
                String arguments;
                if (stringtokenizer.hasMoreTokens())
                {
                    // Only the single next token is passed on, and parseConnectArgs then splits it
                    // again with its own delimiter.
                    arguments = stringtokenizer.nextToken();
                    if (enabled)
                        arguments = "";
                } else
                {
                    arguments = "";
                }
                connect(arguments);
                if (!enabled)
                    break handled;
            }
            if (keyword.equals(encodedStrings[42]))
            {
                // With no earlier connection there is nothing to reuse, so a message is printed.
                if (lastConnection == null)
                {
                    console.addParagraph(encodedStrings[57]);
                    console.addParagraph("");
                    if (!enabled)
                        break handled;
                }
                // Reconnects by sending the stored three parts back through connect and
                // parseConnectArgs.
                connect(lastConnection);
                if (!enabled)
                    break handled;
            }
            if (keyword.equals(encodedStrings[53]))
            {
                resetConnection();
                if (!enabled)
                    break handled;
            }
            if (keyword.startsWith(""))
            {
                console.addParagraph(encodedStrings[44]);
                console.addParagraph("");
                if (!enabled)
                    break handled;
            }
            if (keyword.equals(encodedStrings[52]))
            {
                console.reset();
                if (!enabled)
                    break handled;
            }
            if (keyword.startsWith(encodedStrings[50]))
            {
                // This branch needs at least one argument after the keyword and builds sql by
                // wrapping the rest of the text between two fixed strings from the table.
                if (!stringtokenizer.hasMoreTokens())
                {
                    console.addParagraph(encodedStrings[38]);
                    console.addParagraph("");
                    return;
                }
                // skip the leading keyword letters
                int i = 0;
                // i stops at the first non-letter, so for text 'abc  x(1)' it ends at 3 and body
                // becomes 'x(1)'.
                while (Character.isLetter(text.charAt(i)) || enabled)
                {
                    i++;
                    if (enabled)
                        break;
                }
                String body = text.substring(i).trim();
                if (!body.endsWith(""))
                    body = body + "";
                sql = encodedStrings[48] + body + encodedStrings[39];
            } else
            {
                if (keyword.startsWith(encodedStrings[35]))
                {
                    if (!stringtokenizer.hasMoreTokens())
                    {
                        // With no name, prints the name and type of every declared variable, or a
                        // single empty line when none exist; Hashtable order is unspecified, so
                        // the listing order can differ from declaration order.
                        Enumeration enumeration = variables.keys();
                        if (enumeration.hasMoreElements())
                        {
                            while (enumeration.hasMoreElements())
                            {
                                String key = (String) enumeration.nextElement();
                                SqlVariable sqlvariable = (SqlVariable) variables.get(key);
                                console.addParagraph(encodedStrings[56] + sqlvariable.name);
                                console.addParagraph(encodedStrings[55] + SqlVariable.typeName(sqlvariable.type));
                                console.addParagraph("");
                            }
                            return;
                        }
                        console.addParagraph("");
                        return;
                    }
                    // A name with nothing after it prints that variable or a not-found message; a
                    // name followed by a type declares a new variable.
                    String name = stringtokenizer.nextToken();
                    if (!stringtokenizer.hasMoreElements())
                    {
                        SqlVariable sqlvariable = (SqlVariable) variables.get(name);
                        if (sqlvariable == null)
                        {
                            console.addParagraph(encodedStrings[14] + name + encodedStrings[6]);
                            console.addParagraph("");
                            return;
                        }
                        console.addParagraph(encodedStrings[56] + sqlvariable.name);
                        console.addParagraph(encodedStrings[55] + SqlVariable.typeName(sqlvariable.type));
                        console.addParagraph("");
                        return;
                    }
                    String typeText = stringtokenizer.nextToken();
                    // parseType returns -1 for an unknown type name, which makes this print the
                    // rejected name and the list of valid type names.
                    int type = SqlVariable.parseType(typeText);
                    if (type == -1)
                    {
                        console.addParagraph(encodedStrings[43] + typeText + encodedStrings[58]);
                        console.addParagraph(encodedStrings[49] + SqlVariable.typeNames());
                        console.addParagraph("");
                        return;
                    }
                    // Declaring under an existing name replaces the old variable and drops its
                    // value.
                    SqlVariable sqlvariable = new SqlVariable(name, type, null);
                    variables.put(name, sqlvariable);
                    console.addParagraph("");
                    if (!enabled)
                        break handled;
                }
                if (keyword.equals(encodedStrings[40]))
                {
                    if (!stringtokenizer.hasMoreTokens())
                        return;
                    String name = stringtokenizer.nextToken();
                    SqlVariable sqlvariable = (SqlVariable) variables.get(name);
                    if (sqlvariable == null)
                    {
                        console.addParagraph(encodedStrings[14] + name + encodedStrings[6]);
                        console.addParagraph("");
                        return;
                    }
                    // Type 2 variables are registered as CURSOR in executeStatement, so their
                    // value is a result set and is shown in the grid instead of as text.
                    if (sqlvariable.type == 2)
                    {
                        if (sqlvariable.value == null)
                        {
                            console.addParagraph("");
                            if (!enabled)
                                break handled;
                        }
                        showResultSet(resultsView, (OracleResultSet) sqlvariable.value);
                        if (!enabled)
                            break handled;
                    }
                    console.addParagraph("" + sqlvariable.value);
                    console.addParagraph("");
                    if (!enabled)
                        break handled;
                }
                if (keyword.startsWith(encodedStrings[51]))
                {
                    // One token is taken as the object name with no schema; two tokens are read as
                    // schema, then object name.
                    if (!stringtokenizer.hasMoreTokens())
                    {
                        console.addParagraph(encodedStrings[41]);
                        console.addParagraph("");
                        return;
                    }
                    String first = stringtokenizer.nextToken();
                    String second = null;
                    if (stringtokenizer.hasMoreTokens())
                        second = stringtokenizer.nextToken();
                    String schema;
                    String objectName;
                    if (second == null)
                    {
                        schema = null;
                        objectName = first;
                        if (enabled)
                        {
                            schema = first;
                            objectName = second;
                        }
                    } else
                    {
                        schema = first;
                        objectName = second;
                    }
                    // describeObject handles a null connection itself, so no check is needed here.
                    describeObject(window.getConnection(), schema, objectName);
                    if (!enabled)
                        break handled;
                }
                trimming:
                {
                    // Strips one trailing suffix and the spaces before it, except for the keywords
                    // at entries 19 and 18, which keep it; isCompleteStatement excludes the same
                    // two keywords. When Flags.enabled is false only this first strip happens.
                    if (text.endsWith(""))
                    {
                        if (keyword.equals(encodedStrings[19]) || keyword.equals(encodedStrings[18]))
                            break trimming;
                        text = text.substring(0, text.length() - 1).trim();
                        if (!enabled)
                            break trimming;
                    }
                    if (text.endsWith(""))
                        text = text.substring(0, text.length() - 1).trim();
                }
                sql = text;
            }
        }
        // sql stays null for client commands, so nothing reaches the database for them.
        if (sql != null)
        {
            // executeStatement returns 0 when there is no connection or the statement fails, so
            // the status then shows 0.
            long elapsed = executeStatement(window.getConnection(), sql);
            window.setStatusLong(elapsed);
            if (showTiming)
            {
                console.addParagraph(encodedStrings[36] + elapsed + encodedStrings[54]);
                console.addParagraph("");
            }
        }
    }

    private void showColumns(ScrollTable scrolltable, ResultSetMetaData resultsetmetadata)
    {
        Display display = shell.getDisplay();
        // Builds the grid's column headers from the metadata on the UI thread.
        display.syncExec(new ColumnHeaderRunnable(this, scrolltable, resultsetmetadata));
    }

    private void showResultSet(ScrollTable scrolltable, OracleResultSet oracleresultset)
    {
        Display display = shell.getDisplay();
        // Each syncExec waits for the UI thread, so preparing the grid, writing headers and
        // loading rows happen in order and are finished before this method returns.
        display.syncExec(new TablePrepareRunnable(this, scrolltable));
        try
        {
            ResultSetMetaData resultsetmetadata = oracleresultset.getMetaData();
            showColumns(scrolltable, resultsetmetadata);
            int columnCount = resultsetmetadata.getColumnCount();
            display = shell.getDisplay();
            display.syncExec(new ResultSetLoader(this, oracleresultset, scrolltable, columnCount, resultsetmetadata));
        }
        catch (SQLException sqlexception)
        {
            console.addParagraph(sqlexception.getMessage());
            window.setStatusInt(sqlexception.getErrorCode());
        }
    }

    /**
     * Returns the milliseconds from just before prepareCall until results are shown, or 0 when
     * there is no connection, no token or an SQLException. Each name collected from the sql
     * becomes positional parameter index+1, bound from the variables table, and after execution
     * each output is copied back into its variable so a later print can show it.
     */
    private long executeStatement(Connection connection, String sql)
    {
        boolean enabled = Flags.enabled;
        long result = 0L;
        if (connection == null)
        {
            console.addParagraph(encodedStrings[5]);
            console.addParagraph("");
            return result;
        }
        StringTokenizer stringtokenizer = new StringTokenizer(sql, " ", false);
        if (!stringtokenizer.hasMoreTokens())
            return result;
        String keyword = stringtokenizer.nextToken().toLowerCase();
        try
        {
            // The call is prepared from the sanitized text, but parameter names are collected from
            // the raw sql.
            String sanitized = Sanitizer.sanitize(sql);
            long start = System.currentTimeMillis();
            statement = connection.prepareCall(sanitized);
            SqlTokenizer sqltokenizer = new SqlTokenizer(sql);
            String[] names = new String[0];
            // Procedure definitions skip name collection, so names inside them are not bound as
            // parameters.
            if (!isProcedureDefinition(sql))
                names = sqltokenizer.collectNames();
            int index = 0;
            // With Flags.enabled false the bound is checked before every access, so an empty names
            // array binds nothing.
            boolean checkBound = !enabled;
            while (true)
            {
                if (checkBound && index >= names.length)
                    break;
                SqlVariable sqlvariable = (SqlVariable) variables.get(names[index]);
                binding:
                {
                    // An undeclared name prints a not-found message; with Flags.enabled false
                    // binding for that slot stops there, and the parameter is left unset.
                    if (sqlvariable == null)
                    {
                        console.addParagraph(encodedStrings[14] + names[index] + encodedStrings[6]);
                        if (!enabled)
                            break binding;
                    }
                    // Types 0 and 1 act as in/out parameters: a non-null value is sent as a
                    // string, and the slot is registered as VARCHAR or NUMERIC output.
                    if (sqlvariable.type == 0)
                    {
                        if (sqlvariable.value != null)
                            statement.setString(index + 1, sqlvariable.value.toString());
                        statement.registerOutParameter(index + 1, Types.VARCHAR);
                        if (!enabled)
                            break binding;
                    }
                    if (sqlvariable.type == 1)
                    {
                        if (sqlvariable.value != null)
                            statement.setString(index + 1, sqlvariable.value.toString());
                        statement.registerOutParameter(index + 1, Types.NUMERIC);
                        if (!enabled)
                            break binding;
                    }
                    // Type 2 is output only and receives a cursor, which is the result set that
                    // print later shows.
                    if (sqlvariable.type == 2)
                        statement.registerOutParameter(index + 1, OracleTypes.CURSOR);
                }
                index++;
                checkBound = true;
            }
            // true only when the first result is a result set; otherwise the update count is read
            // below.
            boolean hasResultSet = statement.execute();
            index = 0;
            checkBound = !enabled;
            while (true)
            {
                if (checkBound && index >= names.length)
                    break;
                SqlVariable sqlvariable = (SqlVariable) variables.get(names[index]);
                // Undeclared names are skipped here, so their slots are never read back.
                if (sqlvariable != null)
                    sqlvariable.value = statement.getObject(index + 1);
                index++;
                checkBound = true;
            }
            if (hasResultSet)
            {
                OracleResultSet oracleresultset = (OracleResultSet) statement.getResultSet();
                showResultSet(resultsView, oracleresultset);
                // Closed right after display; showResultSet has finished all its UI work by this
                // point.
                oracleresultset.close();
            } else
            {
                int updateCount = statement.getUpdateCount();
                // -1 means there is no update count, so only a blank line is printed.
                if (updateCount == -1)
                {
                    console.addParagraph("");
                    if (!enabled)
                        return System.currentTimeMillis() - start;
                }
                // Picks the noun from the statement's first word; a count of 1 takes the singular
                // suffix, and any other count, such as 0 or 3, takes the plural one.
                String noun = encodedStrings[11];
                if (keyword.equals(encodedStrings[12]))
                    noun = encodedStrings[8];
                else if (keyword.equals(encodedStrings[16]))
                    noun = encodedStrings[13];
                else if (keyword.equals(encodedStrings[7]))
                    noun = encodedStrings[10];
                console.addParagraph("" + updateCount
                    + (updateCount != 1 ? encodedStrings[9] : encodedStrings[15])
                    + " " + noun);
                console.addParagraph("");
            }
            return System.currentTimeMillis() - start;
        }
        catch (SQLException sqlexception)
        {
            String message = sqlexception.getMessage();
            int length = message.length();
            // Drops one trailing newline from the driver's message before it is printed.
            if (message.charAt(length - 1) == '\n')
                message = message.substring(0, length - 1);
            console.addParagraph(message);
            console.addParagraph("");
            window.setStatusInt(sqlexception.getErrorCode());
        }
        finally
        {
            // Closes the statement and clears the shared field on every path, so cancel can no
            // longer reach a finished statement.
            try
            {
                if (statement != null)
                    statement.close();
                statement = null;
            }
            catch (SQLException sqlexception1)
            {
                console.addParagraph(sqlexception1.getMessage());
                window.setStatusInt(sqlexception1.getErrorCode());
            }
        }
        return result;
    }

    public static boolean isProcedureDefinition(String sql)
    {
        // Accepts a leading keyword, then an optional two-word modifier, then one of three object
        // kinds, all compared case-insensitively against table entries; running out of tokens at
        // any step returns false.
        SqlTokenizer sqltokenizer = new SqlTokenizer(sql);
        SqlToken sqltoken = sqltokenizer.nextToken();
        if (sqltoken == null)
            return false;
        if (!sqltoken.getText().equalsIgnoreCase(encodedStrings[21]))
            return false;
        SqlToken kindToken = sqltokenizer.nextToken();
        if (kindToken == null)
            return false;
        if (kindToken.getText().equalsIgnoreCase(encodedStrings[25]))
        {
            SqlToken nextToken = sqltokenizer.nextToken();
            if (nextToken == null)
                return false;
            if (!nextToken.getText().equalsIgnoreCase(encodedStrings[23]))
                return false;
            kindToken = sqltokenizer.nextToken();
            if (kindToken == null)
                return false;
        }
        String kind = kindToken.getText();
        if (!kind.equalsIgnoreCase(encodedStrings[24]) && !kind.equalsIgnoreCase(encodedStrings[20]) && !kind.equalsIgnoreCase(encodedStrings[22]))
            return false;
        return true;
    }

    public static boolean isCompleteStatement(StringBuffer stringbuffer)
    {
        boolean enabled = Flags.enabled;
        // Decides whether buffered input is ready to run: empty input and the first word of a
        // known command count as complete; otherwise the last non-whitespace character decides.
        StringTokenizer stringtokenizer = new StringTokenizer(stringbuffer.toString());
        if (!stringtokenizer.hasMoreTokens())
            return true;
        String keyword = stringtokenizer.nextToken().toLowerCase();
        if (knownCommands.containsKey(keyword))
            return true;
        if (keyword.startsWith(""))
            return true;
        // skip trailing whitespace
        int i = stringbuffer.length() - 1;
        boolean checkBound = !enabled;
        while (true)
        {
            if (checkBound && i < 0)
                break;
            char c = stringbuffer.charAt(i);
            if (c != ' ' && c != '\r' && c != '\n' && c != '\t' && !enabled)
                break;
            i--;
            checkBound = true;
        }
        // A slash alone on its last line completes the text: for 'abc;\n/' i is 5 on '/' and i-1
        // is 4 on '\n'.
        if (i > 0 && stringbuffer.charAt(i) == '/' && stringbuffer.charAt(i - 1) == '\n')
            return true;
        // A buffer whose only non-whitespace character is a single leading '/' is also complete.
        if (i == 0 && stringbuffer.charAt(i) == '/')
            return true;
        // A trailing ';' completes ordinary statements, but not text that isProcedureDefinition
        // accepts or the two excluded keywords; those wait for a '/' line.
        if (i >= 0 && stringbuffer.charAt(i) == ';' && !isProcedureDefinition(stringbuffer.toString()) && !keyword.equals(encodedStrings[19]) && !keyword.equals(encodedStrings[18]))
            return true;
        return false;
    }

    static Shell getShell(SqlCommandRunner sqlcommandrunner)
    {
        // These static accessors let the Runnables run on the UI thread read the runner's fields.
        return sqlcommandrunner.shell;
    }

    static ScrollTable getResultsView(SqlCommandRunner sqlcommandrunner)
    {
        return sqlcommandrunner.resultsView;
    }

    static MainWindow getWindow(SqlCommandRunner sqlcommandrunner)
    {
        return sqlcommandrunner.window;
    }

    static TextEditor getConsole(SqlCommandRunner sqlcommandrunner)
    {
        return sqlcommandrunner.console;
    }

    static TextCanvas getSession(SqlCommandRunner sqlcommandrunner)
    {
        return sqlcommandrunner.session;
    }

    static boolean isCancelled(SqlCommandRunner sqlcommandrunner)
    {
        return sqlcommandrunner.cancelled;
    }

    // First stage of decoding the string constants
    private static char[] xorChars(String s)
    {
        // Only a one-character input is changed, XORing its single char with 0x27; inputs of any
        // other length are returned unchanged.
        char[] chars = s.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if (length != 1)
                return chars;
        } while (length == 0);
        chars[0] ^= 0x27;
        return chars;
    }

    // Second stage of decoding the string constants
    private static String decryptString(char[] chars)
    {
        // XORs each char with one of five keys chosen by index mod 5 and writes it back into the
        // same array; for example, index 7 uses the key at position 2, 'E'.
        int length = chars.length;
        int i = 0;
        while (i < length)
        {
            char c = chars[i];
            switch (i % 5)
            {
            case 0:
                c = (char) (c ^ '-');
                break;

            case 1:
                c = (char) (c ^ 'D');
                break;

            case 2:
                c = (char) (c ^ 'E');
                break;

            case 3:
                c = (char) (c ^ '\022');
                break;

            default:
                c = (char) (c ^ 0x27);
                break;
            }
            chars[i] = c;
            i++;
        }
        // Interning makes equal table entries share one String instance.
        return (new String(chars)).intern();
    }
}
