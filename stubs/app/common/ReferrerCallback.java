// Stand-in for the ad SDK's install-referrer listener.
package app.common;

import android.content.Context;

import d.c_2;

public final class ReferrerCallback {
    public ReferrerCallback(ReferrerState state, Context context, c_2 client) {
    }

    /** A failed setup leaves the attempt counted. */
    public void onSetupFinished(int code) {
        SdkUtils.log("installref setup " + code);
    }
}
