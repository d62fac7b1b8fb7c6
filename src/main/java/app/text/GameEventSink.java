package app.text;

// The view of a trick game (Game.panel); TrickTable implements it.
public interface GameEventSink {
	void reset();

	void showHand(int seat, Hand hand);

	void showMessage(int key);

	void showTrickCount(int seat, int tricks);

	void showTurn(int seat);

	void startTimer(int duration);

	void setCard(int seat, Card card);

	void announceConfirm(int seat);

	void announceUndo(int seat);

	void announceRestart(int seat);

	/**
	 * winner is a seat index, and trick holds the cards of that trick.
	 */
	void showTrick(int winner, Card[] trick);

	void refreshCells();

	void onReady();
}
