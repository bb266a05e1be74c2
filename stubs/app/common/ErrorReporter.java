// Stand-in for the ad SDK's error reports: logged.
package app.common;

public final class ErrorReporter {
    public static ErrorReporter get() {
        return new ErrorReporter();
    }

    public static Integer build(int code) {
        return code;
    }

    public void report(Integer code) {
        SdkUtils.log("error " + code);
    }
}
