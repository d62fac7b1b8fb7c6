/*
 * Lays child widgets out in a 16 by 16 cell grid, each child carrying its own span, padding,
 * anchor, fill and grow codes; fixed children sit instead at their own position and preferred
 * size. Every add method funnels into placeComponent, which records the constraints and marks the
 * cells a child covers. computeSizes measures minimum row and column sizes once until the layout
 * is invalidated, and onResize spreads spare space, places every child, then resizes it. draw
 * paints only children flagged for painting, and childAt routes hit tests, fixed children first.
 */
package app.text;

import java.awt.Event;
import java.util.Vector;

public class GridPanel extends Widget {
    static {
        new SpanComparator();
    }

    /**
     * Marks columns that take a share of spare width; growingCols counts the true entries.
     */
    private boolean[] colGrows = new boolean[16];

    /**
     * Prefix sums of minimum widths: colMinStart[k] is the combined minimum of the columns before
     * k, so entry 16 is the grid's minimum width.
     */
    private int[] colMinStart = new int[17];

    private int[] colMinWidth = new int[16];

    /**
     * Column widths as laid out by onResize.
     */
    private int[] colSize = new int[16];

    /**
     * The same prefix sum over laid-out widths; it starts at an offset that centres the grid when
     * no column grows.
     */
    private int[] colStart = new int[17];

    // Cell occupancy, indexed [row][column]
    private Widget[][] grid = new Widget[16][16];

    private int growingCols = 0;

    private int growingRows = 0;

    // 0 and 3: sized grid, 1: uniform cells, 2: one column shown at a time
    private int layoutMode;

    /**
     * Set when the background must be repainted and every child flagged; draw clears it.
     */
    private boolean needsFullRedraw = true;

    /**
     * In mode 2 only children whose col equals this column are drawn and hit-tested.
     */
    private int selectedColumn = 0;

    /**
     * The row arrays mirror the column arrays above.
     */
    private boolean[] rowGrows = new boolean[16];

    private int[] rowMinStart = new int[17];

    private int[] rowMinHeight = new int[16];

    private int[] rowSize = new int[16];

    private int[] rowStart = new int[17];

    /**
     * Children in add order, which decides paint order and hit-test order among grid children.
     */
    private Vector children = new Vector();

    public GridPanel(byte dummy) {
        // Mode 0 and not opaque; the argument only picks this overload.
        this(0);
    }

    public GridPanel(char flags) {
        // Mode 0 and opaque; flags is not read.
        this(0, true);
    }

    public GridPanel(int layoutMode) {
        this(layoutMode, false);
    }

    private GridPanel(int layoutMode, boolean opaque) {
        super(opaque);
        this.layoutMode = layoutMode;
    }

    public GridPanel() {
        // layoutMode keeps its default of 0.
        super(101, 181);
    }

    /**
     * Adds an overlay child at x, y with its preferred size; it takes no grid cells.
     */
    public final void add(Widget child, int x, int y) {
        // The arguments are arranged so that padTop holds y and padLeft holds x;
        // applyPreferredSize later uses those pads as the child's origin.
        placeComponent(child, 0, 0, 0, 0, 0, 0, 0, y, x, 0, 0, true, true);
    }

    public final void addAligned(Widget child, int colSpan, int rowSpan, int col, int row) {
        // Anchor 10 centres the child in its cells at its base size, and the child does not grow.
        addGrid(child, 10, 0, 0, colSpan, rowSpan, col, row);
    }

    public final void addFilled(Widget child, int colSpan, int rowSpan, int col, int row, boolean grow) {
        addFilledPadded(child, colSpan, rowSpan, col, row, grow, 0, 0, 0, 0);
    }

    public final void addFilledPadded(Widget child, int colSpan, int rowSpan, int col, int row, boolean grow, int padTop, int padLeft, int padBottom, int padRight) {
        // Fill 1 stretches the child over its cells both ways; grow 1 lets both its row and its
        // column take spare space.
        addPlaced(child, 10, 1, grow ? 1 : 0, colSpan, rowSpan, col, row, padTop, padLeft, padBottom, padRight);
    }

