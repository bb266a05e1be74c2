// Stand-in for the ad SDK's banner listener.
package app.tasks;

public interface AdCallback {
}
