// Stand-in for the ad SDK's settings holder.
package support;

import app.common.Config;

public final class ConfigHolder {
    public static Config instance = new Config();
}
