// Stand-in for protobuf-lite's float list: a backing array and a size.
package j;

import java.io.Serializable;

public final class u_2 implements Serializable {
    public float[] b = new float[0];
    public int size;

    /** Throws unless i indexes an element. */
    public void g(int i) {
        if (i < 0 || i >= size) throw new IndexOutOfBoundsException("Index:" + i + ", Size:" + size);
    }
}
