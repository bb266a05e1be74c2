// Stand-in for the ad SDK's service holder.
package app.tasks;

import java.util.concurrent.atomic.AtomicReference;

import app.common.ReceiverRegistrar;

public final class ServiceLocator {
    public final AtomicReference<ReceiverRegistrar> registrar = new AtomicReference<>(new ReceiverRegistrar());
}
