package app.text;

import java.awt.Event;

public final class PlayerSprite extends Sprite {
   private Owner owner;

   public PlayerSprite(Owner owner) {
      super(owner.getWorld());
      this.owner = owner;
      Cursor pointer = owner.getPointer();
      this.controller.mouseListener = pointer;
      this.controller.keyListener = pointer;
   }

   protected final void update() {
      this.owner.refreshPanels();
   }

   /**
    * Closing the table window leaves the table.
    */
   public final void hideFrame() {
      this.owner.getWorld().leaveTable(this.owner);
   }

   /**
    * Action events that no widget of the table handled go to the table.
    */
   public final boolean action(Event event, Object arg) {
      this.owner.handleEvent(event);
      return true;
   }
}
