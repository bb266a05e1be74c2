// Stand-in for the ad SDK's device-class flags.
package common;

public final class RuntimeFlags {
    public static final RuntimeFlags instance = new RuntimeFlags();

    public boolean isHighEndDevice() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }
}
