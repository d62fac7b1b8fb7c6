package app.text;

import java.awt.Image;

public class ImageSet {

    /**
     * Always the same length as the spec array passed to the constructor, and in the same order.
     */
    public Image[] images;

    public ImageSet(String[] imageSpecs) {
        images = new Image[imageSpecs.length];

        // Builds one image per spec string, keeping the same order, so images[i] corresponds to
        // imageSpecs[i].
        for (int index = 0; index < imageSpecs.length; ++index) {
            images[index] = ShapeCodec.createImage(imageSpecs[index]);
        }
    }

    public final void flush() {
        // Throws if any entry is null, so every slot must be filled before flushing.
        for (int i = 0; i < images.length; i++) {
            images[i].flush();
        }
    }
}
