package app.text;

/**
 Dialog holding a board view.
 */

final public class LastTrickWindow extends AppFrame {

    /**
     * Builds the board view from the panel's controller and game model, then sizes the dialog to
     * fit it.
     */
    LastTrickWindow(TrickTable table) {

        super(table.getWorld().getString(1716518982), table.getWorld());

        super.view.addAligned(
                board = new TrickView(
                    ((AppletBase)
                     (CardGameApplet)table.getWorld()).painter,
                    false, ((Game)table.gameState).playerCount, table.getWorld()),
                1,1,0,0);

        pack();
    }

    public TrickView board;

}
