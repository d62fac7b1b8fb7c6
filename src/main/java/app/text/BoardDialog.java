package app.text;

/**
 Dialog holding a board view.
 */

final public class BoardDialog extends Sprite {

    /**
     * Builds the board view from the panel's controller and game model, then sizes the dialog to
     * fit it.
     */
    BoardDialog(GamePanel gp) {

        super(gp.strings().text(1716518982), gp.strings());

        super.content.addAligned(
                board = new BoardView(
                    ((AppletBase)
                     (BufferedView)gp.strings()).controller,
                    false, ((Game)gp.gameState).model, gp.strings()),
                1,1,0,0);

        pack();
    }

    public BoardView board;

}
