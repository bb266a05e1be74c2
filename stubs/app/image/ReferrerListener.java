// Stand-in for the ad SDK's referrer listener.
package app.image;

public interface ReferrerListener {
    void onReferrer(String referrer);
}
