// Stand-in for the install-referrer client: no store here, so SERVICE_UNAVAILABLE.
package d;

import android.content.Context;

import app.common.ReferrerCallback;

public final class c_2 {
    public c_2(Context context) {
    }

    public void a(ReferrerCallback listener) {
        // Answers at once here; the install-referrer library answers the listener later, after
        // binding its service.
        listener.onSetupFinished(2);
    }
}
