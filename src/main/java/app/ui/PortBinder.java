/*
 * Reads and writes one field of the ConnectionSettings held by a SettingsPage, chosen by mode: the
 * host for 0, the local port for 1, the remote port for anything else. Values pass as strings in
 * both directions.
 */
package app.ui;

import app.terminal.ui.SettingsPage;

import binding.ValueBinding;

import support.ConnectionSettings;

// Binds a settings page value to a field of ConnectionSettings.
public final class PortBinder implements ValueBinding {

    public final int mode;
    public final SettingsPage holder;
    // 0: host 
    // 1: localPort 
    // other: remotePort

    public PortBinder(SettingsPage holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void setValue(String value) {

        switch (mode) {

            case 0: {// host
                ConnectionSettings con = (ConnectionSettings)holder.settings;

                //trim
                value = value.trim();
                // The host is stored trimmed, so surrounding spaces never reach the settings.
                con.host = value;
            } return;


            case 1: {// local port
                ConnectionSettings con = (ConnectionSettings)holder.settings;

                try {
                    // Text that does not parse falls back to 8081; Integer.parseInt does not trim,
                    // so " 9000" also becomes 8081, while any int that parses, e.g. 70000, is
                    // stored as is.
                    con.localPort = Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                { con.localPort = 8081; return; }
            } return;


            default: {// remote port
                ConnectionSettings con = (ConnectionSettings)holder.settings;

                try {
                    // Same fallback as the local port.
                    con.remotePort = Integer.parseInt(value);
                }
                catch (NumberFormatException e) 
                { con.remotePort = 8081; return; }
            } return;

        }// switch

    }// setValue


    @Override
    public String getValue() {

        switch (mode) {

            case 0: {// host
                ConnectionSettings con = (ConnectionSettings)holder.settings;
                // Concatenation turns a null host into the text "null".
                return con.host + "";
            }


            case 1: {// local port
                ConnectionSettings con = (ConnectionSettings)holder.settings;
                return con.localPort + "";
            }


            default: {// remote port
                ConnectionSettings con = (ConnectionSettings)holder.settings;
                return con.remotePort + "";
            }

        }//switch

    }// getValue()

}// PortBinder class
