/*
 * Settings view whose onClose first runs the base close. It then shows or hides the main view's
 * Rx/Tx counter from the terminal setting and refreshes the main view's text sizes and macro
 * buttons. The base result is returned unchanged.
 */
package app.ui;

import android.view.View;

import com.callelin.udpterminal.R;
import com.callelin.udpterminal.cv.CvMain;
import com.callelin.udpterminal.cv.CvSettings;

// Settings view that updates the main view afterwards: Rx/Tx counter visibility and layout.
public final class CounterSettings extends CvSettings {

    public final CvMain main;

    public CounterSettings(CvMain main) {
        super();
        this.main = main;
    }

    @Override
    public final boolean onClose() {
        boolean result = super.onClose();

        if (main.settings.terminal.rxTxCounter) {
            main.findViewById(R.id.tv_rx_tx_counter).setVisibility(View.VISIBLE);
        } else {
            main.findViewById(R.id.tv_rx_tx_counter).setVisibility(View.GONE);
        }

        main.updateTextSizes();

        main.rebuildMacroButtons();

        return result;
    }
}// CounterSettings class
