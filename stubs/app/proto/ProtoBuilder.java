// Stand-in for the ad SDK's message builder: copy-on-write.
package app.proto;

import j.d0_2;

public class ProtoBuilder {
    public d0_2 message;
    private boolean built = true;

    public ProtoBuilder(d0_2 message) {
        this.message = message;
    }

    /** Copies a built (maybe shared) message; never resets it. */
    public void clear() {
        if (built) {
            message = message.copy();
            built = false;
        }
    }

    public Object build() {
        built = true;
        return message;
    }
}
