// Stand-in for one entry of the ad SDK's config response.
package protos;

import j.d0_2;

public final class ConfigEntry extends d0_2 {
}
