// Stand-in for the ad SDK's app alert.
package app.messages;

import j.d0_2;

public final class AlertData extends d0_2 {
    public String id, message;

    public byte[] toByteArray() {
        return c();
    }
}
