// Stand-in for the ad SDK's banner state.
package app.common;

import app.tasks.AdCallback;
import app.tasks.AdUnitId;

public final class AdController {
    public AdCallback callback;
    public AdUnitId adUnitId;
}
