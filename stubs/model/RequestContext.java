// Stand-in for the device/app context the ad SDK sends with its requests.
package model;

import j.d0_2;

public final class RequestContext extends d0_2 {
}
