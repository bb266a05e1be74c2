/*
 * Maps SharedPreferences to four settings objects. load builds fresh connection, terminal, macro
 * and command-input settings, with a default for each missing key, and save writes the same fields
 * back under the same keys. Byte-valued texts (Rx/Tx prefixes and suffixes and the line ending)
 * are stored encoded but held in memory as escaped text, so load decodes then escapes and save
 * unescapes then encodes. save reads every object that load creates, so load must have run first.
 */
package com.callelin.udpterminal;

import android.content.SharedPreferences;

import app.terminal.ui.CommandInputSettings;
import app.terminal.ui.TerminalSettings;

import java.util.Vector;

import macro.MacroRow;

import app.store.LruStore;

import support.ConnectionSettings;
import support.Util;

import tools.ByteText;
import tools.SettingsBase;

public class Settings extends SettingsBase {

    public ConnectionSettings netConfig;
    public TerminalSettings terminal;
    public LruStore macroSettings;
    public CommandInputSettings commandInput;

    @Override
    public final void load(SharedPreferences sp) {
        netConfig = new ConnectionSettings();
        ConnectionSettings con = netConfig;
        // The host is trimmed on load, so stray spaces around a stored address are dropped.
        con.host = sp.getString("remoteIpAddress", "192.168.0.7").trim();
        con.remotePort = sp.getInt("remotePort", 8081);
        con.localPort = sp.getInt("localPort", 8081);
        TerminalSettings term = new TerminalSettings();
        terminal = term;
        term.fontSize = sp.getFloat("terminalFontSize", 20.0f);
        term.localEcho = sp.getBoolean("terminalLocalEcho", false);
        term.rxTxCounter = sp.getBoolean("terminalRxTxCounter", true);
        term.historyBufferSize = sp.getInt("terminalHistoryBufferSize", 4096);
        term.dataMode = sp.getString("terminalDataMode", "data_mode_text");
        String rxPrefix = sp.getString("terminalRxPmPrefix", null);
        // A missing key stays null through this line, and the next line turns it into an empty
        // string. A stored value is decoded to bytes and then turned into escaped text. The three
        // blocks below repeat this pattern.
        rxPrefix = rxPrefix == null ? null : ByteText.toEscaped(ByteText.decodeStored(rxPrefix));
        term.rxPrefix = rxPrefix == null ? "" : rxPrefix;
        String rxSuffix = sp.getString("terminalRxPmSuffix", null);
        rxSuffix = rxSuffix == null ? null : ByteText.toEscaped(ByteText.decodeStored(rxSuffix));
        term.rxSuffix = rxSuffix == null ? "" : rxSuffix;
        String txPrefix = sp.getString("terminalTxPmPrefix", null);
        txPrefix = txPrefix == null ? null : ByteText.toEscaped(ByteText.decodeStored(txPrefix));
        term.txPrefix = txPrefix == null ? "" : txPrefix;
        String txSuffix = sp.getString("terminalTxPmSuffix", null);
        txSuffix = txSuffix == null ? null : ByteText.toEscaped(ByteText.decodeStored(txSuffix));
        term.txSuffix = txSuffix == null ? "" : txSuffix;
        String macroJson = sp.getString("macroButtons", "");
        // Macro rows are pulled from the stored JSON text: unwrap the outer object, split its
        // entries, take rows (default []), unwrap that array and split it into one string per row.
        String[] macroItems = Util.split(Util.unwrapArray(Util.getValue(Util.split(Util.unwrapObject(macroJson)), "rows", "[]")));
        LruStore macros = new LruStore(12);
        for (String itemBlock : macroItems) {
            // Rows are appended in stored order, and items is used as a raw Vector here.
            MacroRow row = MacroRow.parse(itemBlock);
            ((Vector) macros.items).add(row);
        }
        macroSettings = macros;
        CommandInputSettings cmd = new CommandInputSettings();
        commandInput = cmd;
        cmd.fontSize = sp.getFloat("commandInputFontSize", 20.0f);
        cmd.dataMode = sp.getString("commandInputDataMode", "data_mode_text");
        String storedEnding = sp.getString("ending", null);
        cmd.ending = storedEnding == null ? null : ByteText.toEscaped(ByteText.decodeStored(storedEnding));
        // The default ending is the two-character escaped text backslash-n, matching the escaped
        // form held in memory rather than a raw newline.
        if (cmd.ending == null) {
            cmd.ending = "\\n";
        }
    }

    @Override
    public final void save(SharedPreferences.Editor sp) {
        ConnectionSettings con = netConfig;
        sp.putString("remoteIpAddress", con.host);
        sp.putInt("remotePort", con.remotePort);
        sp.putInt("localPort", con.localPort);
        TerminalSettings term = terminal;
        sp.putFloat("terminalFontSize", term.fontSize);
        sp.putBoolean("terminalLocalEcho", term.localEcho);
        sp.putBoolean("terminalRxTxCounter", term.rxTxCounter);
        sp.putInt("terminalHistoryBufferSize", term.historyBufferSize);
        sp.putString("terminalDataMode", term.dataMode);
        byte[] rxPrefix = ByteText.fromEscaped(term.rxPrefix);
        // A null from fromEscaped is written as an empty byte array, so every key gets a value.
        sp.putString("terminalRxPmPrefix", ByteText.encodeStored(rxPrefix == null ? new byte[0] : rxPrefix));
        byte[] rxSuffix = ByteText.fromEscaped(term.rxSuffix);
        sp.putString("terminalRxPmSuffix", ByteText.encodeStored(rxSuffix == null ? new byte[0] : rxSuffix));
        byte[] txPrefix = ByteText.fromEscaped(term.txPrefix);
        sp.putString("terminalTxPmPrefix", ByteText.encodeStored(txPrefix == null ? new byte[0] : txPrefix));
        byte[] txSuffix = ByteText.fromEscaped(term.txSuffix);
        sp.putString("terminalTxPmSuffix", ByteText.encodeStored(txSuffix == null ? new byte[0] : txSuffix));
        // The macro store's toString output is the text that load parses back with the Util
        // helpers.
        String macroJson = macroSettings.toString();
        sp.putString("macroButtons", macroJson);
        CommandInputSettings cmd = commandInput;
        sp.putFloat("commandInputFontSize", cmd.fontSize);
        sp.putString("commandInputDataMode", cmd.dataMode);
        byte[] ending = ByteText.fromEscaped(cmd.ending);
        sp.putString("ending", ByteText.encodeStored(ending == null ? new byte[0] : ending));
    }
}
