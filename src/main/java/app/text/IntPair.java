/*
 * Mutable pair of ints with value equality; hashCode adds x shifted left 16 bits to y, and
 * toString gives "x,y".
 */
package app.text;

public final class IntPair {
  public int x;
  public int y;

  public IntPair(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final boolean equals(Object other) {
    if ((other instanceof IntPair)) {
      return (((IntPair) other).x == this.x) && (((IntPair) other).y == this.y);
    }
    return false;
  }

  public final int hashCode() {
    return (x << 16) + y;
  }

  public final String toString() {
    return "" + x + "," + y;
  }
}
