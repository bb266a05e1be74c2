// Stand-in for the ad SDK's error for a config request the server refuses.
package errors;

public final class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
