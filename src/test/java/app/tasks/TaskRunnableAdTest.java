/*
 * Checks that an ad holder hands a banner ad unit id and a listener on to its controller, and that
 * a non-banner id leaves the controller with no id and logs an error under the AppBrain tag.
 */
package app.tasks;

import static com.callelin.udpterminal.TestSupport.idle;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableAdTest {
    @Test
    public void bannerKeepsBannerIdsAndItsListener() {
        AdHolder holder = new AdHolder();
        AdUnitId banner = new AdUnitId("b-1", true);
        holder.setAdId(banner);
        // The test reads the controller only after idle() drains the main looper, and it does the
        // same after each later set.
        idle();
        assertSame(banner, holder.controller.adUnitId);

        holder.setAdId(new AdUnitId("i-1", false));
        idle();
        assertNull(holder.controller.adUnitId);
        assertTrue(ShadowLog.getLogsForTag("AppBrain").stream().anyMatch(l -> l.type == Log.ERROR
                && l.msg.equals("Ad id 'i-1' is not a banner id. Using no ad id instead.")));

        AdCallback listener = new AdCallback() {};
        holder.setListener(listener);
        idle();
        assertSame(listener, holder.controller.callback);
    }
}
