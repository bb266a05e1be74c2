/*
 * Robolectric test of AutoSizeTextView's fitting. A box too small for the text drops the size to
 * its floor, and a roomy box brings back the base size. A changed base size is then used instead
 * of an earlier fit.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Util;

@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {
    /**
     * Builds a MeasureSpec from a pixel size and mode.
     */
    static int spec(int size, int mode) {
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    // Robolectric's default graphics lay a line out at one width and height whatever the text size,
    // so the text fits a large box at any size and a tiny one at none.
    @Test
    public void textThatCannotFitGoesToTheFloorAndRoomRestoresTheBaseSize() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("Hello world");

        // A 6 px wide box at most 10 px tall can't hold the line, so the size falls to the 8 dp
        // floor, computed with Util.dpToPx to match the test density.
        view.measure(spec(6, MeasureSpec.EXACTLY), spec(10, MeasureSpec.AT_MOST));
        assertEquals(Util.dpToPx(8), view.getTextSize(), 0);
        // With 500 by up to 1000 px the text fits at its base, so 30 px comes back rather than the
        // floor staying.
        view.measure(spec(500, MeasureSpec.EXACTLY), spec(1000, MeasureSpec.AT_MOST));
        assertEquals(30, view.getTextSize(), 0);

        // A new base size with the same width and text is used, not the cached fit.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        view.measure(spec(500, MeasureSpec.EXACTLY), spec(1000, MeasureSpec.AT_MOST));
        assertEquals(20, view.getTextSize(), 0);
    }
}
