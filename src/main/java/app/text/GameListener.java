package app.text;

/**
 * The partnership game's view: the calls SpadesRound makes on its table besides the trick-game
 * calls of GameEventSink.
 */
public abstract interface GameListener
  extends GameEventSink
{
  public abstract void setTurn(int seat);
  
  public abstract void revealHand(int seat, Hand hand);
  
  public abstract void showPlayer(int seat);
  
  /**
   * Takes a seat together with the two cards passed to it.
   */
  public abstract void showCards(int seat, Card card1, Card card2);
  
  public abstract void showFinalScores(int[] scores);
  
  public abstract void showScores(int[] scores, int[] bags);
  
  public abstract void showBid(int seat, int value);
  
  public abstract void showNote(int seat, int code);
  
  public abstract void showMade(int seat, int bid, int overtricks);
  
  public abstract void showPenalty(int seat, int points);
}
