// Stand-in for the ad SDK's install-referrer query state.
package app.common;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.image.ReferrerListener;

public final class ReferrerState {
    public int attempts;
    public ConnectionSettings info;
    public final CountDownLatch latch = new CountDownLatch(1);
    public final ArrayList<ReferrerListener> listeners = new ArrayList<>();
}
