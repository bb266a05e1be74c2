// Stand-in for the ad SDK's disposables.
package app.common;

public interface Disposable {
    void dispose();
}
