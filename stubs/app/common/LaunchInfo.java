// Stand-in for the ad SDK's install lookup: first install time or null.
package app.common;

public final class LaunchInfo {
    final String pkg;

    public LaunchInfo(String pkg, int kind) {
        this.pkg = pkg;
    }

    public Long getLaunchTime() {
        try {
            return SdkUtils.getContext().getPackageManager().getPackageInfo(pkg, 0).firstInstallTime;
        } catch (Exception e) {
            return null;
        }
    }
}
