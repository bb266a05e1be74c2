// Stand-in for the ad SDK's config cache entry: a response and when it expires.
package app.settings;

import protos.ConfigResponse;

public final class CachedConfig {
    public final ConfigResponse config;
    public final long expiresAt;

    public CachedConfig(ConfigResponse config, long expiresAt) {
        this.config = config;
        this.expiresAt = expiresAt;
    }
}
