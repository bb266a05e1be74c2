// Stand-in for the ad SDK's install-referrer details.
package app.common;

public final class ConnectionSettings {
    public final String referrer;

    public ConnectionSettings(String referrer, long clickTime, long beginTime) {
        this.referrer = referrer;
    }
}
