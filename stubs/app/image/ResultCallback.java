// Stand-in for the ad SDK's result listener.
package app.image;

public interface ResultCallback {
    void onResult(Object result);
}
