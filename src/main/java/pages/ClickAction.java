/*
 * Click listener bound to one MacroButton: every click hands the owning CvMain and that button to
 * CvMain.startSend.
 */
package pages;

import android.view.View;

import com.callelin.udpterminal.cv.CvMain;

import macro.MacroButton;

// Mode 3: a macro button runs its commands.
public final class ClickAction implements View.OnClickListener {
    public final CvMain main;
    public final MacroButton button;
    public final int mode;

    public ClickAction(CvMain main, MacroButton button, int mode) {
        this.main = main;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        CvMain.startSend(main, button);
    }
}
