package app.text;

/**
 * Receives drawing state updates as separate setter calls, each one changing a single property
 * such as colour, position or shape.
 */
public abstract interface GameListener
  extends GameEventSink
{
  public abstract void setStyle(int style);
  
  public abstract void setBrush(int index, Hand card);
  
  public abstract void setAlpha(int alpha);
  
  /**
   * Takes an index together with two Card values; the index selects which gradient slot they set.
   */
  public abstract void setGradient(int index, Card rectangle1, Card rectangle2);
  
  public abstract void setPoints(int[] points);
  
  public abstract void setPolygon(int[] xPoints, int[] yPoints);
  
  public abstract void setPosition(int x, int y);
  
  public abstract void setSize(int width, int height);
  
  public abstract void setRgb(int red, int green, int blue);
  
  public abstract void setScale(int x, int y);
}
