package app.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public final class GraphicsContext {
   public Graphics graphics;
   public int originX;
   public int originY;

   GraphicsContext() {
   }

   public final void setColor(Color color) {
      this.graphics.setColor(color);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      this.graphics.drawLine(x1 + this.originX, y1 + this.originY, x2 + this.originX, y2 + this.originY);
   }

   // draws a line inside a width x height box turned by the given number of quarter turns
   public final void drawRotatedLine(int x, int y, int x1, int y1, int x2, int y2, int width, int height, int angle) {
      // angle is a count of quarter turns. Any value outside 0..3 draws nothing.
      switch(angle) {
      case 0:
         this.drawLine(x + x1, y + y1, x + x2, y + y2);
         break;
      case 1:
         this.drawLine(x + height - 1 - y1, y + x1, x + height - 1 - y2, y + x2);
         break;
      case 2:
         this.drawLine(x + width - 1 - x1, y + height - 1 - y1, x + width - 1 - x2, y + height - 1 - y2);
         break;
      case 3:
         this.drawLine(x + y1, y + width - 1 - x1, x + y2, y + width - 1 - x2);
      }

   }

   public final void setFont(Font font) {
      this.graphics.setFont(font);
   }

   public final void drawText(String text, int x, int y) {
      this.graphics.drawString(text, x + this.originX, y + this.originY);
   }

   public final void drawChars(char[] chars, int start, int length, int x, int y, int maxWidth, FontMetrics metrics) {
      // Drops characters from the end until the text fits maxWidth, or until none are left.
      for(; metrics.charsWidth(chars, start, length) > maxWidth && length > 0; --length) {
      }

      this.graphics.drawChars(chars, start, length, x + this.originX, y + this.originY);
   }

   public final void fillRect(int x, int y, int width, int height) {
      this.graphics.fillRect(x + this.originX, y + this.originY, width, height);
   }

   public final void fill3DRect(int x, int y, int width, int height, boolean raised) {
      this.graphics.fill3DRect(x + this.originX, y + this.originY, width, height, raised);
   }

   public final void drawRect(int x, int y, int width, int height) {
      this.graphics.drawRect(x + this.originX, y + this.originY, width, height);
   }

   public final void drawBevel(int width, int height, int x1, int y1, int x2, int y2) {
      int i;
      for (i = 0; i < 2; ++i) {
         // Draws the corner in the two opposite corners. Swapping the end point makes the shape
         // symmetric.
         drawRotatedLine(0, 0, x1, y1, x2, y2, width, height, i << 1);
         drawRotatedLine(0, 0, x1, y1, y2, x2, width, height, i << 1);
      }
      for (i = 0; i < 2; ++i) {
         // For odd quarter turns the box is rotated, so width and height are passed in swapped
         // order.
         drawRotatedLine(0, 0, x1, y1, x2, y2, height, width, (i << 1) + 1);
         drawRotatedLine(0, 0, x1, y1, y2, x2, height, width, (i << 1) + 1);
      }
   }

   public final void drawBevelBox(int x, int width, int height, Color border, Color inner) {
      this.setColor(border);

      int i;
      // Straight edges leave 2 pixels free at each corner for the bevel drawn next.
      for (i = 0; i < 2; ++i) {
         this.drawRotatedLine(0, 0, 2, 0, width - 3, 0, width, height, i << 1);
         this.drawRotatedLine(0, 0, 0, 2, 0, height - 3, width, height, i << 1);
      }

      this.drawBevel(width, height, 2, 0, 0, 2);
      this.drawBevel(width, height, 3, 0, 0, 3);
      this.setColor(inner);
      this.drawBevel(width, height, 1, 3, 3, 1);

      for (i = 0; i < 2; ++i) {
         this.drawRotatedLine(0, 0, 3, 1, width - 4, 1, width, height, i << 1);
         this.drawRotatedLine(0, 0, 1, 3, 1, height - 4, width, height, i << 1);
      }

   }

   public final void drawImage(Image image, int x, int y, ImageObserver observer) {
      this.graphics.drawImage(image, x + this.originX, y + this.originY, observer);
   }

   public final GraphicsContext subContext(int parts, int width, int height) {
      GraphicsContext context = new GraphicsContext();
      // The new context has its origin at 0,0 and is clipped to width by height. parts is not
      // used.
      context.graphics = this.graphics.create(0 + this.originX, 0 + this.originY, width, height);
      return context;
   }
}
