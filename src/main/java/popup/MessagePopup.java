/*
 * Popup with no title, the given string resource as text and an OK button whose null action keeps
 * the default no-op; callers still call setup, then show.
 */
package popup;

import pages.AppMessages;

// A message with an OK button.
public class MessagePopup extends Popup {
    public MessagePopup(int messageRes) {
        super(null, AppMessages.getString(messageRes));
        addButton(AppMessages.getString(android.R.string.ok), null);
    }
}
