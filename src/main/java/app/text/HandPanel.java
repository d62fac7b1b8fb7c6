/*
 * Builds a two-row grid for one seat's hand, with a row of cards on top and a per-suit summary
 * below, both using the table's fitted setting and the room's images.
 */
package app.text;

public final class HandPanel extends GridPanel {
   public CardRow cardView;
   public HandSummary infoView;

   HandPanel(TrickTable table, boolean narrow, int cards) {
      super(2);
      boolean fitted = table.isFitted();
      this.infoView = new HandSummary(((ImageSet)((CardGameApplet)table.getRoom()).suitImages).images, fitted, table.getRoom());
      // A narrow panel is 4 cards wide instead of the given count.
      this.cardView = new CardRow(((CardGameApplet)table.getRoom()).painter, narrow ? 4 : cards, fitted);
      this.addInRow(this.cardView, 0);
      this.addInRow(this.infoView, 1);
   }
}
