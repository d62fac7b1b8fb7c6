package app.text;

import java.awt.Image;

public abstract class BufferedView extends AppletBase {
   public BlankTextTable resources = new BlankTextTable();
   private Image[] imageCache = new Image[2];

   public void setUp() {
      super.setUp();
      this.imageCache[0] = this.image;
      // Slot 1 holds a version of the base image changed by mode 1. dispose flushes only that
      // slot.
      this.imageCache[1] = (new ImageFilter(this.imageCache[0])).derive(1).toImage();
   }

   public final void dispose() {
      super.dispose();
      this.resources.clear();
      this.imageCache[1].flush();
   }
}
