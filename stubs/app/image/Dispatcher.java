// Stand-in for the ad SDK's async-task engine: a background executor plus each task's state.
package app.image;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Dispatcher {
    static final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sdk-bg");
        t.setDaemon(true);
        return t;
    });

    public final AtomicBoolean executionFinished = new AtomicBoolean();
    public volatile int state;

    public static void post(Runnable r) {
        executor.execute(r);
    }

    public abstract void run(Object result);
}
