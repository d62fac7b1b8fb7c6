package app.text;

/**
 Dialog holding a board view.
 */

final public class LastTrickWindow extends AppFrame {

    /**
     * Builds the board view from the panel's controller and game model, then sizes the dialog to
     * fit it.
     */
    LastTrickWindow(TrickTable gp) {

        super(gp.getWorld().getString(1716518982), gp.getWorld());

        super.controller.addAligned(
                board = new TrickView(
                    ((AppletBase)
                     (CardGameApplet)gp.getWorld()).painter,
                    false, ((Game)gp.gameState).playerCount, gp.getWorld()),
                1,1,0,0);

        pack();
    }

    public TrickView board;

}
