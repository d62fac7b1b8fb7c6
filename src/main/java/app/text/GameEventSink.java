package app.text;

// The view of a trick game (Game.panel); TrickTable implements it.
public interface GameEventSink {
	void reset();

	void handleIncoming(int seat, Hand hand);

	void showMessage(int key);

	void setCellValue(int seat, int tricks);

	void removeCard(int seat);

	void startTimer(int duration);

	void setCard(int seat, Card card);

	void announcePlayerWin(int seat);

	void announceDraw(int seat);

	void announceDefeat(int seat);

	void dealHand(int winner, Card[] trick);

	void refreshCells();

	void onReady();
}
