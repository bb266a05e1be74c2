/*
 * Handles a settings-screen button click according to a fixed mode. Modes 0 to 2 each open a
 * SettingsPage over one section of the app settings. Every other mode shows the macro settings'
 * toString output, re-indented, in a message. For mode 1, the page's packet-delimiter button is
 * wired to a PdButtonListener before the page is shown.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.callelin.udpterminal.R;
import com.callelin.udpterminal.cv.CvSettings;

import app.terminal.ui.SettingsPage;

import pages.AppMessage;
import pages.AppMessages;

// Click handlers of the settings view buttons.
public final class ButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final CvSettings settings;
    // 0: connection settings page
    // 1: terminal settings page (hooks its packet delimiters button)
    // 2: misc settings page
    // other: show the settings values as indented text

    public ButtonClickListener(CvSettings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public void onClick(View btn) {

        switch (mode) {

            case 0: {
                new SettingsPage(settings.appSettings.netConfig).show();
            } break;


            case 1: {// Packet Delimiters
                SettingsPage page = new SettingsPage(settings.appSettings.terminal);

                //hook the packet delimiters button
                Button btn_packet_delim = 
                (Button)page.findViewById(R.id.btn_packet_delimiters);
                // Mode 0 makes the click report this button's text under the packet-delimiter tag.
                btn_packet_delim.setOnClickListener(new PdButtonListener(btn_packet_delim, 0));

                //show the button as disabled
                btn_packet_delim.setBackgroundResource(R.drawable.btn_1_disabled);

                page.show();
            } break;


            case 2: {
                new SettingsPage(settings.appSettings.commandInput).show();
            } break;


            // Pretty-prints in one pass. An opener starts a new line one level deeper, a closer
            // drops a level onto its own line, a comma breaks at the current level, and a space
            // right after a comma is dropped. None of this applies inside double quotes. Example:
            // {"a":1, "b":[2]} becomes six lines: {, then "a":1, and "b":[ at four spaces, 2 at
            // eight, ] at four, then }.
            default: {// Beautify
                String seq = settings.appSettings.macroSettings.toString();

                StringBuilder sb = new StringBuilder();
                int level = 0;
                boolean insideQuotes = false;
                char prev = 0;
                final int INDENT = 4;

                for (char ch : seq.toCharArray()) {
                    switch (ch) {
                        case '{':
                        case '[':
                            sb.append(ch);
                            if (!insideQuotes) {
                                sb.append("\n");
                                level++;
                                for (int i = 0; i < level * INDENT; i++) sb.append(' ');
                            }
                            break;

                        case '}':
                        case ']':
                            // A closer at level 0 gets no line break and the level never goes
                            // below zero, so unbalanced input still prints.
                            if (level > 0 && !insideQuotes) {
                                sb.append("\n");
                                level--;
                                for (int i = 0; i < level * INDENT; i++) sb.append(' ');
                            }
                            sb.append(ch);
                            break;

                        case ',':
                            sb.append(ch);
                            // Commas at level 0 stay on the same line.
                            if (level > 0 && !insideQuotes) {
                                sb.append("\n");
                                for (int i = 0; i < level * INDENT; i++) sb.append(' ');
                            }
                            break;

                        case '"':
                            // A quote right after a backslash does not toggle the quoted state.
                            if (prev != '\\') insideQuotes = !insideQuotes;
                            sb.append(ch);
                            break;

                        case ' ':
                            if (!(prev == ',' && !insideQuotes)) sb.append(ch);
                            break;

                        default:
                            sb.append(ch);
                            break;
                    }
                    // After two backslashes prev is reset to 0, so an escaped backslash does not
                    // escape the quote after it: in \\" the quote still toggles.
                    prev = (ch == '\\' && prev == '\\') ? 0 : ch;
                }

                String beautified = sb.toString();
                AppMessages.show(new AppMessage(0,
                null, beautified));
            } break;

        }
    }
}// ButtonClickListener class
