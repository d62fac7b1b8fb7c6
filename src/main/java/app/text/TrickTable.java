package app.text;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/*
* Game window that applies trick protocol messages to the game state
* and keeps the board, the trick window and the score table in sync.
*/
public abstract class TrickTable extends HandSharingTable implements GameEventSink {
  private PushButton lastTrickButton;
  private PushButton historyButton;
  private PushButton scoresButton;
  /**
   * Holds a copy of the local seat's latest hand while heldHandTime is set; tick shows it once that
   * time passes.
   */
  private Hand heldHand = new Hand((byte) 0);
  /**
   * Zero means no delay is pending; reset sets it and tick clears it after showing
   * heldHand.
   */
  private long heldHandTime = 0L;
  private Board gameBoard;
  private Frame scoreFrame;
  private LastTrickWindow lastTrickWindow;
  private TableDialog historyWindow;
  Game gameState;

  public TrickTable() {
    new Vector<>();
    addListener(new ShapeCodec(this));
  }

  public abstract Frame getScoreFrame();

  /**
   * Order matters: the board and game state must exist before the history table is sized by
   * playerCount, and super.initialize runs last.
   */
  public void initialize() {
    gameBoard = (Board) getBoardView();
    addControl(lastTrickButton = new PushButton(
        gameBoard.game.getRoom().getString(1716519249)));
    addControl(historyButton = new PushButton(
        gameBoard.game.getRoom().getString(1716519012)));
    addControl(scoresButton = new PushButton(
        gameBoard.game.getRoom().getString(1716519011)));
    scoreFrame = getScoreFrame();
    gameState = (Game) getMatch();
    lastTrickWindow = new LastTrickWindow(this);
    historyWindow = new TableDialog(gameState.playerCount,
        gameBoard.game.getRoom().getString(1716519012), getRoom());
    // A weight of 3.0 on column 0 gives the name column more room than each trick column.
    historyWindow.table.setColumnWeight(0, 3.0);
    // One history row per seat with 14 cells: column 0 holds the player name, columns 1 to 13 one
    // per trick.
    for (int i = 0; i < gameState.playerCount; i++) {
      String[] cells = new String[14];
      for (int j = 0; j < 14; j++) {
        cells[j] = "";
      }
      TextTable table = historyWindow.table;
      table.addRow("", null);
      for (int j = 0; j < cells.length; j++) {
        // The row just added is the last one, at index rows.size() - 1.
        table.setCellText(cells[j], table.rows.size() - 1, j);
      }
      table.contents.scrollToEnd();
    }
    for (int i = 0; i < 13; i++) {
      // Trick columns 1 to 13 are titled with their trick numbers.
      String prop = Integer.toString(i + 1);
      historyWindow.table.setColumnName(i + 1, prop);
    }
    super.initialize();
  }

  /*
  * Every seat panel shows its by-suit summary while this table sees all hands, else its cards.
  */
  public final void onSeesHandsChanged() {
    int flag = super.seesHands ? 1 : 0;
    for (int i = 0; i < gameBoard.playerCount; i++) {
      gameBoard.seatPanels[i].handPanel.selectColumn(flag);
    }
  }

  /**
   * The local player sat down: clears the last-trick window and enables the confirm, restart and
   * undo buttons.
   */
  public final void onSeated(int seat) {
    clearLastTrick();
    gameBoard.confirmButton.setEnabled(true);
    gameBoard.restartButton.setEnabled(true);
    gameBoard.undoButton.setEnabled(true);
    super.onSeated(seat);
  }

  private void clearLastTrick() {
    for (int i = 0; i < gameState.playerCount; i++) {
      lastTrickWindow.board.setCard(slotIndex(i), null);
    }
  }

  public void onEntryNamed(int seat, String name) {
    // Column 0 of a seat's history row holds the player name; refreshEntry blanks it again.
    historyWindow.setValue(name, seat, 0);
    super.onEntryNamed(seat, name);
  }

  public void refreshEntry(int seat) {
    historyWindow.setValue("", seat, 0);
    super.refreshEntry(seat);
  }

  /**
   * Mirrors onSeated: the local player left the seat, so the confirm, restart and undo buttons
   * are disabled.
   */
  public final void onUnseated(int seat) {
    clearLastTrick();
    gameBoard.restartButton.setEnabled(false);
    gameBoard.confirmButton.setEnabled(false);
    gameBoard.undoButton.setEnabled(false);
    super.onUnseated(seat);
  }

