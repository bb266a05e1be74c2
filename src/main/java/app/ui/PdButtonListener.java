package app.ui;

import android.view.View;
import android.widget.Button;

import common.ConnUtils;

// Click handlers of the buttons inside the settings pages.
public final class PdButtonListener implements View.OnClickListener {

    public final int mode;
    public final Button button;
    // 0: packet delimiters button
    // other: macro buttons button

    public PdButtonListener(Button button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public void onClick(View view) {

        // Both modes pass the button's current label to ConnUtils.onButtonClick. Only the tag
        // differs: "btn_settings_pd" for mode 0, "btn_settings_mb" otherwise.
        switch (mode) {

            case 0: {// Packet Delimiters
                ConnUtils.onButtonClick(button.getText().toString(), "btn_settings_pd");
                return;
            }


            // Mode 1 behaves the same as every other non-zero mode.
            case 1:
            default: {// Macro buttons
                ConnUtils.onButtonClick(button.getText().toString(), "btn_settings_mb");
                return;
            }

        }

    }
}
