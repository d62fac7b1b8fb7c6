/*
 * Builds card artwork once from the art strings, then paints whole cards upright or sideways onto
 * a GraphicsContext. The constructor decodes rank outlines, suit marks and pips into line
 * segments, and turns the court pictures into images in both orientations. paint fills and
 * outlines the card, draws rank and suit in two turn passes, lays out pips by rank, and overlays
 * the court picture for J, Q and K. release flushes those images.
 */
package app.text;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

public final class CardPainter {
	/**
	 * Indexed [orientation][court card]: row 1 holds the pictures turned by rotated(1), and the
	 * court index is the wire value minus 36, covering J, Q and K of suits 0..3.
	 */
	private Image[][] faceImages = new Image[2][12];
	private byte[][][][] rankShapes = new byte[13][][][];
	private byte[][][][] suitShapes = new byte[4][][][];
	private byte[][][][][] pipShapes = new byte[4][2][][][];
	
	/**
	 * Entries 0..11 are court pictures, 12..24 rank outlines, 25..28 suit marks and 29..32 pips.
	 * The table is static, so entries 21..24 are refilled from the reader by every constructor.
	 */
	private static String[] artData = {ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	ShapeCodec.BLANK,
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"", null, null, null, null,
	"",
	"",
	"",
	"",
	"", "",
	"", ""};

	// Converts each horizontal run of set cells into a line segment {{startX,y},{endX,y}}.
	private static byte[][][] toSegments(boolean[][] grid) {
		Vector<byte[][]> segments = new Vector<byte[][]>();

		for(byte y = 0; y < grid.length; ++y) {
			byte start = -1;

			// x runs one past the row end so that a run touching the right edge is still closed. A
			// row false, true, true, false, true gives {{1,y},{2,y}} and {{4,y},{4,y}}.
			for(byte x = 0; x <= grid[y].length; ++x) {
				if(x < grid[y].length && grid[y][x]) {
					if(start == -1) {
						start = x;
					}
					continue;
				}

				if(start >= 0) {
					segments.addElement(new byte[][] {{start,y},{(byte)(x-1),y}});
					start = -1;
				}
			}
		}

		byte[][][] result = new byte[segments.size()][][];

		for(int i = 0; i < segments.size(); ++i) {
			result[i] = segments.elementAt(i);
		}

		return result;
	}

	public CardPainter(ResourceReader reader) {
		artData[21] = reader.getString(1716522455);
		artData[22] = reader.getString(1716522456);
		artData[23] = reader.getString(1716522457);
		artData[24] = reader.getString(1716522458);

		PixelImage[][] pixelImages = new PixelImage[2][12];

		int i;
		int j;
		for(i = 0; i < 4; ++i) {
			suitShapes[i] = toSegments(ShapeCodec.decodeGrid(artData[i+25]));
			pipShapes[i][0] = toSegments(ShapeCodec.decodeGrid(artData[i+29]));

			// Second variant is the first one mirrored vertically.
			pipShapes[i][1] = new byte[pipShapes[i][0].length][2][2];
			// Each copied segment keeps x and replaces y with 6 - y, so row 0 maps to 6 and row 3
			// stays put.
			for(int y = 0; y < pipShapes[i][1].length; ++y) {
				for(j = 0; j < 2; ++j) {
					pipShapes[i][1][y][j][0] = pipShapes[i][0][y][j][0];
					pipShapes[i][1][y][j][1] = (byte)(6-pipShapes[i][0][y][j][1]);
				}
			}
		}

		for(i = 0; i < 12; ++i) {
			String s = artData[i];
			pixelImages[0][i] = new PixelImage(
				ShapeCodec.decodePixels(s, 1, 1),
				ShapeCodec.width(s),
				ShapeCodec.height(s));
		}

		// One outline per rank 2..14, which includes the four entries read from the reader.
		for(i = 0; i < 13; ++i) {
			rankShapes[i] = toSegments(ShapeCodec.decodeGrid(artData[i+12]));
		}

		for(i = 0; i < 12; ++i) {
			// The sideways variant is made from the pixel data before both versions are turned
			// into images.
			pixelImages[1][i] = pixelImages[0][i].rotated(1);
			faceImages[0][i] = pixelImages[0][i].toImage();
			faceImages[1][i] = pixelImages[1][i].toImage();
		}
	}

	public final void release() {
		for(int i = 0; i < 2; ++i) {
			for(int j = 0; j < 12; ++j) {
				faceImages[i][j].flush();
			}
		}
	}

