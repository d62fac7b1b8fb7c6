package app.text;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;

public final class ShapeCodec implements TableListener {
    /** The smallest blank image (one transparent pixel): what blanked art decodes to. */
    static final String BLANK = "\u0001\u0001\u0001\u0000\u0000\u0000";

    public static Image createImage(String data) {
        if (data.equals("")) {
            data = BLANK;
        }

        int imageWidth = width(data);
        int imageHeight = height(data);
        int[] pixels = decodePixels(data, 1, 1);
        return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, pixels, 0, imageWidth));
    }

    public static boolean[][] decodeGrid(String data) {
        if (data.equals("")) {
            data = BLANK;
        }

        int[] pixels = decodePixels(data, 1, 1);
        int rows = height(data);
        int columns = width(data);
        boolean[][] mask = new boolean[rows][columns];

        for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < columns; ++column) {
                if ((pixels[row * columns + column] & -16777216) == -16777216) {
                    mask[row][column] = true;
                }
            }
        }

        return mask;
    }

    public static int height(String data) {
        return data.charAt(0) + 1 - 1;
    }

    public static int width(String data) {
        return data.charAt(1) + 1 - 1;
    }

    // Layout: height, width, palette size, palette entries as two chars each,
    // then one bit plane per index bit with 7 pixels packed into each char.
    public static int[] decodePixels(String data, int scaleX, int scaleY) {
        int pos = -1;
        ++pos;
        int rows = data.charAt(pos);
        ++pos;
        int columns = data.charAt(pos);
        ++pos;
        int[] palette = new int[data.charAt(pos)];

        for (int entry = 0; entry < palette.length; ++entry) {
            ++pos;
            palette[entry] = data.charAt(pos) << 16;

            ++pos;
            palette[entry] += data.charAt(pos);

            if ((palette[entry] & -16777216) == 0) {
                palette[entry] = 16777215;
            }
        }

        int bitsPerPixel = 1;
        int limit = 2;

        while (limit < palette.length) {
            ++bitsPerPixel;
            limit <<= 1;
        }

        int stride = columns + 1 - 1;
        int[] pixels = new int[stride * (rows + 1 - 1)];

        ++pos;

        for (int pixel = 0; pixel < columns * rows; ++pixel) {
            int column = pixel % columns;
            int row = pixel / columns;
            int charOffset = pixel / 7;
            long mask = 1L << pixel % 7;
            int colorIndex = 0;
            int bitValue = 1;

            for (int plane = 0; plane < bitsPerPixel; ++plane) {
                if ((data.charAt(pos + plane * ((columns * rows + 6) / 7) + charOffset) & mask) != 0L) {
                    colorIndex += bitValue;
                }

                bitValue <<= 1;
            }

            int index;
            if (pixels[index = column + row * stride] != 0) {
                int previous = pixels[index];
                pixels[index] = 0;
                int color = palette[colorIndex];

                for (int channel = 0; channel < 4; ++channel) {
                    int average = ((previous >> (channel << 3) & 255) + (color >> (channel << 3) & 255)) / 2;
                    pixels[index] |= average << (channel << 3);
                }
            } else {
                pixels[index] = palette[colorIndex];
            }
        }

        return pixels;
    }

    private TableWindow table;

    public ShapeCodec() {
    }

    public ShapeCodec(TableWindow table) {
        this.table = table;
    }

    public final void onSetup() {
    }

    public final void onInit() {
    }

    public final boolean canClose() {
        return true;
    }

    public final void onUpdate() {
    }

    public final void onCountdown(int index) {
    }

    public final void onRefresh() {
    }

    public final void onData(Player seat) {
    }

    public final boolean handleMessage(byte type, DataInputStream stream) {
        return false;
    }

    public final void cancel() {
        table.getRoom().setActiveWidget(null);
    }

    public final void commit() {
        table.getRoom().setActiveWidget(table.getChatInput());
    }

    public final boolean canChange(boolean flag) {
        return true;
    }

    public final void setTitle(String title) {
    }

    public final void onMatchEnd() {
    }

    public final void onSize(int size) {
    }
}
