// Stand-in for the ad SDK's config request builder: copy-on-write over the message it starts from.
package protos;

import j.d0_2;

public final class ConfigRequestBuilder {
    public d0_2 b;
    private boolean built = true;

    ConfigRequestBuilder(d0_2 message) {
        b = message;
    }

    /** Copies the message before its first change after a build (it may be shared). */
    public void d() {
        if (built) {
            b = b.copy();
            built = false;
        }
    }

    public d0_2 f() {
        built = true;
        return b;
    }
}
