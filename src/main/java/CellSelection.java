/**
 * The rectangular block of selected cells of a ScrollTable. The start cell is
 * where the selection began (mouse down, first arrow key), the end cell is where
 * it was extended to (drag, shift+arrow, auto-scroll); the end may lie above or
 * left of the start. A row or column of -1 means there is no selection.
 */
final class CellSelection {

    /** The table whose cells are selected */
    final ScrollTable table;

    int startRow;
    int startColumn;
    int endRow;
    int endColumn;

    CellSelection(ScrollTable table) {
        this.table = table;
        clear();
    }

    /**
     * Removes the selection.
     */
    void clear() {
        startRow = startColumn = endRow = endColumn = -1;
    }

    boolean hasSelection() {
        return startRow != -1 && startColumn != -1;
    }

    /**
     * Tells whether the cell at the given column and row lies in the selection.
     */
    boolean contains(int column, int row) {
        return hasSelection()
            && row >= getTopRow() && row <= getBottomRow()
            && column >= getLeftColumn() && column <= getRightColumn();
    }

    int getTopRow() {
        return Math.min(startRow, endRow);
    }

    int getBottomRow() {
        return Math.max(startRow, endRow);
    }

    int getLeftColumn() {
        return Math.min(startColumn, endColumn);
    }

    int getRightColumn() {
        return Math.max(startColumn, endColumn);
    }
}
