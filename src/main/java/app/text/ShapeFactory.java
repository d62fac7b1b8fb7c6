package app.text;

import java.awt.Polygon;

// Builds the seat arrows of the trick area: a body with a triangular head pointing at the player.
final class ShapeFactory {
    /**
     * dir 0 = up, 1 = right, 2 = down, 3 = left. The box is length wide and thick tall for up and
     * down, thick wide and length tall for left and right. Points 2 and 4 span the body across and
     * points 2 and 5 along, so their middles are the body centre.
     */
    static Polygon createArrow(int x, int y, int length, int thick, int dir) {
        // For example, length 30 and thick 10 give half 10 and head 4. For up, the body is 20 wide
        // around cx, the tip is at y, the base at y + 4 and the tail at y + 9.
        int half = length / 3;
        int head = thick * 2 / 5;
        Polygon p = new Polygon();
        if (dir == 0 || dir == 2) {
            int cx = x + length / 2;
            int right = x + length - 1;
            int tail = dir == 2 ? y : y + thick - 1;
            int base = dir == 2 ? y + thick - 1 - head : y + head;
            int tip = dir == 2 ? y + thick - 1 : y;
            // Up and down start at the right end of the base and go round the body to the tip.
            p.addPoint(right, base);
            p.addPoint(cx + half, base);
            p.addPoint(cx + half, tail);
            p.addPoint(cx - half, tail);
            p.addPoint(cx - half, base);
            p.addPoint(x, base);
            p.addPoint(cx, tip);
        } else {
            int cy = y + length / 2;
            int bottom = y + length - 1;
            int tail = dir == 1 ? x : x + thick - 1;
            int base = dir == 1 ? x + thick - 1 - head : x + head;
            int tip = dir == 1 ? x + thick - 1 : x;
            // Left and right start at the tip and go round to the bottom end of the base.
            p.addPoint(tip, cy);
            p.addPoint(base, y);
            p.addPoint(base, cy - half);
            p.addPoint(tail, cy - half);
            p.addPoint(tail, cy + half);
            p.addPoint(base, cy + half);
            p.addPoint(base, bottom);
        }
        return p;
    }
}
