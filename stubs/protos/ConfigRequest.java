// Stand-in for the ad SDK's config request message (bit 8: context, bit 4: version).
package protos;

import j.d0_2;

import model.RequestContext;

public final class ConfigRequest extends d0_2 {
    public static final ConfigRequest DEFAULT_INSTANCE = new ConfigRequest();

    public int bitField0;
    public RequestContext context;
    public String version;

    public ConfigRequestBuilder r() {
        return new ConfigRequestBuilder(this);
    }
}
