package common;

import app.tasks.Dispatcher;

import com.callelin.udpterminal.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import pages.AppMessage;
import pages.AppMessages;

// The interstitial dispatcher, the local address and the settings buttons without an editor.
public final class ConnUtils {
    public static Dispatcher dispatcher;

    /**
     * First site-local IPv4 address, else "0.0.0.0".
     */
    public static String localIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress() && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return "0.0.0.0";
    }

    /**
     * The packet-delimiter and macro-button editors are not in this version: the click tells so.
     */
    public static void onButtonClick(String label, String tag) {
        AppMessages.show(new AppMessage(0, label, AppMessages.getString(R.string.msg_not_available)));
    }
}