  /**
   * Clears every seat's hand, card and trick count, then delays showing the local hand by 15 times
   * the longest trick-view timer.
   */
  public void reset() {
    gameBoard.trickView.setHighlight(-1);
    gameBoard.trickView.setActiveSeat(-1);
    Hand hand = new Hand((byte) 0);
    for (int i = 0; i < gameState.playerCount; i++) {
      gameBoard.setHand(hand, i);
      gameBoard.trickView.setCard(i, null);
      gameBoard.trickView.setTrickCount(i, 0);
    }
    setStatus(-2, "");
    for (int i = 0; i < gameState.playerCount; i++) {
      gameBoard.trickView.setLabel(i, "");
    }
    // A nonzero heldHandTime also makes showHand hold the local hand. For example, a longest timer
    // of 106 puts the time 106 * 15 = 1590 ms ahead.
    heldHandTime = System.currentTimeMillis()
        + gameBoard.trickView.getMaxTimer() * 15;
  }

  /**
   * Fills the trick history table from playedCards: 52 marks an empty cell, the low six bits give the card, 0x80
   * marks the card that led the trick (shown in brackets) and 0x40 marks cards set when the game ended (shown
   * in parentheses).
   */
  public final void refreshCells() {
    for (int i = 0; i < gameState.playerCount; i++) {
      for (int j = 0; j < 13; j++) {
        Card card = null;
        if (gameState.playedCards[i][j] != 52) {
          card = Game.cardFor(gameState.playedCards[i][j] & 0x3f);
        }
        if (card != null) {
          String text = card.label(getRoom());
          // seat whose card in this column is marked as leading the trick
          int leader = -1;
          // The leader is the first seat with 0x80 set in column j, whatever the current row.
          for (int k = 0; k < gameState.playerCount; k++) {
            if ((gameState.playedCards[k][j] & 0x80) != 0) {
              leader = k;
              break;
            }
          }
          if (i == leader) {
            text = "[" + text + "]";
          } else if ((gameState.playedCards[i][j] & 0x40) != 0) {
            text = "(" + text + ")";
          }
          historyWindow.setValue(text, i, j + 1);
        } else {
          historyWindow.setValue("", i, j + 1);
        }
      }
    }
  }

  /**
   * Once the delay from reset has passed and the local player is seated, the held hand is shown in slot 0
   * and the delay is cleared.
   */
  public final void tick() {
    super.tick();
    gameBoard.trickView.update();
    // While the local player is not seated the delay stays pending, and the hand shows once a seat
    // is taken.
    if (heldHandTime > 0L && heldHandTime < System.currentTimeMillis()
        && getOwnSeat() >= 0) {
      heldHandTime = 0L;
      gameBoard.setHand(heldHand, 0);
    }
  }

  /**
   * Shows the finished trick, then clears each slot with a growing delay starting after the
   * winner; with four seats the delays are 66, 79, 92 and 106.
   */
  public final void showTrick(int winner, Card[] trick) {
    gameBoard.trickView.setHighlight(-1);
    for (int i1 = 0; i1 < gameState.playerCount; i1++) {
      // The last-trick window gets every card before the board slots start clearing.
      lastTrickWindow.board.setCard(slotIndex(i1), trick[i1]);
    }
    for (int i1 = 0; i1 < gameState.playerCount; i1++) {
      // Starts with the seat after the winner, so the winner's slot is cleared last and with the
      // longest delay.
      int slot = slotIndex((winner + i1 + 1) % gameState.playerCount);
      // The multiplication runs before the division, so the steps alternate between 13 and 14: i1
      // = 2 gives 66 + 400 / 15 = 92, and i1 = 3 gives 66 + 600 / 15 = 106.
      gameBoard.trickView.setDelay(slot, 66 + i1 * 200 / 15);
      // setDelay must come before this: it copies the shown card into the timed slot, so the card
      // stays visible until its timer runs out even though the live card is cleared here.
      gameBoard.trickView.setCard(slot, null);
    }
  }

  public final void showTrickCount(int seat, int tricks) {
    gameBoard.trickView.setTrickCount(slotIndex(seat), tricks);
  }

  public final void setCard(int seat, Card card) {
    gameBoard.trickView.setCard(this.slotIndex(seat), card);
  }

  /**
   * Marks the seat as the one to act; if it is the local seat the player is alerted first.
   */
  public final void showTurn(int seat) {
    if (seat == getOwnSeat()) {
      alertTurn();
    }
    gameBoard.trickView.setHighlight(slotIndex(seat));
    // Every status is cleared first so that only the seat to act shows the turn text.
    setStatus(-2, "");
    setStatus(seat, getRoom().getString(1716519008));
  }

