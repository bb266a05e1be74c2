// Stand-in for the ad SDK's banner API: changes go to the UI thread.
package app.tasks;

import app.common.AdController;
import app.image.UiHelper;

public class AdHolder {
    public final AdController controller = new AdController();

    public void setAdId(AdUnitId adId) {
        UiHelper.postDelayed(new TaskRunnable(this, adId, 0), 0);
    }

    public void setListener(AdCallback listener) {
        UiHelper.postDelayed(new TaskRunnable(this, listener, 1), 0);
    }
}
