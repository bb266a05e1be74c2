/*
 * Static holder shared across the app: a latch released by one countDown, a samples array and a
 * start time.
 */
package app.image;

import java.util.concurrent.CountDownLatch;

public abstract class LoadState {
    public static final CountDownLatch readyLatch = new CountDownLatch(1);
    public static long[] samples = null;
    public static long   startTimeMs = 0;
}
