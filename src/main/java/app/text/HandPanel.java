package app.text;

public final class HandPanel extends GridPanel {
   public CardRow cardView;
   public HandSummary infoView;

   HandPanel(TrickTable dealer, boolean rotate, int cards) {
      super(2);
      boolean fitted = dealer.isFitted();
      this.infoView = new HandSummary(((ImageSet)((CardGameApplet)dealer.getWorld()).resources).images, fitted, dealer.getWorld());
      // A rotated panel shows 4 cards instead of the given count.
      this.cardView = new CardRow(((CardGameApplet)dealer.getWorld()).painter, rotate ? 4 : cards, fitted);
      this.addInRow(this.cardView, 0);
      this.addInRow(this.infoView, 1);
   }
}