  /**
   * Only the local seat, or, while this table sees all hands, any seat whose hand is not hidden, gets its hand
   * shown; during the reset delay the local hand is held instead of shown.
   */
  public void showHand(int seat, Hand hand) {
    // handHidden is only read when seesHands is true.
    boolean visible = seat == getOwnSeat() || (seesHands && !handHidden[seat]);
    if (visible) {
      // The hand's cards are copied into the one heldHand object, and the board is not touched
      // until tick shows it.
      if (seat == getOwnSeat() && heldHandTime > 0L) {
        heldHand.cards.removeAllElements();
        heldHand.addAll(hand);
        return;
      }
      gameBoard.setHand(hand, slotIndex(seat));
    }
  }

  public final void announceConfirm(int seat) {
    logColored("*** " + getPlayerName(seat)
        + getRoom().getString(1716519009), Color.blue);
  }

  public final void announceRestart(int seat) {
    logColored("*** " + getPlayerName(seat)
        + getRoom().getString(1716519007), Color.blue);
  }

  public final void announceUndo(int seat) {
    logColored("*** " + getPlayerName(seat)
        + getRoom().getString(1716519010), Color.blue);
  }

  public final void showMessage(int key) {
    new MessageDialog(getMainView(), getRoom().getString(key), getRoom());
  }

  public synchronized void handleMessage(byte type, DataInputStream in) throws IOException {
    // Only types 106, 107, 121 and 122 are handled here; every other type goes to the superclass.
    switch (type) {
      case 106: {
        // a seat confirms; once every seat has confirmed the game state moves on
        Game state = gameState;
        // The seat byte is read before any check, so a rejected message is still fully consumed
        // from the stream.
        byte seat = in.readByte();
        // Ignores out-of-range seats, a game in phase 0 and repeat confirmations, so each seat is
        // counted once.
        if (seat >= 0 && seat < state.playerCount
            && state.phase != 0 && !state.confirmed[seat]) {
          state.confirmed[seat] = true;
          state.panel.announceConfirm(seat);
          for (int k = 0; k < state.playerCount; k++) {
            if (!state.confirmed[k]) {
              return;
            }
          }
          state.reset();
        }
        return;
      }
      case 107: {
        // undo request; once every seat agrees the last played card is taken back
        Game state = gameState;
        byte seat = in.readByte();
        if (seat >= 0 && seat < state.playerCount && state.canVoteUndo(seat)) {
          state.undoVotes[seat] = true;
          state.panel.announceUndo(seat);
          for (int k = 0; k < state.playerCount; k++) {
            if (!state.undoVotes[k]) {
              return;
            }
          }
          // Undo votes are cleared before undoing so the next undo needs a fresh vote from every seat.
          for (int k = 0; k < state.playerCount; k++) {
            state.undoVotes[k] = false;
          }
          // Votes are already cleared, so outside phase 2 an agreed undo changes nothing else.
          if (state.phase == 2) {
            int target;
            // If the turn is back at the leader, the current trick is empty, so the previous trick
            // is rebuilt from playedCards and its winner loses the trick count.
            if (state.turn == state.leader) {
              // reopen the previous trick
              state.trickIndex--;
              int previousWinner = state.leader;
              for (int k = 0; k < state.playerCount; k++) {
                state.trick[k] = Game.cardFor(state.playedCards[k][state.trickIndex] & 0x3f);
                if ((state.playedCards[k][state.trickIndex] & 0x80) != 0) {
                  // The leader of the reopened trick comes back from the 0x80 mark set when that
                  // trick was completed.
                  state.leader = k;
                }
                for (int l = 0; l < state.playerCount; l++) {
                  state.panel.setCard(l, state.trick[l]);
                }
              }
              // leader still holds the winner of the completed trick at this point, because it is
              // only replaced inside the loop above.
              state.trickCounts[previousWinner]--;
              state.panel.showTrickCount(previousWinner, state.trickCounts[previousWinner]);
              target = state.leader;
            } else {
              target = state.turn;
            }
            // Walks from the leader to the seat just before target, which is the seat that played
            // the last card.
            state.turn = state.leader;
            while (state.nextSeat(state.turn) != target) {
              state.turn = state.nextSeat(state.turn);
            }
            state.hands[state.turn].addCard(state.trick[state.turn]);
            state.trick[state.turn] = null;
            state.panel.setCard(state.turn, null);
            // 52 is the empty-cell value that refreshCells skips, so the taken-back card leaves
            // the history.
            state.playedCards[state.turn][state.trickIndex] = 52;
            state.panel.showTurn(state.turn);
            state.panel.startTimer(180000);
            state.panel.showHand(state.turn, state.hands[state.turn]);
          }
        }
        return;
      }
      case 121: {
        // a card was played
        Game state = gameState;
        byte seat = in.readByte();
        Card card = Card.read(in);
        // The card is read whatever the checks decide, so the stream stays at the next message
        // even when the play is rejected.
        if (seat >= 0 && seat < state.playerCount && state.canPlay(seat, card)) {
          state.panel.setCard(seat, card);
          state.playedCards[seat][state.trickIndex] = (byte) Game.cardValue(card);
          state.trick[state.turn] = card;
          state.hands[state.turn].removeCard(card);
          state.panel.showHand(state.turn, state.hands[state.turn]);
          state.turn = state.nextSeat(state.turn);
          if (state.turn == state.leader) {
            // trick complete: mark its leader and find the winner
            state.playedCards[state.leader][state.trickIndex] |= 0xffffff80;
            state.trickIndex++;
            int winner = state.leader;
            // Each card is compared against the led card; the highest score wins, ties keep the
            // earlier seat.
            int best = state.cardStrength(state.trick[state.leader], state.trick[state.leader]);
            for (int k = 1; k < state.playerCount; k++) {
              int other = (state.leader + k) % state.playerCount;
              int score;
              // Seats without a card in the trick are skipped and cannot win it.
              if (state.trick[other] != null
                  && (score = state.cardStrength(state.trick[state.leader], state.trick[other])) > best) {
                winner = other;
                best = score;
              }
            }
            state.leader = winner;
            state.onTrickComplete();
            state.turn = state.leader;
            // The winner leads the next trick and gets one more trick counted.
            state.trickCounts[state.turn]++;
            state.panel.showTrick(state.leader, state.trick);
            state.panel.showTrickCount(state.leader, state.trickCounts[state.leader]);
            // After the 13th trick, the loop below does not run since trickIndex is already 13,
            // and the game moves to phase 3.
            if (state.trickIndex == 13) {
              while (state.trickIndex < 13) {
                Card card1 = state.hands[state.turn].cardAt(0);
                state.playedCards[state.turn][state.trickIndex] = (byte) (Game.cardValue(card1) | 0x40);
                state.hands[state.turn].removeCard(card1);
                state.turn = state.nextSeat(state.turn);
                if (state.turn == state.leader) {
                  state.trickIndex++;
                }
              }
              state.phase = 3;
              state.panel.refreshCells();
              state.scoreHand();
              return;
            }
            // The trick and the undo votes are cleared only when a trick completes and the game
            // goes on.
            for (int k = 0; k < state.playerCount; k++) {
              state.trick[k] = null;
              state.undoVotes[k] = false;
            }
          }
          state.panel.showTurn(state.turn);
          state.panel.startTimer(180000);
        }
        return;
      }
      case 122: {
        // restart vote; once every seat has voted the game restarts
        Game state = gameState;
        byte seat = in.readByte();
        if (seat >= 0 && seat < state.playerCount
            && state.phase != 0 && !state.restartVotes[seat]) {
          state.restartVotes[seat] = true;
          state.panel.announceRestart(seat);
          for (int k = 0; k < state.playerCount; k++) {
            if (!state.restartVotes[k]) {
              return;
            }
          }
          state.restart();
          // onReady is called before the votes are cleared.
          state.panel.onReady();
          // Votes are cleared after the restart so the next restart needs a new vote from every
          // seat.
          for (int k = 0; k < state.playerCount; k++) {
            state.restartVotes[k] = false;
          }
        }
        return;
      }
      default:
        super.handleMessage(type, in);
        return;
    }
  }

