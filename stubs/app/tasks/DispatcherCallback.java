// Stand-in for the ad SDK's interstitial listener.
package app.tasks;

public class DispatcherCallback {
}
