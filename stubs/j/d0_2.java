// Stand-in for the protobuf-lite message base: messages clone, and (de)serialize through Java serialization.
package j;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Uses Java serialization, unlike protobuf-lite, which writes and parses the protobuf wire format;
 * neither can read the other's bytes.
 */
public abstract class d0_2 implements Serializable, Cloneable {

    /** Parses bytes into a new message of def's class. */
    public static d0_2 f(d0_2 def, byte[] bytes) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            Object o = in.readObject();
            if (!def.getClass().isInstance(o)) throw new InvalidObjectException("not a " + def.getClass().getName());
            return (d0_2) o;
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    /** Serializes the message. */
    public byte[] c() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A shallow copy, for copy-on-write builders. */
    public d0_2 copy() {
        try {
            return (d0_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
