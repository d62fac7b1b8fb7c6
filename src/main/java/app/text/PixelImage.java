package app.text;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

// ARGB pixel buffer that can be turned by quarter turns and made into an Image.
public final class PixelImage {
    private int[] pixels;
    private int width;
    private int height;

    public PixelImage(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    public PixelImage(Image image) {
        // Passing true returns the pixels in the default ARGB model, so getPixels gives an int
        // array.
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
        }
        width = grabber.getWidth();
        height = grabber.getHeight();
        pixels = (int[]) grabber.getPixels();
    }

    /**
     * A new image turned clockwise by the given number of quarter turns: (x,y) goes to (h-1-y, x).
     */
    public final PixelImage rotated(int quarterTurns) {
        // With 0 turns the result shares this pixel array. Each turn allocates a new one, so the
        // source is never written.
        PixelImage result = new PixelImage(pixels, width, height);
        // & 3 takes the count modulo 4, so -1 gives three clockwise turns.
        for (int turn = 0; turn < (quarterTurns & 3); turn++) {
            int w = result.width;
            int h = result.height;
            int[] turned = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Example: in a 3 wide, 2 high image, pixel (2,0) goes to (1,2) of the 2 wide,
                    // 3 high result.
                    turned[x * h + (h - 1 - y)] = result.pixels[y * w + x];
                }
            }
            result = new PixelImage(turned, h, w);
        }
        return result;
    }

    public final Image toImage() {
        // The scan size equals width because rows are packed with no gap.
        return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
    }
}
