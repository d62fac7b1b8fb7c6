/*
 * Subclasses supply compare with the usual sign meaning (negative, zero or positive); sort and
 * indexFor rely on nothing else.
 */
package app.text;

import java.util.Vector;

// Orders objects by compare; sorts a vector in place and finds insertion points.
public abstract class Arranger {
    public abstract int compare(Object a, Object b);

    public final void sort(Vector v) {
        for (int i = 1; i < v.size(); i++) {
            Object item = v.elementAt(i);
            int j = i;
            // The strict greater-than test leaves equal elements in their original order, so the
            // sort is stable; each larger neighbour shifts one place right.
            while (j > 0 && compare(v.elementAt(j - 1), item) > 0) {
                v.setElementAt(v.elementAt(j - 1), j);
                j--;
            }
            v.setElementAt(item, j);
        }
    }

    public final int indexFor(Vector v, Object item) {
        int low = 0;
        int high = v.size();
        while (low < high) {
            // This is a lower-bound search on a vector already sorted by compare. It returns the
            // first index whose element is not less than item, so [1,3,3,5] and 3 give 1; it
            // returns size when every element is less.
            int mid = (low + high) >>> 1;
            if (compare(v.elementAt(mid), item) < 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
