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
  private PushButton pagesButton;
  private PushButton cacheButton;
  private PushButton mainButton;
  /**
   * Holds a copy of the local seat's latest hand while expiryTime is set; tick shows it once that
   * time passes.
   */
  private Hand pendingMessages = new Hand((byte) 0);
  /**
   * Zero means no delay is pending; reset sets it and tick clears it after showing
   * pendingMessages.
   */
  private long expiryTime = 0L;
  private Board gameBoard;
  private Frame mainFrame;
  private LastTrickWindow pageWindow;
  private TableDialog cacheWindow;
  Game gameState;

  public TrickTable() {
    new Vector<>();
    addListener(new ShapeCodec(this));
  }

  public abstract Frame createFrame();

  /**
   * Order matters: the board and game state must exist before the score table is sized by
   * playerCount, and super.initialize runs last.
   */
  public void initialize() {
    gameBoard = (Board) getBoardView();
    addControl(pagesButton = new PushButton(
        gameBoard.game.getWorld().getString(1716519249)));
    addControl(cacheButton = new PushButton(
        gameBoard.game.getWorld().getString(1716519012)));
    addControl(mainButton = new PushButton(
        gameBoard.game.getWorld().getString(1716519011)));
    mainFrame = createFrame();
    gameState = (Game) getBoard();
    pageWindow = new LastTrickWindow(this);
    cacheWindow = new TableDialog(((Game) gameState).playerCount,
        gameBoard.game.getWorld().getString(1716519012), getWorld());
    cacheWindow.table.setColumnWeight(0, 3.0);
    // One score row per seat with 14 cells: column 0 holds the player name, columns 1 to 13 one
    // per trick.
    for (int i = 0; i < ((Game) gameState).playerCount; i++) {
      String[] cells = new String[14];
      for (int j = 0; j < 14; j++) {
        cells[j] = "";
      }
      TextTable table = cacheWindow.table;
      table.addRow("", (Object) null);
      for (int j = 0; j < cells.length; j++) {
        table.setCellText(cells[j], table.rows.size() - 1, j);
      }
      table.contents.reset();
    }
    for (int i = 0; i < 13; i++) {
      String prop = Integer.toString(i + 1);
      cacheWindow.table.setColumnName(i + 1, prop);
    }
    super.initialize();
  }

  /*
  * Passes the active state of this frame on to every seat panel.
  */
  public final void onEnabledChanged() {
    int flag = super.enabled ? 1 : 0;
    Board board = gameBoard;
    for (int i = 0; i < board.playerCount; i++) {
      board.dealPanels[i].scrollBar.selectColumn(flag);
    }
  }

  /**
   * Clears the trick window and enables pass, sort and undo for the newly active seat.
   */
  public final void onActivate(int i) {
    clearPageSlots();
    gameBoard.passBox.setEnabled(true);
    gameBoard.sortBox.setEnabled(true);
    gameBoard.undoBox.setEnabled(true);
    super.onActivate(i);
  }

  private void clearPageSlots() {
    for (int i = 0; i < ((Game) gameState).playerCount; i++) {
      pageWindow.board.setCard(slotIndex(i), (Card) null);
    }
  }

  public void onEntryNamed(int i, String s) {
    cacheWindow.setValue(s, i, 0);
    super.onEntryNamed(i, s);
  }

  public void refreshEntry(int i) {
    cacheWindow.setValue("", i, 0);
    super.refreshEntry(i);
  }

  /**
   * Mirrors onActivate but disables the controls, so only the selected seat can pass, sort or
   * undo.
   */
  public final void onSelectionChanged(int i) {
    clearPageSlots();
    gameBoard.sortBox.setEnabled(false);
    gameBoard.passBox.setEnabled(false);
    gameBoard.undoBox.setEnabled(false);
    super.onSelectionChanged(i);
  }

  /**
   * Clears every seat's hand, card and flags, then delays showing the local hand by 15 times the
   * list spacing.
   */
  public void reset() {
    gameBoard.gameList.setHighlight(-1);
    gameBoard.gameList.selectIndex(-1);
    Hand hand = new Hand((byte) 0);
    for (int i = 0; i < ((Game) gameState).playerCount; i++) {
      gameBoard.setHand(hand, i);
      gameBoard.gameList.setCard(i, null);
      gameBoard.gameList.setFlags(i, 0);
    }
    setStatus(-2, "");
    TrickTable panel = this;
    for (int i = 0; i < ((Game) panel.gameState).playerCount; i++) {
      panel.gameBoard.gameList.setLabel(i, "");
    }
    expiryTime = System.currentTimeMillis()
        + gameBoard.gameList.getSpacing() * 15;
  }

  /**
   * Fills the score table from grid: 52 marks an empty cell, the low six bits give the card, 0x80
   * marks the trick winner (shown in brackets) and 0x40 marks cards set when the game ended (shown
   * in parentheses).
   */
  public final void refreshCells() {
    for (int i = 0; i < ((Game) gameState).playerCount; i++) {
      for (int j = 0; j < 13; j++) {
        Card card = null;
        if (gameState.grid[i][j] != 52) {
          card = Game.cardFor(gameState.grid[i][j] & 0x3f);
        }
        if (card != null) {
          String text = card.label(getWorld());
          // seat whose card in this column is marked as the trick winner
          int winner = -1;
          for (int k = 0; k < gameState.playerCount; k++) {
            if ((gameState.grid[k][j] & 0x80) != 0) {
              winner = k;
              break;
            }
          }
          if (i == winner) {
            text = "[" + text + "]";
          } else if ((gameState.grid[i][j] & 0x40) != 0) {
            text = "(" + text + ")";
          }
          cacheWindow.setValue(text, i, j + 1);
        } else {
          cacheWindow.setValue("", i, j + 1);
        }
      }
    }
  }

  /**
   * Once the delay from reset has passed and a seat is selected, the held hand is shown in slot 0
   * and the delay is cleared.
   */
  public final void tick() {
    super.tick();
    gameBoard.gameList.update();
    if (expiryTime > 0L && expiryTime < System.currentTimeMillis()
        && getSelected() >= 0) {
      expiryTime = 0L;
      gameBoard.setHand(pendingMessages, 0);
    }
  }

  /**
   * Shows the finished trick, then clears each slot with a growing delay starting after the
   * winner; with four seats the delays are 66, 79, 92 and 106.
   */
  public final void dealHand(int i, Card[] cards) {
    gameBoard.gameList.setHighlight(-1);
    for (int i1 = 0; i1 < ((Game) gameState).playerCount; i1++) {
      pageWindow.board.setCard(slotIndex(i1), cards[i1]);
    }
    for (int i1 = 0; i1 < ((Game) gameState).playerCount; i1++) {
      int slot = slotIndex((i + i1 + 1) % ((Game) gameState).playerCount);
      gameBoard.gameList.setDelay(slot, 66 + i1 * 200 / 15);
      gameBoard.gameList.setCard(slot, null);
    }
  }

  public final void setCellValue(int i, int j) {
    gameBoard.gameList.setFlags(slotIndex(i), j);
  }

  public final void setCard(int i, Card card) {
    gameBoard.gameList.setCard(this.slotIndex(i), card);
  }

  /**
   * Marks seat i as the one to act; if it is the local seat its running turn ends first.
   */
  public final void removeCard(int i) {
    if (i == getSelected()) {
      stopTurn();
    }
    gameBoard.gameList.setHighlight(slotIndex(i));
    setStatus(-2, "");
    setStatus(i, getWorld().getString(1716519008));
  }

  /**
   * Only the selected seat, or any non-skipped seat while this frame is active, gets its hand
   * shown; during the reset delay the local hand is stored instead of shown.
   */
  public void handleIncoming(int i, Hand hand) {
    TrickTable panel = this;
    boolean flag = i == panel.getSelected()
        || (((HandSharingTable) panel).enabled && !panel.extraFlags[i]);
    if (flag) {
      if (i == getSelected() && expiryTime > 0L) {
        pendingMessages.cards.removeAllElements();
        pendingMessages.addAll(hand);
        return;
      }
      gameBoard.setHand(hand, slotIndex(i));
    }
  }

  public final void announcePlayerWin(int i) {
    logColored("*** " + getPlayerName(i)
        + getWorld().getString(1716519009), Color.blue);
  }

  public final void announceDefeat(int i) {
    logColored("*** " + getPlayerName(i)
        + getWorld().getString(1716519007), Color.blue);
  }

  public final void announceDraw(int i) {
    logColored("*** " + getPlayerName(i)
        + getWorld().getString(1716519010), Color.blue);
  }

  public final void showMessage(int i) {
    new MessageDialog(getFrame(), getWorld().getString(i), getWorld());
  }

  public synchronized void handleMessage(byte flag, DataInputStream is) throws IOException {
    switch (flag) {
      case 106: {
        // a seat confirms; once every seat has confirmed the game state moves on
        Game state = gameState;
        byte seat = is.readByte();
        // Ignores out-of-range seats, a game in phase 0 and repeat confirmations, so each seat is
        // counted once.
        if (seat >= 0 && seat < state.playerCount
            && state.phase != 0 && !state.confirmed[seat]) {
          state.confirmed[seat] = true;
          state.panel.announcePlayerWin(seat);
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
        byte seat = is.readByte();
        if (seat >= 0 && seat < state.playerCount && state.canAct(seat)) {
          state.trickAcks[seat] = true;
          state.panel.announceDraw(seat);
          for (int k = 0; k < state.playerCount; k++) {
            if (!state.trickAcks[k]) {
              return;
            }
          }
          // Acks are cleared before undoing so the next undo needs a fresh vote from every seat.
          for (int k = 0; k < state.playerCount; k++) {
            state.trickAcks[k] = false;
          }
          if (state.phase == 2) {
            int target;
            // If the turn is back at the leader, the current trick is empty, so the previous trick
            // is rebuilt from grid and its winner loses the trick count.
            if (state.turn == state.leader) {
              // reopen the previous trick
              state.trickIndex--;
              int previousLeader = state.leader;
              for (int k = 0; k < state.playerCount; k++) {
                state.trick[k] = Game.cardFor(state.grid[k][state.trickIndex] & 0x3f);
                if ((state.grid[k][state.trickIndex] & 0x80) != 0) {
                  state.leader = k;
                }
                for (int l = 0; l < state.playerCount; l++) {
                  state.panel.setCard(l, state.trick[l]);
                }
              }
              state.trickCounts[previousLeader]--;
              state.panel.setCellValue(previousLeader, state.trickCounts[previousLeader]);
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
            state.panel.setCard(state.turn, (Card) null);
            state.grid[state.turn][state.trickIndex] = 52;
            state.panel.removeCard(state.turn);
            state.panel.startTimer(180000);
            state.panel.handleIncoming(state.turn, state.hands[state.turn]);
          }
        }
        return;
      }
      case 121: {
        // a card was played
        Game state = gameState;
        byte seat = is.readByte();
        Card card = Card.read(is);
        if (seat >= 0 && seat < state.playerCount && state.canPlay(seat, card)) {
          state.panel.setCard(seat, card);
          state.grid[seat][state.trickIndex] = (byte) Game.cardValue(card);
          state.trick[state.turn] = card;
          state.hands[state.turn].removeCard(card);
          state.panel.handleIncoming(state.turn, state.hands[state.turn]);
          state.turn = state.nextSeat(state.turn);
          if (state.turn == state.leader) {
            // trick complete: mark it and find the winner
            state.grid[state.leader][state.trickIndex] |= 0xffffff80;
            state.trickIndex++;
            int winner = state.leader;
            // Each card is compared against the led card; the highest score wins, ties keep the
            // earlier seat.
            int best = state.compare(state.trick[state.leader], state.trick[state.leader]);
            for (int k = 1; k < state.playerCount; k++) {
              int other = (state.leader + k) % state.playerCount;
              int score;
              if (state.trick[other] != null
                  && (score = state.compare(state.trick[state.leader], state.trick[other])) > best) {
                winner = other;
                best = score;
              }
            }
            state.leader = winner;
            state.resetTrick();
            state.turn = state.leader;
            state.trickCounts[state.turn]++;
            state.panel.dealHand(state.leader, state.trick);
            state.panel.setCellValue(state.leader, state.trickCounts[state.leader]);
            // After the 13th trick, the loop below does not run since trickIndex is already 13,
            // and the game moves to phase 3.
            if (state.trickIndex == 13) {
              Game state1 = state;
              while (state1.trickIndex < 13) {
                Card card1 = state1.hands[state1.turn].cardAt(0);
                state1.grid[state1.turn][state1.trickIndex] = (byte) (Game.cardValue(card1) | 0x40);
                state1.hands[state1.turn].removeCard(card1);
                state1.turn = state1.nextSeat(state1.turn);
                if (state1.turn == state1.leader) {
                  state1.trickIndex++;
                }
              }
              state1.phase = 3;
              state1.panel.refreshCells();
              state1.startPlay();
              return;
            }
            for (int k = 0; k < state.playerCount; k++) {
              state.trick[k] = null;
              state.trickAcks[k] = false;
            }
          }
          state.panel.removeCard(state.turn);
          state.panel.startTimer(180000);
        }
        return;
      }
      case 122: {
        // restart vote; once every seat has voted the game restarts
        Game state = gameState;
        byte seat = is.readByte();
        if (seat >= 0 && seat < state.playerCount
            && state.phase != 0 && !state.restartVotes[seat]) {
          state.restartVotes[seat] = true;
          state.panel.announceDefeat(seat);
          for (int k = 0; k < state.playerCount; k++) {
            if (!state.restartVotes[k]) {
              return;
            }
          }
          state.restart();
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
        super.handleMessage(flag, is);
        return;
    }
  }

  /*
  * Plays the given card for the local seat if the rules allow it.
  */
  final synchronized void playCard(Card card) {
    if (getSelected() >= 0 && gameState.canPlay(getSelected(), card)) {
      gameBoard.gameList.setCard(slotIndex(getSelected()), card);
      sendEntry(card);
    }
  }

  final synchronized void passCommand() {
    if (getSelected() >= 0 && gameState.canAct(getSelected())) {
      // 'K' is the character sent for a pass.
      sendChar('K');
    }
  }

  /**
   * Closes all three extra windows before the round handling in the superclass.
   */
  public void onRound() {
    mainFrame.hide();
    mainFrame.dispose();
    pageWindow.hide();
    pageWindow.dispose();
    cacheWindow.hide();
    cacheWindow.dispose();
    super.onRound();
  }

  public final void handleEvent(Event event) {
    // 1001 is the AWT ACTION_EVENT id fired when a label button is clicked.
    if (event.id == 1001) {
      if (event.target == pagesButton) {
        pageWindow.show();
        return;
      }
      if (event.target == cacheButton) {
        cacheWindow.show();
        return;
      }
      if (event.target == mainButton) {
        mainFrame.show();
        return;
      }
    }
    super.handleEvent(event);
  }
}
