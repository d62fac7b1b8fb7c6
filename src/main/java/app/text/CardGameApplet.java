package app.text;

import java.awt.Image;

public abstract class CardGameApplet extends AppletBase {
   public SuitImages suitImages = new SuitImages();
   private Image[] imageCache = new Image[2];

   public void setUp() {
      // Runs the base setup before image is read into slot 0.
      super.setUp();
      this.imageCache[0] = this.image;
      // Slot 1 holds the base image turned a quarter turn clockwise. dispose flushes only that
      // slot.
      this.imageCache[1] = (new PixelImage(this.imageCache[0])).rotated(1).toImage();
   }

   public final void dispose() {
      super.dispose();
      this.suitImages.flush();
      this.imageCache[1].flush();
   }
}
