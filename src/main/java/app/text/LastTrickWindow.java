package app.text;

/**
 Window showing the last trick.
 */

final public class LastTrickWindow extends AppFrame {

    /**
     * Builds the trick view from the applet's card painter and the table's player count, then sizes
     * the window to fit it.
     */
    LastTrickWindow(TrickTable table) {

        super(table.getRoom().getString(1716518982), table.getRoom());

        // The double cast needs the room to be both a CardGameApplet and an AppletBase, or it
        // throws ClassCastException.
        super.view.addAligned(
                board = new TrickView(
                    ((AppletBase)
                     (CardGameApplet)table.getRoom()).painter,
                    false, table.gameState.playerCount, table.getRoom()),
                1,1,0,0);

        pack();
    }

    /**
     * Set in the constructor to the trick view shown in this window.
     */
    public TrickView board;

}
