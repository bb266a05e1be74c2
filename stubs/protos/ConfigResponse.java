// Stand-in for the ad SDK's config server response: entries with one weight each, a TTL and a version.
package protos;

import j.d0_2;
import j.u_2;

import java.util.ArrayList;

public final class ConfigResponse extends d0_2 {
    public static final ConfigResponse DEFAULT_INSTANCE = new ConfigResponse();

    public ArrayList<ConfigEntry> entries = new ArrayList<>();
    public u_2 weights = new u_2();
    public int ttlSeconds;
    public String version;
}
