/*
 * Mutable fields with no checks; any port never assigned stays 0.
 */
package support;

// Remote host and ports of the UDP connection.
public final class ConnectionSettings {
    public String host;
    public int remotePort, localPort;
}
