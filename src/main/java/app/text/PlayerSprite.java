package app.text;

public final class PlayerSprite extends Sprite {
   private Owner owner;

   public PlayerSprite(Owner owner) {
      super(owner.getSurface());
      this.owner = owner;
      Pointer pointer = owner.getPointer();
      this.base.normalCursor = pointer;
      this.base.hoverCursor = pointer;
   }

   protected final void update() {
      this.owner.redraw();
   }
}
