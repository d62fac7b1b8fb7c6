package app.text;

import java.awt.Event;

public final class TableFrame extends AppFrame {
   private TableWindow owner;

   public TableFrame(TableWindow owner) {
      super(owner.getRoom());
      this.owner = owner;
      InputNotifier notifier = owner.getInputNotifier();
      // Mouse and key input from the view both go to the table's single shared notifier.
      this.view.mouseListener = notifier;
      this.view.keyListener = notifier;
   }

   protected final void update() {
      this.owner.refreshPanels();
   }

   /**
    * Closing the table window leaves the table.
    */
   public final void hideFrame() {
      this.owner.getRoom().leaveTable(this.owner);
   }

   /**
    * Action events that no widget of the table handled go to the table.
    */
   public final boolean action(Event event, Object arg) {
      this.owner.handleEvent(event);
      // Returning true marks the event as handled, so it goes no further up.
      return true;
   }
}
