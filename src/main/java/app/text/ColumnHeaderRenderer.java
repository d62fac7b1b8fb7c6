/*
 * Draws the header row of a TextTable: each column name cut to its column width, grid lines
 * between columns, and a small marker on the sorted column. Column edges, names, sort column and
 * sorter all come from the owning table, so the header keeps no layout of its own. A click picks
 * the column under the pointer, makes it the sort column and re-sorts the table's rows through its
 * sorter. Font metrics are fetched in attach, so draw and getBaseHeight need attach to have run
 * first.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;

final class ColumnHeaderRenderer extends Widget {
  private static Color shadowColor;
  private static Color lightColor;
  private TextTable table;
  private FontMetrics metrics;

  static {
    ColumnHeaderRenderer.lightColor = new Color( 0xFFFFCC );
    ColumnHeaderRenderer.shadowColor = ColumnHeaderRenderer.lightColor.darker();
  }

  ColumnHeaderRenderer( TextTable owner ) {
    table = owner;
    setFillColor( ColumnHeaderRenderer.lightColor );
  }

  public final void draw( GraphicsContext g ) {
    g.setFont( Widget.defaultFont );
    drawBackground( g );
    for( int i=0; i<table.columnCount; i++ ) {
      // Baseline is the full line height less the descent, moved 2 pixels lower.
      int sy = metrics.getHeight() - metrics.getDescent() + 2;
      if( i == table.sortColumn ) {
        // sort marker next to the right edge of the sorted column
        int sx = table.columnEdges[i+1] - 9;
        // The marker spans x from sx to sx+8, so it ends one pixel inside the column's right edge,
        // and 8 rows down from top.
        int top = sy - metrics.getAscent() + 2;
        g.setColor( ColumnHeaderRenderer.shadowColor );
        g.drawLine( sx, top, sx + 8, top     );
        g.drawLine( sx, top+1,sx + 6, top+1   );
        g.drawLine( sx+1, top+2,sx + 3, top+7 );
        g.drawLine( sx+2, top+2,sx + 3, top+5 );
        g.setColor( Color.white );
        g.drawLine( sx+5, top+7,sx + 7, top+2 );
        g.drawLine( sx+5, top+5,sx + 4, top+2 );
        g.drawLine( sx+7, top+1,sx + 8, top+1 );
      }
      int x = table.columnEdges[i];
      // Column 0 gets no line; every other column draws a separator at its left edge over the full
      // header height.
      if( i > 0 ) {
        g.setColor( table.gridColor );
        g.drawLine( x, 0, x, getHeight()-1 );
      }
      g.setColor( getInkColor() );
      // The name is cut to the width between this column's edges, measured with the table's
      // metrics, and drawn 2 pixels in from the left edge.
      g.drawText
      (
        ScrollingList.truncateToWidth
        (
          new StringBuffer( table.columnNames[i] ), table.metrics,
          table.columnEdges[i+1] - table.columnEdges[i]
        ),
        x+2, sy
      );
    }
  }

  public final void attach() {
    super.attach();
    metrics = getFontMetrics( Widget.defaultFont );
  }

  public final boolean onMouseDown( Event e, int x, int y ) {
    // A sort column of -1 means sorting is off, so the click only repaints.
    if( table.sortColumn != -1 ) {
      for( int i = 0; i < table.columnCount; i++ ) {
        // Edges ascend, so the first right edge past x names the clicked column; e.g. edges
        // 0,100,250 and x=120 give column 1, and a click past the last edge matches nothing.
        if( x < table.columnEdges[i+1] ) {
          // Clicking the column already sorted does nothing; without a sorter the sort column
          // changes but the rows keep their order.
          if( table.sortColumn != i ) {
            table.sortColumn = i;
            if( table.sorter != null ) {
              table.sorter.sort( table.rows );
              table.repaint();
            }
          }
          break;
        }
      }
    }
    repaint();
    // The click is always reported as handled.
    return true;
  }

  public final int getBaseWidth() { return table.preferredWidth; }

  /**
   * Font line height plus 8 pixels of vertical room.
   */
  public final int getBaseHeight() { return metrics.getHeight() + 8; }
}