    public final void addGrid(Widget child, int anchor, int fill, int grow, int colSpan, int rowSpan, int col, int row) {
        addPlaced(child, anchor, fill, grow, colSpan, rowSpan, col, row, 0, 0, 0, 0);
    }

    /**
     * Places the child one cell wide in column col, row 0, so successive calls line children up
     * horizontally.
     */
    public final void addInRow(Widget child, int col) {
        addAligned(child, 1, 1, col, 0);
    }

    public final void addPlaced(Widget child, int anchor, int fill, int grow, int colSpan, int rowSpan, int col, int row, int padTop, int padLeft, int padBottom, int padRight) {
        placeComponent(child, anchor, fill, grow, colSpan, rowSpan, col, row, padTop, padLeft, padBottom, padRight, false, false);
    }

    public final void addSized(Widget child, int rowSpan, int col, int row, int padTop, int padBottom) {
        // One column wide and centred, with 4 pixels of padding on the left and right.
        addPlaced(child, 10, 0, 0, 1, rowSpan, col, row, padTop, 4, padBottom, 4);
    }

    public final void addSpanned(Widget child, int col, int row, int gap) {
        // The gap pads only the side facing an earlier cell. Column 1, row 0, gap 2 gives padLeft
        // 2 and padTop 0, so the first row and column sit flush.
        addFilledPadded(child, 1, 1, col, row, false, row > 0 ? gap : 0, col > 0 ? gap : 0, 0, 0);
    }

    /**
     * Stores the constraints on the child; a grid child claims the cells from col, row over colSpan by
     * rowSpan, a fixed child claims none. Adding a child already present is ignored.
     */
    void placeComponent(Widget child, int anchor, int fill, int grow, int colSpan, int rowSpan, int col, int row, int padTop, int padLeft, int padBottom, int padRight, boolean fixed, boolean overlay) {
        // Re-adding a child that is present keeps its old constraints; remove it first to move it.
        if (children.contains(child)) {
            return;
        }
        child.anchor = anchor;
        child.fill = fill;
        child.grow = grow;
        child.colSpan = colSpan;
        child.rowSpan = rowSpan;
        child.col = col;
        child.row = row;
        child.padTop = padTop;
        child.padLeft = padLeft;
        child.padBottom = padBottom;
        child.padRight = padRight;
        // The parent link is set before attach, so the child is attached already linked into the
        // tree.
        child.parent = this;
        child.overlay = overlay;
        if (attached) {
            child.attach();
        }
        children.addElement(child);
        if (!fixed) {
            int mx = col;
            // Cells are stored as grid[row][col]. A later child covering the same cell replaces
            // the earlier entry. A col + colSpan or row + rowSpan beyond 16 throws
            // ArrayIndexOutOfBoundsException.
            while (mx < col + colSpan) {
                int my = row;
                while (my < row + rowSpan) {
                    grid[my][mx] = child;
                    my++;
                }
                mx++;
            }
        } else {
            child.sizeFixed = true;
        }
        if (attached) {
            // On an attached panel a fixed child is sized and placed at once, while a grid child
            // forces the whole grid to be measured again.
            if (child.sizeFixed) {
                applyPreferredSize(child);
                // No repaint is requested when this panel is itself an overlay.
                if (!this.overlay) {
                    child.repaint();
                }
            } else {
                invalidateLayout();
            }
        }
    }

    private static void applyPreferredSize(Widget child) {
        child.width = child.getBaseWidth();
        child.height = child.getBaseHeight();
        child.originY = child.padTop;
        // The origin comes from the pads, which add() fills with the requested x and y.
        child.originX = child.padLeft;
        child.onResize();
    }

