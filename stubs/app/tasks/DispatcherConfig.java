// Stand-in for the ad SDK's interstitial options: its title.
package app.tasks;

public final class DispatcherConfig {
    public static final DispatcherConfig DEFAULT = new DispatcherConfig("Interstitial");
    public final String title;

    public DispatcherConfig(String title) {
        this.title = title;
    }
}
