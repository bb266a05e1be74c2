/*
 * Robolectric tests of the SDK glue: Dispatcher start-up and the interstitial fallback, the job
 * that tracks offered apps, install-referrer retries, alert dialogs, banner sizing and the simpler
 * SdkTask kinds. Each SdkTask picks its work from the integer kind passed with a target and an
 * argument. Several tests read or set static state, so flags a test touches are put back or reset
 * before the next.
 */
package app.tasks;

import static com.callelin.udpterminal.TestSupport.idle;
import static com.callelin.udpterminal.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import app.common.BannerView;
import app.common.DeviceUtils;
import app.common.Disposable;
import app.common.ReceiverRegistrar;
import app.common.ReferrerState;
import app.common.RuntimeFlags;
import app.common.SdkUtils;
import app.common.StatsHolder;
import app.common.StatsRecorder;
import app.image.LoadState;
import app.image.Prefs;
import app.image.ReferrerListener;
import app.messages.AlertData;
import app.messages.EventProto;
import app.messages.StatsEntry;

import com.appbrain.AppBrainActivity;
import com.appbrain.AppBrainJobService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTaskTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshSdk() {
        // The static initialized flag is cleared before each test so start-up runs as on a fresh
        // process.
        RuntimeFlags.INSTANCE.initialized = false;
    }

    @Test
    public void interstitialStartsSdkOnceAndFallsBackToTheActivityWhenDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Dispatcher dispatcher = new Dispatcher(new DispatcherCallback());
        dispatcher.configure(DispatcherConfig.DEFAULT);
        dispatcher.init(activity);
        // The second init must not start the SDK again, so the "not automatically initialized" log
        // appears only once.
        dispatcher.init(activity);
        assertEquals(1, ShadowLog.getLogsForTag("AppBrain").stream().filter(l -> l.msg.contains("not automatically initialized")).count());
        // The SDK keeps the application context, not the activity.
        assertSame(app, SdkUtils.getContext());
        // Start-up registers a ReceiverRegistrar on the application.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ReceiverRegistrar));

        controller.pause().stop();
        // Pausing and stopping the activity stores a positive usrcmbtr_timestamp in the SDK
        // preferences.
        assertTrue(Prefs.INSTANCE.getStore().getLong("usrcmbtr_timestamp", 0) > 0);
        controller.destroy();
        ((support.Presenter) dispatcher.provider.get()).show(activity, null, 0.0, null);
        // Showing the interstitial after the activity is destroyed starts AppBrainActivity from
        // it, titled "Interstitial".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppBrainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Interstitial", next.getStringExtra("title"));
    }

    @Test
    public void jobTracksOfferedAppsAndPlansTheNextCheck() {
        // Offsets from now: a.new installed 1 min ago and offered 2 min ago in state 0, b.gone
        // offered 2 h ago in state 1, c.old offered 27 h ago in state 2.
        long now = System.currentTimeMillis();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "a.new";
        installed.firstInstallTime = now - 60_000;
        shadowOf(app.getPackageManager()).installPackage(installed);
        StatsRecorder recorder = new StatsRecorder();
        // The recorder is installed statically so the job service writes its events and entries
        // into it.
        StatsHolder.recorder = recorder;
        recorder.store.entries.put("a.new", entry(now - 120_000, 0, "as=1"));
        recorder.store.entries.put("b.gone", entry(now - 7_200_000, 1, null));
        recorder.store.entries.put("c.old", entry(now - 97_200_000, 2, null));
        AppBrainJobService service = Robolectric.setupService(AppBrainJobService.class);

        service.onStartJob(null);
        // The job runs asynchronously, so the test waits until it reports finished.
        waitFor(() -> shadowOf(service).getIsJobFinished());
        List<String> events = new ArrayList<>();
        for (EventProto e : recorder.events) events.add(e.pkg + e.type);
        // Events are compared as package-plus-type strings in a set, since their order isn't
        // asserted: a.new gets 2, b.gone 3 and c.old 4.
        assertEquals(new HashSet<>(Arrays.asList("a.new2", "b.gone3", "c.old4")), new HashSet<>(events));
        // The install event is found by its string; it carries bits 256 and the package's real
        // first-install time.
        EventProto install = recorder.events.get(events.indexOf("a.new2"));
        assertEquals(256, install.bits);
        assertEquals(installed.firstInstallTime, install.installTime);
        // a.new moves from 0 to 1, b.gone from 1 to 2, and c.old is removed after its event.
        assertEquals(1, recorder.store.entries.get("a.new").state);
        assertEquals(2, recorder.store.entries.get("b.gone").state);
        assertFalse(recorder.store.entries.containsKey("c.old"));
        // The job schedules its next run with a minimum latency of 30,000 ms.
        assertEquals(30_000, app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getMinLatencyMillis());

        AppBrainJobService stopped = Robolectric.setupService(AppBrainJobService.class);
        stopped.onStopJob(null);
        // After onStopJob, running kind 0 on the stopped service doesn't mark the job finished.
        new SdkTask(stopped, null, 0).run();
        assertFalse(shadowOf(stopped).getIsJobFinished());
    }

    static StatsEntry entry(long timestamp, int state, String params) {
        StatsEntry entry = new StatsEntry();
        entry.timestamp = timestamp;
        entry.state = state;
        entry.params = params;
        return entry;
    }

    @Test
    public void referrerQueryIsTriedFiveTimesThenListenersGetTheStoredReferrer() {
        SdkUtils.context = app;
        ReferrerState state = new ReferrerState();
        List<String> heard = new ArrayList<>();
        state.listeners.add(heard::add);
        // Six runs of kind 5 with no referrer available stop counting at five attempts.
        for (int i = 0; i < 6; i++) new SdkTask(state, app, 5).run();
        assertEquals(5, Prefs.INSTANCE.getStore().getInt("install_referrer_attempts", 0));
        // After the last attempt the latch is released and the listener hears null exactly once.
        assertEquals(0, state.latch.getCount());
        assertEquals(Arrays.asList((String) null), heard);

        // A referrer written into the appbrain preferences is what kind 15 hands to a late
        // listener, at once.
        app.getSharedPreferences("appbrain", 0).edit().putString("install_referrer", "utm_source=t").commit();
        String[] late = {null};
        // The (Object) null cast selects the SdkTask constructor overload whose first parameter is
        // Object.
        new SdkTask((Object) null, (ReferrerListener) r -> late[0] = r, 15).run();
        assertEquals("utm_source=t", late[0]);
    }

    @Test
    public void alertGetsOneDialogPerId() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Kind 10 shows an alert; a repeat with id x adds no second dialog, so two ids give two
        // fragments.
        new SdkTask(activity, alert("x", "Hi"), 10).run();
        new SdkTask(activity, alert("x", "Hi"), 10).run();
        new SdkTask(activity, alert("y", "Bye"), 10).run();
        // idle drains the main looper so the posted fragment transactions run before counting.
        idle();
        assertEquals(2, activity.getFragmentManager().getFragments().size());
        assertEquals("Bye", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static AlertData alert(String id, String message) {
        AlertData alert = new AlertData();
        alert.id = id;
        alert.message = message;
        return alert;
    }

    @Test
    public void bannerIsShownOnlyWhenHiddenAndListed() {
        BannerView banner = new BannerView();
        banner.container = new View(app);
        banner.container.setVisibility(View.GONE);
        // Kind 7 on a hidden container with the STANDARD size attaches the banner and shows the
        // container, but nothing loads in the test.
        new SdkTask(banner, "STANDARD", 7).run();
        assertTrue(banner.attached);
        assertEquals(View.VISIBLE, banner.container.getVisibility());
        assertFalse(banner.isLoaded());

        // With DeviceUtils.enabled set, SMALL alone doesn't load the banner, while a list that
        // also holds STANDARD does.
        DeviceUtils.enabled = true;
        banner.container.setVisibility(View.GONE);
        new SdkTask(banner, "SMALL", 7).run();
        assertFalse(banner.isLoaded());
        new SdkTask(banner, "SMALL,STANDARD", 7).run();
        // The static flag goes back to false right after the last call so it doesn't leak into
        // other tests.
        DeviceUtils.enabled = false;
        assertTrue(banner.isLoaded());
        assertEquals(View.VISIBLE, banner.container.getVisibility());
    }

    @Test
    public void plainKindsDoTheirWork() throws Exception {
        // Kind 2 counts down the shared readyLatch.
        new SdkTask((Object) null, LoadState.readyLatch, 2).run();
        assertEquals(0, LoadState.readyLatch.getCount());
        // Kind 4 with text whose second entry is malformed only has to run without throwing.
        new SdkTask((Object) null, "127.0.0.1,[bad", 4).run();
        boolean[] disposed = {false};
        new SdkTask((Object) null, (Disposable) () -> disposed[0] = true, 6).run();
        assertTrue(disposed[0]);
        // Kind 11 with the application shows a toast about the ProGuard config.
        new SdkTask((Object) null, app, 11).run();
        assertEquals("The AppBrain SDK requires changes to your ProGuard config!", ShadowToast.getTextOfLatestToast());
        CountDownLatch ran = new CountDownLatch(1);
        // Kind 14 runs the Runnable; the test waits up to 5 s on a latch for it.
        new SdkTask((Object) null, (Runnable) ran::countDown, 14).run();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
