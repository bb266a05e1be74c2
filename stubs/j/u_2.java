// Stand-in for protobuf-lite's float list: a backing array and a size.
package j;

import java.io.Serializable;
import java.util.Arrays;

public final class u_2 implements Serializable {
    public float[] b = new float[0];
    public int size;

    public void add(float value) {
        if (size == b.length) b = Arrays.copyOf(b, size * 2 + 1);
        b[size++] = value;
    }

    /** Throws unless i indexes an element. */
    public void g(int i) {
        if (i < 0 || i >= size) throw new IndexOutOfBoundsException("Index:" + i + ", Size:" + size);
    }
}
