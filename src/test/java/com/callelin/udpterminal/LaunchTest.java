/*
 * Starts the app once and checks the main page as it is first shown: on top of the page stack,
 * with its title, its icon, a zeroed and visible Rx/Tx counter, the default ending and the
 * text-mode hint, and every menu option present.
 */
package com.callelin.udpterminal;

import static com.callelin.udpterminal.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelin.udpterminal.cv.CvMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheMainPage() {
        MainActivity activity = launch();
        CvMain main = main();
        assertSame(main, activity.pages.lastElement());
        assertEquals("UDP Terminal", ((TextView) main.findViewById(R.id.appbase_tv_title)).getText().toString());
        // Robolectric records which drawable resource an image was built from, and that resource
        // is compared with the expected icon.
        assertEquals(R.drawable.ic_terminal_1, shadowOf(((ImageView) main.findViewById(R.id.appbase_iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Rx: 0, Tx: 0", ((TextView) main.findViewById(R.id.tv_rx_tx_counter)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_rx_tx_counter).getVisibility());
        // The default ending is the two characters backslash and n, not a newline.
        assertEquals("\\n", main.endingInput.getText().toString());
        assertEquals("Type command", main.commandInput.getHint().toString());
        for (String option : new String[] {"Start", "Stop", "Send file", "Clear terminal", "About", "Settings", "More apps"}) {
            assertNotNull(option, find(main.menuView, option));
        }
    }
}
