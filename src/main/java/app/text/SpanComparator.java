/*
 * Orders two objects by their Widget rowSpan, returning -1, 0 or 1. An argument that is not a
 * Widget fails the cast.
 */
package app.text;

final class SpanComparator extends Arranger {
   /**
    * Orders widgets by rowSpan, smallest first.
    */
   public final int compare(Object panel1, Object panel2) {
      if (((Widget)panel1).rowSpan < ((Widget)panel2).rowSpan)
         return -1;
      else if (((Widget) panel1).rowSpan == ((Widget) panel2).rowSpan)
         return 0;
      else
         return 1;
   }
}