  /*
  * Plays the given card for the local seat if the rules allow it.
  */
  final synchronized void playCard(Card card) {
    // The card is shown in the local slot before it is sent, and only when canPlay allows it.
    if (getOwnSeat() >= 0 && gameState.canPlay(getOwnSeat(), card)) {
      gameBoard.trickView.setCard(slotIndex(getOwnSeat()), card);
      sendCard(card);
    }
  }

  final synchronized void sendUndoVote() {
    if (getOwnSeat() >= 0 && gameState.canVoteUndo(getOwnSeat())) {
      // 'K' is the character sent for an undo vote.
      sendChar('K');
    }
  }

  /**
   * Closes all three extra windows before the superclass closes the table window.
   */
  public void closeTable() {
    // Each window is hidden and then disposed before the superclass closes the table.
    scoreFrame.hide();
    scoreFrame.dispose();
    lastTrickWindow.hide();
    lastTrickWindow.dispose();
    historyWindow.hide();
    historyWindow.dispose();
    super.closeTable();
  }

  public final void handleEvent(Event event) {
    if (event.id == Event.ACTION_EVENT) {
      if (event.target == lastTrickButton) {
        lastTrickWindow.show();
        return;
      }
      if (event.target == historyButton) {
        historyWindow.show();
        return;
      }
      if (event.target == scoresButton) {
        scoreFrame.show();
        return;
      }
    }
    // Action events from other targets, and all other events, go to the superclass.
    super.handleEvent(event);
  }
}