	/**
	 * Each segment is shifted into card-local coordinates and drawn against the 54 by 72 card size
	 * with the given turn count.
	 */
	private static void drawShapes(GraphicsContext g, byte[][][] segments, int offsetX, int offsetY, int cardX, int cardY, int turns) {
		for(int i = 0; i < segments.length; ++i)
			g.drawRotatedLine(cardX, cardY, segments[i][0][0]+offsetX, segments[i][0][1]+offsetY, segments[i][1][0]+offsetX, segments[i][1][1]+offsetY, 54, 72, turns);
    }

	public final void paint(Card card, GraphicsContext g, int x, int y, boolean highlighted, boolean sideways) {
		Color c = highlighted ? Color.yellow : Color.white;
		// Rank 1 counts as the ace 14, so i equals the card's wire value. For example, the queen
		// of suit 1 gives (12 - 2) * 4 + 1 = 41, which selects rankShapes[10] and face image 5.
		int n = card.rank == 1 ? 14 : card.rank;
		int i = (n-2 << 2) + card.suit;
		int m = sideways ? 1 : 0;

		g.setColor(c);

		// Sideways swaps the 52 by 70 body fill.
		if(sideways) {
			g.fillRect(x+1, y+1, 52 + 16 + 2, 52);
		} else {
			g.fillRect(x + 1, y + 1, 52, 52 + 16 + 2);
		}
		g.setColor(Color.black);

		// Each stroke is drawn with turns m and m + 2, repeating the border and corner pixels in
		// the half-turned orientation.
		for(n = 0; n <= 2; n += 2) {
			g.drawRotatedLine(x,y, 0,2, 0,53+16, 54,72, m+n);
			g.drawRotatedLine(x,y, 2,0, 51,0, 54,72, m+n);
			g.drawRotatedLine(x,y, 1,1, 1,1, 54,72, m+n);
			g.drawRotatedLine(x,y, 52,1, 52,1, 54,72, m+n);
		}

		// Odd suits are red.
		g.setColor(card.suit % 2 == 1 ? Color.red : Color.black);

		for(n = 0; n <= 2; n += 2) {
			drawShapes(g, rankShapes[i/4], 2,1, x,y, m+n);
			drawShapes(g, suitShapes[card.suit], 3,15+1, x, y, m+n);
		}

		byte[][][][] points = pipShapes[card.suit];
		// Court cards get no pips; only the ace (14 or 1) gets a single centre pip.
		if(card.rank >= 11 || card.rank == 1) {
			if(card.rank == 14 || card.rank == 1) {
				drawShapes(g, points[0], 23,15+15+3, x, y, m);
			}
		} else {
			// n is the number of pip rows in the two side columns and q the pips left for the
			// centre column. Rank 7 gives n = 3 and q = 1; ranks 2 and 3 use only the centre
			// column.
			n = card.rank < 4 ? 0 : card.rank / 3 + 1;
			int q = card.rank - (n << 1);
			int y0 = 15+7;
			// dy spreads the longest column over 27 pixels; rank 7 gives 27 / 2 = 13 between rows.
			int dy = card.rank > 1 ? 27 / (Math.max(n, q)-1) : 0;

			int j;
			for(int i2 = 0; i2 < n; ++i2) {
				// Pips past the middle of a column use the flipped variant; with n = 3 that is
				// only the third row.
				j = i2 > (n-1)/2 ? 1 : 0;

				drawShapes(g, points[j], 15,y0+dy*i2-3, x, y, m);
				drawShapes(g, points[j], 32,y0+dy*i2-3, x, y, m);
			}

			if(n == 0) {
				for(int i2 = 0; i2 < q; ++i2) {
					j = i2 > (q-1)/2 ? 1 : 0;
					drawShapes(g, points[j], 23,y0+dy*i2-3, x, y, m);
				}
			} else if(q == 1) {
				// A single centre pip sits half a step down, or one and a half steps when n is 4
				// (rank 9).
				drawShapes(g, points[0], 23,y0+dy/2+(n==4?dy:0)-3, x, y, m);
			} else if(q == 2) {
				// Two centre pips (ranks 8 and 10) sit at mirrored distances from the top and the
				// bottom.
				drawShapes(g, points[0], 23,y0+dy/2-3, x, y, m);
				drawShapes(g, points[1], 23,16+33-dy/2-3, x, y, m);
			}
		}

		if(card.rank >= 11 && card.rank <= 13) {
			// Centres the court picture at (27, 36) upright or (35, 27) sideways.
			Image image = faceImages[m][i-36];
			if(sideways) {
				g.drawImage(image, x+72-1-36-image.getWidth(null)/2, y+27-image.getHeight(null)/2, null);
			} else {
				g.drawImage(image, x+27-image.getWidth(null)/2, y+36-image.getHeight(null)/2, null);
			}
		}
	}
}