    protected final void drawOverlays(GraphicsContext g, int clipLeft, int clipTop, int clipRight, int clipBottom) {
        // An overlay panel hands off to Widget. Otherwise each child meeting the clip is recursed
        // into, with the origin moved to the child and the clip shifted into its coordinates; clip
        // left 50 for a child at x 20 becomes 30.
        if (overlay) {
            super.drawOverlays(g, clipLeft, clipTop, clipRight, clipBottom);
            return;
        }
        int startX = g.originX;
        int startY = g.originY;
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget) children.elementAt(i);
            if (!child.intersects(clipLeft, clipTop, clipRight, clipBottom) || selectedColumn != child.col && layoutMode == 2) {
                continue;
            }
            g.originX = startX + child.originX;
            g.originY = startY + child.originY;
            child.drawOverlays(g, clipLeft - child.originX, clipTop - child.originY, clipRight - child.originX, clipBottom - child.originY);
        }
        int i2 = 0;
        while (i2 < children.size()) {
            children.elementAt(i2);
            i2++;
        }
    }

    public final void selectColumn(int column) {
        // Only affects drawing and hit testing in mode 2.
        selectedColumn = column;
        repaint();
    }

    public final Widget getOwner() {
        // Climbs through parents while this panel has no fill colour of its own; a panel with one,
        // or with no parent, answers null.
        if (parent != null) {
            if (fillColor == null) {
                return parent.getOwner();
            }
            return null;
        }
        return null;
    }

    public final void repaint() {
        // A detached panel ignores repaint; an attached one flags its whole subtree first.
        if (attached) {
            markNeedsPaint();
            super.repaint();
        }
    }

    /**
     * Recurses so that every descendant is redrawn, not just direct children.
     */
    protected void markNeedsPaint() {
        needsFullRedraw = true;
        needsPaint = true;
        int i = 0;
        while (i < children.size()) {
            Widget child = (Widget) children.elementAt(i);
            child.markNeedsPaint();
            i++;
        }
    }

    /**
     * A grid child frees its cells and resets the measured layout. A fixed child only marks its
     * old rectangle dirty and repaints, unless it is an overlay.
     */
    public final void removeChild(Widget component) {
        children.removeElement(component);
        if (attached) {
            component.detach();
        }
        if (!component.sizeFixed) {
            int my = 0;
            while (my < 16) {
                int mx = 0;
                while (mx < 16) {
                    if (grid[my][mx] == component) {
                        grid[my][mx] = null;
                    }
                    mx++;
                }
                my++;
            }
            clearLayoutState();
            return;
        }
        addDirtyArea(component.originX, component.originY, component.width, component.height);
        if (!component.overlay) {
            repaint();
        }
    }

    public void invalidateLayout() {
        clearLayoutState();
    }

    /**
     * Resets every per-row and per-column value; after the loop i is 16, which clears the extra
     * prefix-sum entry.
     */
    private void clearLayoutState() {
        super.invalidateLayout();
        growingRows = 0;
        growingCols = 0;
        int i = 0;
        while (i < 16) {
            rowGrows[i] = false;
            colGrows[i] = false;
            colMinWidth[i] = 0;
            rowMinHeight[i] = 0;
            colMinStart[i] = 0;
            rowMinStart[i] = 0;
            colSize[i] = 0;
            rowSize[i] = 0;
            colStart[i] = 0;
            rowStart[i] = 0;
            colGrows[i] = false;
            rowGrows[i] = false;
            i++;
        }
        colMinStart[i] = 0;
        rowMinStart[i] = 0;
        colStart[i] = 0;
        rowStart[i] = 0;
    }

    public void attach() {
        super.attach();
        int i = 0;
        while (i < children.size()) {
            // Children are attached after this panel, and fixed ones get their preferred size and
            // origin.
            Widget child = (Widget) children.elementAt(i);
            child.attach();
            if (child.sizeFixed) {
                applyPreferredSize(child);
            }
            i++;
        }
    }

    protected void onResize() {
        super.onResize();
        needsFullRedraw = true;
        // Minimum sizes are measured first and then cached. remainingWidth and remainingHeight are
        // the space beyond the minimum and may be negative.
        computeSizes();
        int remainingWidth = super.width - colMinStart[16];
        int remainingHeight = super.height - rowMinStart[16];
        colStart[0] = 0;
        rowStart[0] = 0;
        if (layoutMode == 1) {
            // In mode 1 every cell gets the panel size divided by the used column or row count,
            // rounded up. Width 100 over 3 columns gives 34, so the last cell may overhang.
            int maxCol = 0;
            int maxRow = 0;
            int my = 0;
            while (my < 16) {
                int mx = 0;
                while (mx < 16) {
                    if (grid[my][mx] != null) {
                        if (my > maxRow) {
                            maxRow = my;
                        }
                        if (mx > maxCol) {
                            maxCol = mx;
                        }
                    }
                    mx++;
                }
                my++;
            }
            int numRows = maxRow + 1;
            int numCols = maxCol + 1;
            int cellWidth = (super.width + numCols - 1) / numCols;
            int cellHeight = (super.height + numRows - 1) / numRows;
            int k = 0;
            while (k < 16) {
                colStart[k + 1] = colStart[k] + cellWidth;
                rowStart[k + 1] = rowStart[k] + cellHeight;
                colSize[k] = cellWidth;
                rowSize[k] = cellHeight;
                k++;
            }
        } else if (layoutMode == 0 || layoutMode == 3) {
            if (growingCols == 0) {
                // With no growing column, half the spare width goes before column 0, centring the
                // grid. A negative spare shifts it left by half the shortfall.
                colStart[0] = remainingWidth / 2;
            }
            if (growingRows == 0) {
                rowStart[0] = remainingHeight / 2;
            }
            int colsDone = 0;
            int rowsDone = 0;
            int col = 0;
            // One index walks both the columns and the rows.
            while (col < 16) {
                if (colGrows[col] && remainingWidth > 0) {
                    // Each growing column takes an equal share of what is left, so rounding
                    // leftovers fall to later columns: 10 spare over 3 columns gives 3, 3, 4. With
                    // no spare, growing columns stay at their minimum.
                    int growth = remainingWidth / (growingCols - colsDone);
                    colSize[col] = colMinWidth[col] + growth;
                    remainingWidth -= growth;
                    colsDone++;
                } else {
                    colSize[col] = colMinWidth[col];
                }
                colStart[col + 1] = colStart[col] + colSize[col];
                if (rowGrows[col] && remainingHeight > 0) {
                    int growth = remainingHeight / (growingRows - rowsDone);
                    rowSize[col] = rowMinHeight[col] + growth;
                    remainingHeight -= growth;
                    rowsDone++;
                } else {
                    rowSize[col] = rowMinHeight[col];
                }
                rowStart[col + 1] = rowStart[col] + rowSize[col];
                col++;
            }
        }
        int i = 0;
        while (i < children.size()) {
            Widget child = (Widget) children.elementAt(i);
            if (child.sizeFixed) {
                // Fixed children keep the origin set when added or attached and only refresh their
                // size.
                child.width = child.getBaseWidth();
                child.height = child.getBaseHeight();
            } else if (layoutMode == 2) {
                // In mode 2 every child covers the whole panel; only the selected column is shown.
                child.originX = 0;
                child.originY = 0;
                child.width = width;
                child.height = height;
            } else if (layoutMode == 1 || layoutMode == 0 || layoutMode == 3) {
                // Free space is the spanned cells minus padding. With anchor 10, cells from 20 to
                // 80 and a 40-wide child, originX is 20 + (60 - 40) / 2 = 30.
                int freeWidth = colStart[child.col + child.colSpan] - colStart[child.col] - child.padLeft - child.padRight;
                int freeHeight = rowStart[child.row + child.rowSpan] - rowStart[child.row] - child.padTop - child.padBottom;
                // fill: 1 fills both ways, 2 width only, 3 height only.
                if (child.fill == 1 || child.fill == 2) {
                    child.width = freeWidth;
                } else {
                    child.width = child.getBaseWidth();
                }
                if (child.fill == 1 || child.fill == 3) {
                    child.height = freeHeight;
                } else {
                    child.height = child.getBaseHeight();
                }
                // anchor: 12, 13, 14 align right, 16, 17, 18 align
                // left, others centre.
                if (child.anchor == 13 || child.anchor == 12 || child.anchor == 14) {
                    child.originX = colStart[child.col + child.colSpan] - child.width - child.padRight;
                } else if (child.anchor == 17 || child.anchor == 18 || child.anchor == 16) {
                    child.originX = colStart[child.col] + child.padLeft;
                } else {
                    child.originX = colStart[child.col] + child.padLeft + (freeWidth - child.width) / 2;
                }
                // Vertically, 14, 15 and 16 align to the bottom, 11, 12 and 18 to the top, and
                // other codes centre.
                if (child.anchor == 15 || child.anchor == 14 || child.anchor == 16) {
                    child.originY = rowStart[child.row + child.rowSpan] - child.height - child.padBottom;
                } else if (child.anchor == 11 || child.anchor == 12 || child.anchor == 18) {
                    child.originY = rowStart[child.row] + child.padTop;
                } else {
                    child.originY = rowStart[child.row] + child.padTop + (freeHeight - child.height) / 2;
                }
            }
            i++;
        }
        int i2 = 0;
        // A second pass resizes each child only after every origin and size is set, and flags it
        // for painting.
        while (i2 < children.size()) {
            Widget child = (Widget) children.elementAt(i2);
            child.onResize();
            child.needsPaint = true;
            i2++;
        }
    }

    public void detach() {
        // Detaching recurses through all children.
        super.detach();
        int i = 0;
        while (i < children.size()) {
            Widget child = (Widget) children.elementAt(i);
            child.detach();
            i++;
        }
    }

    /**
     * Computes minimum row and column sizes once; sizesMeasured stays set until invalidateLayout clears it,
     * so later calls return early.
     */
    private void computeSizes() {
        if (sizesMeasured) {
            return;
        }
        sizesMeasured = true;
        rowMinStart[0] = 0;
        colMinStart[0] = 0;
        // In modes 0 and 3 rows are measured top to bottom, each from the children whose span ends
        // on it, so earlier rows are final before a later row is sized.
        if (layoutMode == 0 || layoutMode == 3) {
            int my = 0;
            while (my < 16) {
                rowMinHeight[my] = 0;
                // rowMaxHeight[s - 1] holds the tallest such child spanning s rows. A child
                // covering several columns is seen once per column, which the maximum absorbs.
                int[] rowMaxHeight = new int[my + 1];
                int mx = 0;
                while (mx < 16) {
                    Widget child = grid[my][mx];
                    if (child != null && child.row + child.rowSpan == my + 1) {
                        int compHeight = child.getTotalHeight();
                        boolean locked = false;
                        int i = child.row;
                        // The check looks for an earlier row in the child's own span that already
                        // grows.
                        while (i < my) {
                            if (rowGrows[i]) {
                                locked = true;
                            }
                            i++;
                        }
                        // Grow 1 or 3 makes the row grow, unless an earlier row of the same span
                        // already grows.
                        if (!locked && (child.grow == 1 || child.grow == 3) && !rowGrows[my]) {
                            rowGrows[my] = true;
                            growingRows++;
                        }
                        if (compHeight > rowMaxHeight[child.rowSpan - 1]) {
                            rowMaxHeight[child.rowSpan - 1] = compHeight;
                        }
                    }
                    mx++;
                }
                int mw = 1;
                // For each span length, the deficit is the tallest child minus the current
                // minimums of the rows it covers. With no growing row the whole deficit goes to
                // this last row, so a 50-high child over rows of 20 and 10 makes the second row
                // 30. Otherwise the deficit is split evenly among the growing rows, with leftovers
                // to the upper ones.
                while (mw <= my + 1) {
                    int spanTotal = 0;
                    int k = 0;
                    while (k < mw) {
                        spanTotal += rowMinHeight[my - k];
                        k++;
                    }
                    int deficit = rowMaxHeight[mw - 1] - spanTotal;
                    if (deficit > 0) {
                        int growCount = 0;
                        int k2 = 0;
                        while (k2 < mw) {
                            if (rowGrows[my - k2]) {
                                growCount++;
                            }
                            k2++;
                        }
                        if (growCount == 0) {
                            rowMinHeight[my] += deficit;
                        }
                        int filled = 0;
                        int k3 = 0;
                        while (k3 < mw) {
                            if (rowGrows[my - k3]) {
                                int share = deficit / (growCount - filled);
                                rowMinHeight[my - k3] += share;
                                deficit -= share;
                                filled++;
                            }
                            k3++;
                        }
                    }
                    mw++;
                }
                my++;
            }
            // Columns are measured the same way, left to right, with grow 1 or 2.
            int mx2 = 0;
            while (mx2 < 16) {
                colMinWidth[mx2] = 0;
                int[] colMaxWidth = new int[mx2 + 1];
                int my2 = 0;
                while (my2 < 16) {
                    Widget child = grid[my2][mx2];
                    if (child != null && child.col + child.colSpan == mx2 + 1) {
                        int compWidth = child.getTotalWidth();
                        boolean locked2 = false;
                        int i2 = child.col;
                        while (i2 < mx2) {
                            if (colGrows[i2]) {
                                locked2 = true;
                            }
                            i2++;
                        }
                        // Grow 1 or 2 makes the column grow, mirroring the row rule.
                        if (!locked2 && (child.grow == 1 || child.grow == 2) && !colGrows[mx2]) {
                            colGrows[mx2] = true;
                            growingCols++;
                        }
                        if (compWidth > colMaxWidth[child.colSpan - 1]) {
                            colMaxWidth[child.colSpan - 1] = compWidth;
                        }
                    }
                    my2++;
                }
                int mw2 = 1;
                while (mw2 <= mx2 + 1) {
                    int spanTotal2 = 0;
                    int k4 = 0;
                    while (k4 < mw2) {
                        spanTotal2 += colMinWidth[mx2 - k4];
                        k4++;
                    }
                    int deficit2 = colMaxWidth[mw2 - 1] - spanTotal2;
                    if (deficit2 > 0) {
                        int growCount2 = 0;
                        int k5 = 0;
                        while (k5 < mw2) {
                            if (colGrows[mx2 - k5]) {
                                growCount2++;
                            }
                            k5++;
                        }
                        if (growCount2 == 0) {
                            colMinWidth[mx2] += deficit2;
                        }
                        int filled2 = 0;
                        int k6 = 0;
                        while (k6 < mw2) {
                            if (colGrows[mx2 - k6]) {
                                int share2 = deficit2 / (growCount2 - filled2);
                                colMinWidth[mx2 - k6] += share2;
                                deficit2 -= share2;
                                filled2++;
                            }
                            k6++;
                        }
                    }
                    mw2++;
                }
                mx2++;
            }
            // When column 2 grows, mode 3 gives columns 0 and 2 the larger of their two minimums;
            // rows 0 and 2 are treated the same way.
            if (layoutMode == 3) {
                if (colGrows[2]) {
                    colMinWidth[2] = Math.max(colMinWidth[0], colMinWidth[2]);
                    colMinWidth[0] = colMinWidth[2];
                }
                if (rowGrows[2]) {
                    rowMinHeight[2] = Math.max(rowMinHeight[0], rowMinHeight[2]);
                    rowMinHeight[0] = rowMinHeight[2];
                }
            }
            // Entry 16 of each prefix sum becomes the grid's minimum total size.
            int i3 = 0;
            while (i3 < 16) {
                colMinStart[i3 + 1] = colMinStart[i3] + colMinWidth[i3];
                rowMinStart[i3 + 1] = rowMinStart[i3] + rowMinHeight[i3];
                i3++;
            }
            return;
        } else if (layoutMode == 2) {
            // Mode 2 sets only the totals; the per-cell entries stay 0.
            int maxWidth = 0;
            int maxHeight = 0;
            int i4 = 0;
            while (i4 < children.size()) {
                Widget child = (Widget) children.elementAt(i4);
                int compWidth2 = child.getTotalWidth();
                int compHeight2 = child.getTotalHeight();
                if (compWidth2 > maxWidth) {
                    maxWidth = compWidth2;
                }
                if (compHeight2 > maxHeight) {
                    maxHeight = compHeight2;
                }
                i4++;
            }
            // Mode 2 stacks children, so the minimum size is the largest child in each
            // direction.
            colMinStart[16] = maxWidth;
            rowMinStart[16] = maxHeight;
            return;
        } else if (layoutMode == 1) {
            int maxCellWidth = 0;
            int maxCellHeight = 0;
            int numCols = 0;
            int numRows = 0;
            int my3 = 0;
            while (my3 < 16) {
                int mx3 = 0;
                while (mx3 < 16) {
                    Widget child = grid[my3][mx3];
                    if (child != null) {
                        int spanX = child.col + child.colSpan;
                        if (spanX > numCols) {
                            numCols = spanX;
                        }
                        // A spanned size is split per cell, rounding up: 100 over 3 columns needs
                        // 34 per cell.
                        int spanW = (child.getTotalWidth() + child.colSpan - 1) / child.colSpan;
                        if (spanW > maxCellWidth) {
                            maxCellWidth = spanW;
                        }
                        int spanY = child.row + child.rowSpan;
                        if (spanY > numRows) {
                            numRows = spanY;
                        }
                        int spanH = (child.getTotalHeight() + child.rowSpan - 1) / child.rowSpan;
                        if (spanH > maxCellHeight) {
                            maxCellHeight = spanH;
                        }
                    }
                    mx3++;
                }
                my3++;
            }
            colMinWidth[0] = maxCellWidth;
            rowMinHeight[0] = maxCellHeight;
            // Only the first numCols columns and numRows rows add a cell size, so 3 columns of 34
            // give prefix sums 0, 34, 68, 102, then 102 onward.
            int idx = 1;
            while (idx <= 16) {
                colMinStart[idx] = colMinStart[idx - 1];
                rowMinStart[idx] = rowMinStart[idx - 1];
                if (idx <= numCols) {
                    if (idx < numCols) {
                        colMinWidth[idx] = maxCellWidth;
                    }
                    colMinStart[idx] += maxCellWidth;
                }
                if (idx <= numRows) {
                    if (idx < numRows) {
                        rowMinHeight[idx] = maxCellHeight;
                    }
                    rowMinStart[idx] += maxCellHeight;
                }
                idx++;
            }
            return;
        } else {
            // Other modes measure nothing, so their minimum size is 0.
            return;
        }
    }

    public void draw(GraphicsContext g) {
        // Lays out before painting when the sizes are not measured yet.
        if (!sizesMeasured) {
            onResize();
        }
        // A full redraw paints the background, then flags every child so each is redrawn over it.
        if (needsFullRedraw) {
            drawBackground(g);
            markNeedsPaint();
            needsPaint = false;
            needsFullRedraw = false;
        }
        int startX = g.originX;
        int startY = g.originY;
        int i = 0;
        while (i < children.size()) {
            Widget child = (Widget) children.elementAt(i);
            // Overlay children are skipped here because drawOverlays paints them; in mode 2 only
            // fixed children and the selected column are drawn.
            if (!child.overlay && (child.sizeFixed || selectedColumn == child.col || layoutMode != 2)) {
                g.originX = startX + child.originX;
                g.originY = startY + child.originY;
                GraphicsContext target = g;
                if (child.needsPaint && child.visible) {
                    // The flag is cleared before drawing, so a repaint request raised during draw
                    // stays set.
                    child.needsPaint = false;
                    // Clipped children paint into their own context, released afterwards
                    if (child.opaque) {
                        target = target.subContext(0, child.width, child.height);
                    }
                    child.draw(target);
                    if (child.opaque) {
                        target.graphics.dispose();
                    }
                }
            }
            i++;
        }
        // Restores the caller's origin, which the loop moved to each child.
        g.originX = startX;
        g.originY = startY;
    }

    protected int getBaseWidth() {
        // An explicit base width wins; otherwise it is the measured minimum width of all columns.
        if (baseWidth != 0) {
            return baseWidth;
        }
        computeSizes();
        return colMinStart[16];
    }

    protected final int getBaseHeight() {
        if (baseHeight != 0) {
            return baseHeight;
        }
        computeSizes();
        return rowMinStart[16];
    }

    public Widget childAt(int x, int y) {
        // Fixed children are tested first, newest first, so the one added last wins. Grid children
        // follow in add order, skipping unselected columns in mode 2. The point is passed on in
        // the child's own coordinates, and with no hit the panel itself is returned.
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget child = (Widget) children.elementAt(i);
            if (!child.sizeFixed || !child.containsPoint(x, y)) {
                continue;
            }
            return child.childAt(x - child.originX, y - child.originY);
        }
        for (int i2 = 0; i2 < children.size(); i2++) {
            Widget child = (Widget) children.elementAt(i2);
            if (child.sizeFixed || !child.containsPoint(x, y) || layoutMode == 2 && child.col != selectedColumn) {
                continue;
            }
            return child.childAt(x - child.originX, y - child.originY);
        }
        return this;
    }

    public boolean onMouseUp(Event e, int x, int y) {
        // Returns false, so mouse releases are not consumed here.
        return false;
    }
}
