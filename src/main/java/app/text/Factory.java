package app.text;

import java.awt.Image;

public class Factory {

    public Image[] frames;

    public Factory(String[] imageSpecs) {
        frames = new Image[imageSpecs.length];

        // Builds one image per spec string, keeping the same order, so frames[i] corresponds to
        // imageSpecs[i].
        for (int index = 0; index < imageSpecs.length; ++index) {
            frames[index] = ShapeCodec.createImage2(imageSpecs[index]);
        }
    }

    public final void flushFrames() {
        // Throws if any entry is null, so every slot must be filled before flushing.
        for (int i = 0; i < frames.length; i++) {
            frames[i].flush();
        }
    }
}
