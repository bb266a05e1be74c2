// Stand-in for the ad SDK's banner: showing reveals its container.
package app.common;

import android.view.View;

import app.tasks.AdUnitId;

public class BannerView {
    public View container;
    public boolean attached, loaded;
    public AdUnitId adId;
    public String size = "STANDARD";

    public void load() {
        SdkUtils.log("banner load " + adId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getSize() {
        return size;
    }

    public void show() {
        loaded = true;
        container.setVisibility(View.VISIBLE);
    }
}
