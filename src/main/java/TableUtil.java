/*
 * Static helpers that fill and empty SWT tables. They remove all rows and columns, copy JDBC
 * result-set column labels into ScrollTable headers, size columns to their content, and rebuild a
 * table from column names and a Vector of rows. fillTable combines the others in a fixed order:
 * clear the table, add the columns, add the rows, then pack the columns. Redraw stays off for the
 * whole rebuild.
 */
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableUtil {
    public static void clearTable(Table table) {
        // Rows go first; the column count is then read once, before any column is disposed.
        table.removeAll();
        int numCols = table.getColumnCount();
        boolean first = Flags.enabled;
        int i = 0;
        while (first || i < numCols) {
            // Index 0 is used on every pass because disposing a column shifts the remaining ones
            // down by one position.
            TableColumn col = table.getColumn(0);
            col.dispose();
            i++;
            first = false;
        }
    }

    public static void fillColumns(ScrollTable stable, ResultSetMetaData meta) throws SQLException {
        int numCols = meta.getColumnCount();
        stable.setColumnCount(numCols);
        boolean first = Flags.enabled;
        int i = 0;
        while (first || i < numCols) {
            // JDBC column indexes start at 1 while headers start at 0, so header 0 gets the label
            // of result column 1.
            stable.setHeader(i, meta.getColumnLabel(i + 1));
            i++;
            first = false;
        }
    }

    public static void packColumns(Table table) {
        int numCols = table.getColumnCount();
        boolean first = Flags.enabled;
        int i = 0;
        while (first || i < numCols) {
            // pack() sets each column's width to fit its header and cell text.
            table.getColumn(i).pack();
            i++;
            first = false;
        }
    }

    public static void fillTable(Table table, String[] colNames, Vector rows) {
        boolean flag = Flags.enabled;
        // Painting is suspended during the rebuild, so every exit path has to turn it back on,
        // including the early return for null rows.
        table.setRedraw(false);
        TableUtil.clearTable(table);
        boolean first = flag;
        int i = 0;
        while (first || i < colNames.length) {
            TableColumn col = new TableColumn(table, SWT.NONE);
            col.setText(colNames[i]);
            i++;
            first = false;
        }
        // A null rows vector leaves a table with headers and no items.
        if (rows == null) {
            table.setRedraw(true);
            return;
        }
        first = flag;
        int rowCount = rows.size();
        int rowIndex = 0;
        while (first || rowIndex < rowCount) {
            TableItem row = new TableItem(table, SWT.NONE);
            Object value = rows.elementAt(rowIndex);
            cells: {
                // A String row fills only the first cell; the labelled break then skips the
                // per-column loop.
                if (value instanceof String) {
                    row.setText(0, (String)value);
                    if (!flag) break cells;
                }
                String[] data = (String[])rows.elementAt(rowIndex);
                boolean firstCell = flag;
                int column = 0;
                while (firstCell || column < colNames.length) {
                    // Each String[] row needs at least colNames.length entries; null cells are
                    // shown as empty text.
                    row.setText(column, data[column] == null ? "" : data[column]);
                    column++;
                    firstCell = false;
                }
            }
            rowIndex++;
            first = false;
        }
        TableUtil.packColumns(table);
        table.setRedraw(true);
        // update() paints the pending areas immediately instead of waiting for the event loop.
        table.update();
    }
}
