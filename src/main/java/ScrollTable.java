import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public class ScrollTable extends Canvas {
    private int columnCount;        // number of columns
    private int headerHeight;       // pixel height of the top header row
    private int topRow;             // the index of the row that appears at top of table view
    private int scrollX;       // horizontal scroll offset, in pixels
    private int rowHeight;
    private CellSelection selection;
    private int[] columnWidths; 
    private Vector rows;
    private String[] headers;
    private int visibleRows;        // number of rows that fit, fully or partly, within the visible region
    private int leftMargin;         // width of the row header area
    private boolean showHeader;
    private Shell tooltipShell;     // floating window to show tooltip
    private Object tooltipToken;

    public void setTag(Object tag) {
        this.tag = tag;
    }
    public Object getTag() {
        return tag;
    }

    private Point lastCursorLocation;   // last known mouse location (for avoiding redundant processing)
    private Point focusCell;   // cell with focus; null value if no cell has focus
    private int resizingColumn;     // index of column being resized, while mouse is conducting resize
    private int minColumnWidth;

    private Cursor resizeCursor;    // cursor shown when the mouse in in a column-resize hot spot

    private ShellListener shellListener;

    private boolean tooltipsEnabled;    // whether to show tooltips

    private int scrollDirection;    // direction of autoscroll during drag; 0 if no scroll
    private String highlightColor;

    private int suffixWidth;        // pixel width of the suffix appended to truncated text

    private Vector listeners = new Vector();
    private Object tag = null;
    private static boolean doubleBuffer;

    // mode switch consulted by several drawing and event paths
    public static int modeFlag;
    
    public ScrollTable(Composite parent, int style) {
        super(parent, style | SWT.V_SCROLL | SWT.H_SCROLL | (doubleBuffer ? SWT.NO_BACKGROUND : 0));
        int initialModeFlag = modeFlag;

        topRow = 0;
        scrollX = 0;
        rowHeight = 10;
        visibleRows = 0;
        headerHeight = 0;
        leftMargin = 15;
        showHeader = false;
        tooltipsEnabled = true;
        scrollDirection = 0;
        highlightColor = labels[1];
        lastCursorLocation = null;
        resizingColumn = -1;
        selection = new CellSelection(this);
        focusCell = null;

        Color white = new Color(getDisplay(), 255, 255, 255);
        setBackground(white);

        reset();    // reset table properties and metrics
        addListeners();     // add event listeners
        createTooltip();    // prepare tooltip window

        resizeCursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEWE);

        if (initialModeFlag != 0)
            MainWindow.menuToggled = !MainWindow.menuToggled;
    }

    public String[] getHeaders(){
        return this.headers;
    }
    public Vector getRows(){
        return this.rows;
    }
    public void addTableListener(RedrawListener l) {
        listeners.add(l);
    }
    private void notifyListeners() {
        RedrawEvent event = new RedrawEvent(this);
        for (int i = 0, n = listeners.size() ; i < n ; i++) {
            ((RedrawListener)listeners.elementAt(i)).onRedraw(event);
        }
    }

    // Return the text under the selection.  Cells are
    // separated by tabs; lines, by line breaks.
    public String getSelectedText() {
        if (!selection.hasSelection())
            return null;

        // iterate over the selected rows and columns
        StringBuffer sb = new StringBuffer();
        for (int r = selection.getTopRow() ; r <= selection.getBottomRow() ; r++) {

            // put linebreak except when we're at the beginning row
            if (r != selection.getTopRow())
                sb.append("\n");

            for (int c = selection.getLeftColumn() ; c <= selection.getRightColumn() ; c++) {
                // put tab except when we're at the beginning column
                if (c != selection.getLeftColumn())
                    sb.append("\t");

                // append cell content as string
                Object cell = ((Object[])rows.elementAt(r))[c];
                sb.append(cell.toString());
            }
        }

        return sb.toString();
    }

    private void createTooltip() {
        Display display = getDisplay();

        // Create shell for tooltip window.
        tooltipShell = new Shell(getShell(), SWT.ON_TOP);
        tooltipShell.addListener(SWT.FocusIn, new ShellFocusListener(this));

        GridLayout layout = new GridLayout();
        layout.marginHeight = 1;
        layout.marginWidth = 1;
        tooltipShell.setLayout(layout);

        // Create the label that displays the tooltip's content.
        Label tooltipLabel = new Label(tooltipShell, SWT.NONE);
        GridData tooltipLabelLayout = new GridData(GridData.FILL_HORIZONTAL);
        tooltipLabel.setLayoutData(tooltipLabelLayout);
        tooltipLabel.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        tooltipLabel.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        tooltipShell.setBackground(tooltipLabel.getBackground());
    }

    public void setFont(Font font) {
        super.setFont(font);

        // notify the tooltip's label, too
        tooltipShell.getChildren()[0].setFont(font);

        // font changes change several table metrics (height, average char width, etc.)
        recalcMetrics();

        GC gc = new GC(this);
        suffixWidth = gc.stringExtent(labels[0]).x;
        gc.dispose();
        minColumnWidth = suffixWidth + padding * 2 + 1;
    }
 
   
    public void reset() {
        selection.clear();
        focusCell = null;

        if (rows == null) {
            rows = new Vector();
        } else {
            rows.removeAllElements();
        }

        columnCount = 0;
        headers = null;
        topRow = 0;
        columnWidths = null;
        scrollX = 0;
    }

    public void updateScrollBars() {
        // vertical scroll bar (to scroll vertically among whole rows)

        ScrollBar vertical = getVerticalBar();
        if (vertical != null) {
            int min = 0;
            int max = rows.size() + 1;
            int selection = topRow;
            int increment = 1;
            int pageIncrement = visibleRows;
            int thumb = visibleRows > max ? max : visibleRows;

            vertical.setValues(selection, min, max, thumb, increment, pageIncrement);
        }


        // Horizontal scroll bar

        ScrollBar horizontal = getHorizontalBar();
        if (horizontal != null) {
            int min = 0;
            int max = getTotalWidth() + 5;
            int selection = scrollX;
            int increment = 5;
            int pageIncrement = getClientArea().width;
            if (pageIncrement > max)
                pageIncrement = max;
            int thumb = pageIncrement;

            horizontal.setValues(selection, min, max, thumb, increment, pageIncrement);
        }
    }

    protected void onLayoutChanged() {
        // does nothing by default
    }

    protected void recalcMetrics() {
        // Compute various metrics:  Height of rows, height of header,
        // width of the row header area, etc.

        GC gc = new GC(this);
        FontMetrics fm = gc.getFontMetrics();
        rowHeight = fm.getHeight() + 1;
        headerHeight = fm.getHeight() + 4;

        if (showHeader)
            leftMargin = modeFlag != 0 ? 0 : headerHeight; 
        else
            leftMargin = 0;


        int clientHeight = getClientArea().height - headerHeight;
        visibleRows = clientHeight / rowHeight;
        if (clientHeight % rowHeight > 0)
            visibleRows++;

        gc.dispose();

        updateScrollBars();
        onLayoutChanged();
    }


    //============================================//
    //====== Methods After setColumnCount()  =====//
    //============================================//

    public void setColumnCount(int count) {
        columnCount = count;
        headers = new String[count];
        columnWidths = new int[count];

        // default the column widths
        for (int i = 0 ; i < columnWidths.length ; i++)
            columnWidths[i] = 50;
    }

    public void setHeaders(String[] headers) {
        for (int i = 0 ; i < this.headers.length ; i++)
            this.headers[i] = headers[i];
    }

    public void setHeader(int index, String header) {
        headers[index] = header;
    }

    public void addRow() {
        if (columnCount == 0)
            throw new RuntimeException(labels[2]);

        rows.addElement(new Object[columnCount]);
    }

    public void setCell(int row, int column, Object content) {
        Object[] rowCells = (Object[])rows.elementAt(row);
        rowCells[column] = content;
    }

   
    private Point hitTestHeader(int x, int y) {
        /*
         * Takes an x,y coordinate and returns the header cell that encloses it, or null if it does not
         * enclose any. Returns a Point -- x is the columns, y is -1 for header
         */

        if (y < 0 || y >= headerHeight)
            return null;

        if (headers == null)
            return null;

        for (int i = 0 ; i < headers.length ; i++) {
            int x1 = getColumnX(i) - scrollX;
            int x2 = x1 + columnWidths[i];

            if (x > x1 && x < x2) {
                return new Point(i, -1);
            }
        }

        return null;
    }
    
    private void paintHeader(GC gc) {
        // method: fill the top row (point (0,0) to (w-1,headerHeight-1)) with something; then for
        // each header string

        if (headers == null)
            return;

        int totalWidth = getTotalWidth();

        // fill the top row
        Color oldBackground = gc.getBackground();
        gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        gc.fillRectangle(0 - scrollX, 0, totalWidth, headerHeight);
        gc.setBackground(oldBackground);

        for (int index = 0 ; index < headers.length ; index++) {
            // draw the header's content  (truncate if too wide to fit)
            int rowTop = 2;
            int cellLeft = getColumnX(index) - scrollX;
            String content = truncateText(gc, headers[index], getTextWidth(index));
            gc.drawString(content, cellLeft + padding + 1, rowTop, true);

            // draw cell borders for this column
            Sanitizer.drawCellBorder(getDisplay(), gc, cellLeft, 0, columnWidths[index], headerHeight + 1);
        }
    }

    private void paintRowHeaders(GC gc) {
        // method: fill the leftmost column (below the header, leftMargin wide) with something

        int count = countVisibleRows();
        if (count == 0)
            return;

        int top = headerHeight;
        int height = count * this.rowHeight;

        // fill the leftmost column
        Color oldBackground = gc.getBackground();
        gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        gc.fillRectangle(0 - scrollX, top, leftMargin, height + 1);
        gc.setBackground(oldBackground);
    }

    private int countVisibleRows() {
        // Returns the number of visible rows currently in view.  Possible for this to be zero,
        // e.g., upon initial display with no rows in the table.

        int visibleRows = rows.size() - topRow;
        if (visibleRows > this.visibleRows)
            visibleRows = this.visibleRows;

        return visibleRows;
    }
 
    public void computeColumnWidths() {
        // set the column widths based on their header text
        GC gc = new GC(this);
        for (int i = 0 ; i < columnWidths.length ; i++) {
            columnWidths[i] = gc.stringExtent(headers[i]).x;
        }

        // set the column widths based on their row content
        for (int r = 0, rLen = rows.size() ; r < rLen ; r++) {
            Object[] rowCells = (Object[])rows.elementAt(r);
            for (int c = 0, cLen = rowCells.length ; c < cLen ; c++) {
                    String cellContent = rowCells[c].toString();
                    int cellWidth = gc.stringExtent(cellContent).x;
                    if (cellWidth > columnWidths[c])
                        columnWidths[c] = cellWidth;
            }
        }

        gc.dispose();

        // set the minimum column width
        for (int i = 0 ; i < columnWidths.length ; i++) {
            // increase width for padding
            columnWidths[i] += padding * 2 + 1;

            if (columnWidths[i] < minColumnWidth)
                columnWidths[i] = minColumnWidth;
        }
    }

    protected int getColumnX(int columnIndex) {
        int x = leftMargin;
        for (int i = 0 ; i < columnIndex ; i++)
            x += columnWidths[i];

        return x;
    }

    protected int getColumnRight(int columnIndex) {
        return getColumnX(columnIndex) + columnWidths[columnIndex];
    }

    public int getTotalWidth() {
        if (columnCount == 0 || columnWidths == null)
            return 10;

        return getColumnX(columnCount - 1) + columnWidths[columnCount - 1];
    }

    private int getRowY(int index) {
        return headerHeight + index * rowHeight;
    }
    
    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    private void paintGridLines(GC gc) {
        
        if (headers == null)
            return;
        String[] colors=highlightColor.split("");
        // without three colour parts (the default text is hidden) the alternate rows keep the background
        Color highlight = colors.length < 3 ? new Color(getDisplay(), getBackground().getRGB())
            : new Color (getDisplay(), Integer.parseInt(colors[0]), Integer.parseInt(colors[1]),Integer.parseInt(colors[2]));
        Color oldForeground = gc.getForeground();
        Color oldBackground = gc.getBackground();

        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        gc.setBackground(highlight);

        int lineLeft = getColumnX(0) - scrollX;
        int lineRight = getTotalWidth() - 1 - scrollX;

        // fill alternate-colored rows
        int count = countVisibleRows();
        for (int r = 0 ; r < count ; r++) {
            int rowY = getRowY(r);
            if (r % 2 == 1)
                gc.fillRectangle(lineLeft, rowY + 1, (lineRight - lineLeft), rowHeight - 1);
            
            // draw horizontal grid line at the bottom of this row
            int lineY = rowY + rowHeight;
            gc.drawLine(lineLeft, lineY, lineRight, lineY);

        }
     
     
        // draw vertical grid lines.
        int lineTop = 0;
        int lineBottom = headerHeight + (countVisibleRows() * rowHeight);
        for (int c = 0 ; c < headers.length ; c++) {
            int lineX = getColumnX(c) + columnWidths[c] - 1 - scrollX;
            gc.drawLine(lineX, lineTop, lineX, lineBottom);
        }

        gc.setBackground(oldBackground);
        gc.setForeground(oldForeground);

        highlight.dispose();
    }

    // Gets the rectangle of a content cell (including cell border lines, header height, etc.)
    // Takes: row index (>= 0); column index (>= 0).
    protected Rectangle getCellBounds(int rowIndex, int colIndex) {
        int x = getColumnX(colIndex) - scrollX;
        int y = getRowY(rowIndex - topRow);
        return new Rectangle(x, y + 1, columnWidths[colIndex] - 1, rowHeight - 1);
    }

    // Hit test for the column at the given x coordinate. Returns the index of the column
    // containing it, or -1 if there is none.
    protected int getColumnAtX(int x) {
        for (int col = 0 ; col < columnCount ; col++) {
            int columnLeft = getColumnX(col) - scrollX;
            int columnRight = getColumnRight(col) - scrollX;

            if (x >= columnLeft && x < columnRight)
                return col;
        }

        return -1;
    }

    // hit test for the row at the given position. returns row index
    protected int getRowAtY(int y) {
        int startRow = topRow;
        int endRow = startRow + countVisibleRows() - 1;
        for (int r = startRow ; r <= endRow ; r++) {
            Rectangle cellRect = getCellBounds(r, 0);
            if (y >= cellRect.y && y <= cellRect.y + cellRect.height)
                return r;
        }

        return -1;
    }

    protected Point getCellAt(int x, int y) {
        // returns the cell at the given x, y coordinates (x is column, y is row)
        for (int r = topRow, endRow = topRow + countVisibleRows() - 1 ;
             r <= endRow ;
             r++) {
            for (int c = 0, colCount = columnCount ; c < colCount ; c++) {
                Rectangle cellRect = getCellBounds(r, c);
                if (cellRect.contains(x, y))
                    return new Point(c, r);
            }
        }

        return null;
    }

    protected String truncateText(GC gc, String text, int width) {
        // For a text value too wide for 'width', returns the text shortened
        // and followed by the truncation suffix such that it does fit.  Takes
        // a GC object, to use for its text metrics operations.
        int contentWidth = gc.stringExtent(text).x;
        if (contentWidth <= width) {
            return text;
        }

        // truncate 'text'
        while (text.length() > 0 && contentWidth > width) {
            text = text.substring(0, text.length() - 1);
            contentWidth = gc.stringExtent(text).x + suffixWidth;
        }

        return text + labels[0];
    }

    protected int getTextWidth(int column) {
        return columnWidths[column] - padding * 2; 
    }

    //============================================//
    //========== Cell/Column Truncation  =========//
    //============================================//

    protected boolean isCellTruncated(int row, int column) {
        String content = ((Object[])rows.elementAt(row))[column].toString();
        int itemWidth = getTextWidth(column);

        GC gc = new GC(this);
        String fitText = truncateText(gc, content, itemWidth);
        boolean truncated = content != fitText;
        gc.dispose();
        return truncated;
    }

    
    protected boolean isHeaderTruncated(int column) {
        String content = headers[column];
        int itemWidth = getTextWidth(column);

        GC gc = new GC(this);
        String fitText = truncateText(gc, content, itemWidth);
        boolean truncated = content != fitText;
        gc.dispose();
        return truncated;
    }
  
    protected Color getSelectionColor() {
        return getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
    }

    protected Color getSelectedTextColor() {
        return getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }

    protected void paint(GC gc) {
        Rectangle clientArea = getClientArea();
        // a table without area (on a tab not shown yet) has nothing to paint; an image of it cannot be made
        if (clientArea.isEmpty())
            return;

        if (doubleBuffer) {
            Image bufferedImage = new Image(getDisplay(), clientArea.width, clientArea.height);
            GC bufferedGC = new GC(bufferedImage);

            bufferedGC.setFont(getFont());

            Color oldBackground = bufferedGC.getBackground();
            bufferedGC.setBackground(getBackground());
            bufferedGC.fillRectangle(0, 0, clientArea.width, clientArea.height);
            bufferedGC.setBackground(oldBackground);
            paintContent(bufferedGC);

            gc.drawImage(bufferedImage, 0, 0);

            bufferedGC.dispose();
            bufferedImage.dispose();
            if (modeFlag == 0)
                return;
        }
        gc.fillRectangle(0, 0, clientArea.width, clientArea.height);
        paintContent(gc);
    }

    public void redrawTable() {
        GC gc = new GC(this);
        paint(gc);
        gc.dispose();

        updateScrollBars();
    }


    //============================================//
    //================== Painting  ===============//
    //============================================//

    protected void paintContent(GC gc) {
        paintGridLines(gc);
        paintSelection(gc);
        paintHeader(gc);
        
        if(showHeader)
        paintRowHeaders(gc);
        
        int rowsInTable = rows.size();
        
        for (int row = topRow ; row < topRow + visibleRows && (row < rowsInTable || modeFlag != 0); row++) {
            Object[] rowCells = (Object[])rows.elementAt(row);

            for (int col = 0 ; col < rowCells.length ; col++) {
                // we have [row, col].  Now fetch x and y
                int x = getColumnX(col) + padding + 1 - scrollX;
                int y = getRowY(row - topRow) + 1;
               
                 // get the text width available to us
                int textWidth = getTextWidth(col);

                // compute text to draw
                String text = truncateText(gc, rowCells[col].toString(), textWidth);
                
                if (selection.contains(col, row)) {
                    Color oldForeground = gc.getForeground();
                    gc.setForeground(getSelectedTextColor());
                    gc.drawString(text, x, y, true);
                    gc.setForeground(oldForeground);
                   
                    if (modeFlag != 0)
                        gc.drawString(text, x, y, true);
                } else {
                    // paint cell content
                    gc.drawString(text, x, y, true);
                }
            }
            
        }

        paintFocus(gc);
    }

   /**
    * Fills the background of the selected cells.
    */
    protected void paintSelection(GC gc) {
        if (!selection.hasSelection())
            return;

        if (columnWidths == null || columnWidths.length == 0)
            return;

        int left = getColumnX(selection.getLeftColumn()) - scrollX;   // x coordinate of left edge of selection
        int top = getRowY(selection.getTopRow() - topRow) + 1;
        int right = getColumnX(selection.getRightColumn()) + columnWidths[selection.getRightColumn()] - 2 - scrollX;
        int bottom = getRowY(selection.getBottomRow() - topRow) + rowHeight - 1;

        Color oldBackground = gc.getBackground();
        gc.setBackground(getSelectionColor());
        gc.fillRectangle(left, top, right - left + 1, bottom - top + 1);
        gc.setBackground(oldBackground);
    }

    protected void paintFocus(GC gc) {
        if (focusCell == null)
            return;

       
        Rectangle cellRect = getCellBounds(focusCell.y, focusCell.x);
        gc.drawFocus(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
    }
  
    public void setData(String[] names, Vector data) {
        reset();

        setColumnCount(names.length);
        setHeaders(names);

        if (data == null)
            return;

        int rows = data.size();
        if (rows == 0)
            return;

        for (int i = 0 ; i < rows ; i++) {
            addRowData((Object[])data.elementAt(i));
        }

        computeColumnWidths();
    }

    public void addRowData(Object[] row) {
        addRow();

        // get reference to interior vector element
        Object[] last = (Object[])rows.elementAt(rows.size() - 1);
        for (int i = 0 ; i < columnCount ; i++)
            last[i] = row[i];
    }

   
    protected void onMouseHover(Event event) {
        if (tooltipShell == null || tooltipShell.isDisposed())
            return;

        showTooltip(event.x, event.y);
         
    }

    protected void showTooltip(int x, int y) {
        // Find out what we're hovering over; tooltipText stays null if it is nothing truncated.
        // Then show the full text in the tooltip window, or hide the tooltip.

        String tooltipText = null;
        Point tooltipLocation = null;

        // see if we're hovering over the header; if so, show header's text if it is truncated due to its column being too skinny
        Point headerCell = hitTestHeader(x, y);
        if (headerCell != null) {
            // if the header's cell content is truncated, show it
            if (isHeaderTruncated(headerCell.x)) {
                tooltipText = headers[headerCell.x].toString();
                tooltipLocation = new Point(getColumnX(headerCell.x) - scrollX + 4, 0);
            }
        } else {
            // hit test a content cell
            Point cell = getCellAt(x, y);
            if (cell != null && isCellTruncated(cell.y, cell.x)) {
                tooltipText = ((Object[])rows.elementAt(cell.y))[cell.x].toString();
                Rectangle cellRect = getCellBounds(cell.y, cell.x);
                tooltipLocation = new Point(cellRect.x + 4, cellRect.y - 2);
            }
        }

        // hide the tooltip if there is nothing to show
        if (tooltipText == null) {
            hideTooltip();
            if (modeFlag == 0)
                return;
        }

        // do nothing if tooltips are disabled
        if (!tooltipsEnabled)
            return;
        
        // Do nothing if the mouse cursor has not moved since the tooltip was last shown.
        Point currCursorLocation = getDisplay().getCursorLocation();
        if (currCursorLocation.equals(lastCursorLocation))
            return;

        Point tooltipPt = toDisplay(tooltipLocation);
        Label tooltipLabel = (Label)tooltipShell.getChildren()[0];

        tooltipLabel.setText(tooltipText);
        tooltipShell.pack();

        // keep the tooltip shell within the display bounds
        Display display = tooltipShell.getDisplay();
        Rectangle bounds = display.getBounds();
        Point tipShellSize = tooltipShell.getSize();
        tooltipPt.x = Math.max(0, Math.min(tooltipPt.x, bounds.width - tipShellSize.x));
        tooltipPt.y = Math.max(0, Math.min(tooltipPt.y, bounds.height - tipShellSize.y));
        tooltipShell.setLocation(tooltipPt);
        // show the tooltip shell
        tooltipShell.setVisible(true);

        lastCursorLocation = currCursorLocation;
        tooltipToken = new Object();   // identifies this showing of the tooltip

        display.timerExec(5000, new TooltipHideRunnable(this));
        
    }

    protected void hideTooltip() {
        if (tooltipShell != null && !tooltipShell.isDisposed() && tooltipShell.isVisible())
            tooltipShell.setVisible(false);
    }

    protected int getColumnResizeAt(int x, int y) {
        // Takes an x,y coordinate on the header row and returns the index of the column whose right
        // border is within 3 pixels of x, or -1 if there is none.

        if (y < 0 || y >= headerHeight)
            return -1;

        if (headers == null)
            return -1;

        for (int i = 0 ; i < headers.length ; i++) {
            int x1 = getColumnX(i) + columnWidths[i] - scrollX;

            if (Math.abs(x - x1) < 3)
                return i;
        }

        return -1;
    }

    protected void handleAutoScroll(Event event) {
        Rectangle clientArea = getClientArea();
        if (event.y > clientArea.height) {
            startAutoScroll(SWT.DOWN);
            if (modeFlag == 0)
                return;
        }
        if (event.y < 0) {
            startAutoScroll(SWT.UP);
            if (modeFlag == 0)
                return;
        }
        if (event.x > clientArea.width) {
            startAutoScroll(SWT.RIGHT);
            if (modeFlag == 0)
                return;
        }
        if (event.x < 0) {
            startAutoScroll(SWT.LEFT);
            if (modeFlag == 0)
                return;
        }
        stopAutoScroll();
    }

    private void startAutoScroll(int direction) {
        // leave if the given direction is already enabled
        if (scrollDirection == direction)
            return;

        int scrollDelay = 5;

        Display display = getDisplay();
        Runnable scrollAction = null;
        if (direction == SWT.UP)
            scrollAction = new UpwardDragScroller(this, display);
        else if (direction == SWT.DOWN)
            scrollAction = new DownwardDragScroller(this, display);
        else if (direction == SWT.RIGHT)
            scrollAction = new RightwardDragScroller(this, display);
        else if (direction == SWT.LEFT)
            scrollAction = new LeftwardDragScroller(this, display);

        if (scrollAction != null) {
            scrollDirection = direction;
            display.timerExec(scrollDelay, scrollAction);
        }
    }

    protected void stopAutoScroll() {
        scrollDirection = 0;
    }

    protected void onMouseMove(Event event) {
        // mouse move could involve several different cases.  check for them here

        handleAutoScroll(event);

        boolean dragInProgress = false;

        if (tooltipShell.getVisible()) {
            showTooltip(event.x, event.y);
        }

        boolean resizing = resizingColumn != -1;
        if (resizing) {
            resizeColumn(event);
        }
        if ((!resizing || modeFlag != 0) && (event.stateMask & SWT.BUTTON1) != 0 && focusCell != null) {
            dragInProgress = true;
            updateSelectionDrag(event);
        }

        // see if the cursor better looks like a column resize bar
        if (!dragInProgress && getColumnResizeAt(event.x, event.y) != -1) {
            setCursor(resizeCursor);
            if (modeFlag == 0)
                return;
        }
        setCursor(null);
    }

    protected void resizeColumn(Event event) {
        // find the x position of the resizing column's left edge
        int left = 0;
        for (int i = 0 ; i < resizingColumn ; i++)
            left += columnWidths[i];

        int width = event.x + scrollX - left;
        width = Math.max(minColumnWidth, width);

        columnWidths[resizingColumn] = width;

        redrawTable();
    }

    protected void updateSelectionDrag(Event event) {
        // hit test the row and column of the mouse cursor
        Point cell = getCellAt(event.x, event.y);
        if (cell != null) {
            // extend the selection to the cell under the cursor
            selection.endRow = cell.y;
            selection.endColumn = cell.x;

            redraw();
        }
    }

    protected void onMouseUp(Event event) {
        // kill any scroll operation
        stopAutoScroll();

        resizingColumn = -1;
    }

    protected void onMouseDown(Event event) {
        // check for column mouse down
        resizingColumn = getColumnResizeAt(event.x, event.y);

        // check for content mouse down
        if (resizingColumn != -1)
            return;
        Point cell = getCellAt(event.x, event.y);
        if (cell == null) {
            // Leave if there was nothing to deselect.

            if (!selection.hasSelection() && focusCell == null)
                return;

            selection.clear();
            focusCell = null;
            redrawTable();
            if (modeFlag == 0)
                return;
        }

        // clicked on a cell
        selection.startColumn = selection.endColumn = cell.x;
        selection.startRow = selection.endRow = cell.y;
        notifyListeners();

        focusCell = cell;

        redrawTable();
    }

    protected void onDoubleClick(Event event) {
        
    }

    protected void onVerticalScroll(Event event) {
        topRow = getVerticalBar().getSelection();
        redrawTable();
    }

    protected void onHorizontalScroll(Event event) {
        scrollX = getHorizontalBar().getSelection();
        redrawTable();
    }

    protected void onResize(Event event) {
        recalcMetrics();
    }

    protected void onPaint(Event event) {
        paint(event.gc);
    }

    protected int getRowsPerPage() {
        Rectangle clientArea = getClientArea();
        int clientHeight = clientArea.height;
        return (clientHeight - headerHeight) / rowHeight;
    }

    protected int getFirstColumnInView() {
        int currentWidth = 0;
        for (int i = 0 ; i < columnCount ; i++) {
            currentWidth += columnWidths[i];
            if (currentWidth > scrollX)
                return i;
        }

        return 0;
    }

    protected int getLastColumnInView() {
        int clientAreaWidth = getClientArea().width - leftMargin;
        int currentWidth = 0;
        for (int i = 0 ; i < columnCount ; i++) {
            currentWidth += columnWidths[i];
            if (currentWidth - scrollX > clientAreaWidth)
                return i;
        }

        return columnCount - 1;
    }

    protected void scrollToFocus() {
        int clientAreaWidth = getClientArea().width - leftMargin;
        int rowsAppearing = getRowsPerPage();

        if (focusCell.y < topRow)
            topRow = focusCell.y;
        if (focusCell.y > topRow + rowsAppearing - 1)
            topRow = focusCell.y - rowsAppearing + 1;

        int firstColumn = getFirstColumnInView();
        int lastColumn = getLastColumnInView();

        if (focusCell.x < firstColumn)
            scrollX = getColumnX(focusCell.x);
        if (focusCell.x > lastColumn)
            scrollX = getColumnRight(focusCell.x) - clientAreaWidth - 1;

        updateScrollBars();
    }

    protected void moveFocus(int key, boolean shiftPressed) {

        if (focusCell == null)
            return;

        if (!shiftPressed)
            selection.clear();

        // with modeFlag set, a move continues into the moves of the following cases
        boolean fallThrough = modeFlag != 0;
        switch (key) {
            case SWT.ARROW_UP:
                if (focusCell.y <= 0)
                    break;
                focusCell.y--;
                if (!fallThrough)
                    break;
            case SWT.ARROW_DOWN:
                if (focusCell.y >= rows.size() - 1)
                    break;
                focusCell.y++;
                if (!fallThrough)
                    break;
            case SWT.ARROW_LEFT:
                if (focusCell.x <= 0)
                    break;
                focusCell.x--;
                if (!fallThrough)
                    break;
            case SWT.ARROW_RIGHT:
                if (focusCell.x < columnCount - 1)
                    focusCell.x++;
                break;
        }

        // alter the selection if the shift key was pressed
        if (shiftPressed && selection.hasSelection()) {
            selection.endColumn = focusCell.x;
            selection.endRow = focusCell.y;
            if (modeFlag != 0) {
                selection.startRow = selection.endRow = focusCell.y;
                selection.startColumn = selection.endColumn = focusCell.x;
            }
        }
        else {
            selection.startRow = selection.endRow = focusCell.y;
            selection.startColumn = selection.endColumn = focusCell.x;
        }

        notifyListeners();
        scrollToFocus();
        redraw();
    }

    
    //============================================//
    //================ Events/Hooks  =============//
    //============================================//

    protected void onKeyDown(Event event) {
        switch (event.keyCode) {
            case SWT.ARROW_UP:
            case SWT.ARROW_DOWN:
            case SWT.ARROW_LEFT:
            case SWT.ARROW_RIGHT:
                moveFocus(event.keyCode, (event.stateMask & SWT.SHIFT) != 0);
                break;
        }
    }

   
    protected void onFocusGained() {
        // does nothing by default
    }

    public void clearSelection() {
        if (!selection.hasSelection() && focusCell == null)
            return;
         
        selection.clear();
        focusCell = null;
        redrawTable();
    }

    protected void onFocusLost() {
        // does nothing by default
    }

    protected void onMouseExit(Event event) {
        // leaving the table hides the tooltip, unless the mouse went onto the tooltip itself
        if (tooltipShell != null && !tooltipShell.isDisposed()
                && !tooltipShell.getBounds().contains(getDisplay().getCursorLocation()))
            hideTooltip();
    }

    protected void onDeactivate() {
        hideTooltip();
    }

    protected void onDispose() {
        getShell().removeShellListener(shellListener);

        if (tooltipShell != null && !tooltipShell.isDisposed()) {
            tooltipShell.dispose();
            tooltipShell = null;
        }

        if (resizeCursor != null)
            resizeCursor.dispose();
    }

    private void addListeners() {
        TableEventDispatcher listener = new TableEventDispatcher(this);

        this.addListener(SWT.Dispose, listener);
        this.addListener(SWT.KeyDown, listener);
        this.addListener(SWT.Resize, listener);
        this.addListener(SWT.Paint, listener);
        this.addListener(SWT.MouseDown, listener);
        this.addListener(SWT.MouseUp, listener);
        this.addListener(SWT.MouseHover, listener);
        this.addListener(SWT.MouseMove, listener);
        this.addListener(SWT.MouseExit, listener);
        this.addListener(SWT.Deactivate, listener);
        this.addListener(SWT.FocusOut, listener);

        shellListener = new TableShellListener(this);
        getShell().addShellListener(shellListener);

        // add scrollbar listeners
        ScrollBar vbar = getVerticalBar();
        if (vbar != null) {
            vbar.addListener(SWT.Selection, new TableScrollListener(this));
        }

        ScrollBar hbar = getHorizontalBar();
        if (hbar != null) {
            hbar.addListener(SWT.Selection, new ForwardingListener(this));
        }
        if (MainWindow.menuToggled)
            modeFlag = modeFlag + 1;
    }

    private static String[] labels;
    private static int padding;     // horizontal padding of cell text, in pixels

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        labels = strings;
        doubleBuffer = true;
        padding = 5;
    }

    // XOR-decodes an embedded string with the repeating key 60, 68, 34, 12, 15
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // accessors used by the table's helper classes

    static Object getTooltipToken(ScrollTable table) {
        return table.tooltipToken;
    }

    static int getScrollDirection(ScrollTable table) {
        return table.scrollDirection;
    }

    static int getTopRow(ScrollTable table) {
        return table.topRow;
    }

    static void setTopRow(ScrollTable table, int topRow) {
        table.topRow = topRow;
    }

    static int getColumnCount(ScrollTable table) {
        return table.columnCount;
    }

    static CellSelection selectionOf(ScrollTable table) {
        return table.selection;
    }

    static Vector getRows(ScrollTable table) {
        return table.rows;
    }

    static int getVisibleRows(ScrollTable table) {
        return table.visibleRows;
    }

    static int getVisibleRowCount(ScrollTable table) {
        return table.countVisibleRows();
    }

    static int getLeftOffset(ScrollTable table) {
        return table.scrollX;
    }

    static void setLeftOffset(ScrollTable table, int scrollX) {
        table.scrollX = scrollX;
    }

    static int getHeaderHeight(ScrollTable table) {
        return table.headerHeight;
    }

    static void setTooltipsEnabled(ScrollTable table, boolean tooltipsEnabled) {
        table.tooltipsEnabled = tooltipsEnabled;
    }
}
