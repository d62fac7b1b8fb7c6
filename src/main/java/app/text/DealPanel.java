package app.text;

public final class DealPanel extends GridLayout {
   public CardRow cardView;
   public InfoPanel infoView;

   DealPanel(GamePanel dealer, boolean rotate, int cards) {
      super(2);
      boolean fitted = dealer.isFitted();
      this.infoView = new InfoPanel(((Factory)((BufferedView)dealer.getWorld()).resources).images, fitted, dealer.getWorld());
      // A rotated panel shows 4 cards instead of the given count.
      this.cardView = new CardRow(((BufferedView)dealer.getWorld()).painter, rotate ? 4 : cards, fitted);
      this.addInRow(this.cardView, 0);
      this.addInRow(this.infoView, 1);
   }
}
