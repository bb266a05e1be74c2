/*
 * Runs one of several small SDK jobs chosen by the integer kind, with the two untyped slots p0 and
 * p1 carrying that job's arguments, each cast to the type its case expects. The jobs include
 * finishing a scheduled job, making sure the SDK is initialized, fetching and caching the install
 * referrer, attaching banners, sweeping tracked entries and scheduling the next sweep, recording
 * when the last tracked activity goes away, and showing alert dialogs. Callers must pair kind with
 * arguments of the matching types, because a mismatch only shows up as a ClassCastException when
 * run() executes. Any kind without its own case, including 14, posts p0 to the Dispatcher.
 */
package app.tasks;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.appbrain.AppBrainActivity;
import com.appbrain.AppBrainJobService;

import app.common.ActivityTracker;
import app.common.AlertFragment;
import app.common.BannerView;
import app.common.Config;
import app.common.ConnUtils;
import app.common.ConnectionSettings;
import app.common.DeviceUtils;
import app.common.Disposable;
import app.common.EntryMap;
import app.common.ErrorReporter;
import app.common.LaunchInfo;
import app.common.LaunchRunnable;
import app.common.ReceiverRegistrar;
import app.common.ReferrerCallback;
import app.common.ReferrerState;
import app.common.RefreshTask;
import app.common.RuntimeFlags;
import app.common.SdkUtils;
import app.common.SessionFormat;
import app.common.StatsHolder;
import app.common.StatsRecorder;

import app.image.ConfigResolver;
import app.image.Dispatcher;
import app.image.Prefs;
import app.image.PrefsEditor;
import app.image.PrefsStore;
import app.image.ReferrerListener;
import app.image.UiHelper;

import d.c_2;

import app.proto.ProtoBuilder;

import app.messages.AlertData;
import app.messages.EventProto;
import app.messages.StatsEntry;
import app.messages.StatsEntryBuilder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class SdkTask implements Runnable {
    public final int kind;
    /**
     * p0 and p1 hold the case-specific arguments; which one is the Activity, Context or target
     * object depends on kind.
     */
    public final Object p0, p1;

    public SdkTask(Activity activity, Object p1, int kind) {
        this.kind = kind;
        this.p0 = activity;
        this.p1 = p1;
    }

    /**
     * The parameter order is reversed from the field names: the first argument becomes p1 and the
     * second p0, so new SdkTask(x, y, k) puts y in p0.
     */
    public SdkTask(Object p1, Object p0, int kind) {
        this.kind = kind;
        this.p1 = p1;
        this.p0 = p0;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                Dispatcher.post((Runnable) p0);
                break;
            case 0:
                AppBrainJobService jobService = (AppBrainJobService) p1;
                if (!jobService.a) {
                    // Passing false tells the job scheduler not to reschedule this job.
                    jobService.jobFinished((JobParameters) p0, false);
                }
                break;
            case 1:
                RuntimeFlags runtimeFlags = RuntimeFlags.INSTANCE;
                Context context = (Context) p0;
                // The flag is read once so both checks act on the same value: an uninitialized SDK
                // is first logged as an error and then initialized with the given context.
                boolean initialized = runtimeFlags.initialized;
                if (!initialized) {
                    Log.println(Log.ERROR, "AppBrain", "The AppBrain SDK was not automatically initialized. Please integrate the AppBrain SDK as detailed in the documentation.");
                }
                if (!initialized) {
                    runtimeFlags.initialize(context, false);
                    SdkUtils.log("AppBrain was not initialized yet in ensureInitialized()");
                }
                break;
            case 2:
                ((CountDownLatch) p0).countDown();
                break;
            case 3:
                ((ReceiverRegistrar) ((ServiceLocator) p1).registrar.get()).register((Context) p0);
                break;
            case 4:
                // resolves each comma-separated host, ignoring failures
                String hosts = (String) p0;
                for (String host : hosts.split(",")) {
                    try {
                        InetAddress.getByName(host);
                    } catch (Throwable th) {
                    }
                }
                break;
            case 5:
                ReferrerState state = (ReferrerState) p1;
                Prefs prefs2 = Prefs.INSTANCE;
                PrefsStore store2 = prefs2.getStore();
                // The attempt counter and any referrer stored by an earlier run are loaded first,
                // so a cached referrer is reused without opening a new connection.
                state.attempts = store2.getInt("install_referrer_attempts", 0);
                String referrerString = store2.getString("install_referrer", null);
                if (referrerString != null) {
                    state.info = new ConnectionSettings(referrerString, store2.getInt("referrer_click_timestamp", 0), store2.getInt("install_begin_timestamp", 0));
                }
                // A connection is tried only while no referrer is cached and fewer than 5 attempts
                // were made; e.g. attempts 4 becomes 5 and is saved, and the next run goes
                // straight to notifying listeners with null.
                if (state.info == null && state.attempts < 5) {
                    Context context2 = (Context) p0;
                    state.attempts++;
                    // The counter is saved before connecting, so an attempt that never calls back
                    // still counts toward the limit.
                    PrefsEditor edit = new PrefsEditor(prefs2.getStore());
                    edit.putInt("install_referrer_attempts", state.attempts);
                    Prefs.save(edit);
                    try {
                        if (context2 != null) {
                            c_2 client = new c_2(context2);
                            client.a(new ReferrerCallback(state, context2, client));
                            // Returning here skips the latch countdown and listener notification
                            // below for this run.
                            return;
                        }
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    } catch (Throwable th2) {
                        // A missing referrer library is reported through ErrorReporter and logged,
                        // while any other failure is only logged; both return before the latch and
                        // listeners.
                        if ((th2 instanceof NoClassDefFoundError) || (th2 instanceof ClassNotFoundException)) {
                            ErrorReporter.get().report(ErrorReporter.build(1));
                            Log.println(Log.ERROR, "AppBrain", "Couldn't find referrer API dependency. Please check https://bit.ly/2LjzK2N for the correct AppBrain SDK setup.");
                            return;
                        }
                        SdkUtils.logError("conn installref", th2);
                        return;
                    }
                }
                // Reached when a referrer is cached or the attempt limit is hit: waiters on the
                // latch are released, then each listener gets the stored referrer string, or null
                // when none was stored. The list is locked so it isn't changed during the
                // iteration.
                state.latch.countDown();
                synchronized (state.listeners) {
                    Iterator<ReferrerListener> it = ((ArrayList<ReferrerListener>) state.listeners).iterator();
                    while (it.hasNext()) {
                        it.next().onReferrer(state.info == null ? null : (String) state.info.referrer);
                    }
                }
                break;
            case 6:
                ((Disposable) p0).dispose();
                break;
            case 7:
                BannerView bannerView = (BannerView) p1;
                bannerView.load();
                bannerView.attached = true;
                // When DeviceUtils.isEnabled() is false the container is made visible here, which
                // also makes the visibility test below fail, so show() is skipped in that case.
                if (!DeviceUtils.isEnabled()) {
                    bannerView.container.setVisibility(View.VISIBLE);
                }
                // show() runs only for a banner that is not loaded, whose container is still
                // hidden, and for which ConnUtils.contains accepts its size, the p0 string and its
                // ad id.
                if (!((BannerView) p1).isLoaded() && ((BannerView) p1).container.getVisibility() != View.VISIBLE && ConnUtils.contains(((BannerView) p1).getSize(), (String) p0, ((BannerView) p1).adId)) {
                    ((BannerView) p1).show();
                }
                break;
            case 8:
                StatsRecorder statsRecorder = (StatsRecorder) p1;
                EntryMap entryMap = statsRecorder.store.entries;
                long currentTimeMillis = System.currentTimeMillis();
                long nextCheckMs = Long.MAX_VALUE;
                // Iterating over a copy lets entries be replaced in or removed from entryMap
                // inside the loop without breaking the iteration.
                for (Map.Entry<String, StatsEntry> entry : new HashSet<>(entryMap.entrySet())) {
                    String key = entry.getKey();
                    StatsEntry value = entry.getValue();
                    long ageMs = currentTimeMillis - value.timestamp;
                    // A timestamp in the future gives a negative age; the entry is rewritten with
                    // the current time and treated as age 0, so the interval choice below never
                    // sees a negative value.
                    if (ageMs < 0) {
                        StatsEntryBuilder builder = (StatsEntryBuilder) value.toBuilder();
                        builder.clear();
                        ((StatsEntry) builder.message).bits |= 2;
                        ((StatsEntry) builder.message).timestamp = currentTimeMillis;
                        value = (StatsEntry) builder.build();
                        entryMap.put(key, value);
                        ageMs = 0;
                    }
                    long timestamp = value.timestamp;
                    int entryState = value.state;
                    LaunchInfo launchInfo = new LaunchInfo(key, 0);
                    // A state-0 entry for which LaunchInfo reports a launch time queues a type-2
                    // event carrying that time on the shared recorder and moves to state 1, so
                    // this branch runs at most once per entry.
                    if (entryState == 0 && launchInfo.getLaunchTime() != null) {
                        boolean autoStart = true;
                        String describe = SessionFormat.describe(timestamp, ageMs);
                        ProtoBuilder createEvent = StatsRecorder.createEvent(key, 2, value.source, describe);
                        long launchTime = launchInfo.getLaunchTime();
                        createEvent.clear();
                        ((EventProto) createEvent.message).bits |= 256;
                        ((EventProto) createEvent.message).installTime = launchTime;
                        StatsRecorder recorder = StatsHolder.recorder;
                        recorder.events.add((EventProto) createEvent.build());
                        StatsEntryBuilder builder2 = (StatsEntryBuilder) value.toBuilder();
                        builder2.clear();
                        ((StatsEntry) builder2.message).bits |= 1;
                        ((StatsEntry) builder2.message).state = 1;
                        value = (StatsEntry) builder2.build();
                        entryMap.put(key, value);
                        Config.track("ow_inst");
                        // Auto-start happens only when the entry's params have "as" set to exactly
                        // "1".
                        String param = ConnUtils.getParam(value.params, "as");
                        if (!TextUtils.equals(param, "1")) {
                            autoStart = false;
                        }
                        if (autoStart) {
                            // The config values are seconds (defaults 900 and 60) turned into ms.
                            // With the defaults, age 20 s gives a launch delayed 40 s, age 100 s
                            // gives delay -40 s and an immediate launch, and age 1000 s is past
                            // the 900 s limit and launches nothing.
                            long maxAgeMs = Config.getLong("asmd", 900) * 1000;
                            long minAgeMs = Config.getLong("asmind", 60) * 1000;
                            if (ageMs < maxAgeMs) {
                                long delayMs = minAgeMs - ageMs;
                                if (delayMs <= 0) {
                                    Context appContext = SdkUtils.context;
                                    Intent intent = null;
                                    try {
                                        // Lookup and start failures are swallowed, so a package
                                        // without a launch intent is simply not started; NEW_TASK
                                        // is needed because startActivity is called on a
                                        // non-Activity context.
                                        intent = SdkUtils.getContext().getPackageManager().getLaunchIntentForPackage(key);
                                    } catch (Exception e4) {
                                    }
                                    if (intent != null) {
                                        try {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                        } catch (Exception e5) {
                                        }
                                    }
                                } else {
                                    UiHelper.postDelayed(new LaunchRunnable(key, 0), delayMs);
                                }
                            }
                        }
                    } else if (entryState == 1 && launchInfo.getLaunchTime() == null) {
                        String describe2 = SessionFormat.describe(timestamp, ageMs);
                        StatsHolder.recorder.report(key, 3, value.source, describe2, false);
                        StatsEntryBuilder builder3 = (StatsEntryBuilder) value.toBuilder();
                        builder3.clear();
                        ((StatsEntry) builder3.message).bits |= 1;
                        ((StatsEntry) builder3.message).state = 2;
                        value = (StatsEntry) builder3.build();
                        entryMap.put(key, value);
                    }
                    // The recheck interval shrinks for young entries: under 5 min 30 s, under 15
                    // min 2 min, under 1 h 5 min, under 26 h 30 min. From 26 h the entry is
                    // reported as type 4 and dropped, adding no interval.
                    long intervalMs = 300000;
                    if (ageMs < 300000) {
                        intervalMs = 30000;
                    } else if (ageMs < 900000) {
                        intervalMs = 120000;
                    } else if (ageMs >= 3600000) {
                        if (ageMs < 93600000) {
                            intervalMs = 1800000;
                        } else {
                            String describe3 = SessionFormat.describe(value.timestamp, ageMs);
                            StatsHolder.recorder.report(key, 4, value.source, describe3, launchInfo.getLaunchTime() != null);
                            entryMap.remove(key);
                            intervalMs = Long.MAX_VALUE;
                        }
                    }
                    // The shortest interval over all entries wins; e.g. entries aged 2 min and 40
                    // min give min(30000, 300000) = 30000.
                    nextCheckMs = Math.min(nextCheckMs, intervalMs);
                }
                // -1 is passed when no entry set an interval, that is when the map was empty or
                // every entry was dropped.
                RefreshTask refreshTask = new RefreshTask(statsRecorder, nextCheckMs == Long.MAX_VALUE ? -1 : nextCheckMs, (Runnable) p0);
                refreshTask.executeTask(new Void[0]);
                break;
            case 9:
                ActivityTracker activityTracker = (ActivityTracker) p1;
                ((Set) activityTracker.activities).remove((Activity) p0);
                // The timestamp is written only when the last tracked activity leaves and none is
                // stored yet, so later empty moments keep the first value.
                if (((Set) activityTracker.activities).isEmpty()) {
                    PrefsStore store = Prefs.INSTANCE.getStore();
                    if (store.getLong("usrcmbtr_timestamp", 0L) == 0L) {
                        PrefsEditor edit2 = new PrefsEditor(store);
                        edit2.putLong("usrcmbtr_timestamp", System.currentTimeMillis());
                        Prefs.save(edit2);
                    }
                }
                break;
            case 10:
                Activity activity = (Activity) p0;
                if (!UiHelper.isDestroyed(activity)) {
                    AlertData alertData = (AlertData) p1;
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    try {
                        // Pending transactions run first so findFragmentByTag also sees a dialog
                        // added by an earlier transaction not yet executed; if this throws, the
                        // alert is not shown.
                        fragmentManager.executePendingTransactions();
                    } catch (RuntimeException e) {
                        SdkUtils.logException("appalertdialog executept", e);
                        break;
                    }
                    // The tag includes the alert id, so each alert gets at most one dialog
                    // fragment per activity while different alerts can coexist.
                    if (fragmentManager.findFragmentByTag("appbrain.internal.AppAlertDialogManager" + alertData.id) == null) {
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("Alert", alertData.toByteArray());
                        Fragment fragment = new AlertFragment(0);
                        fragment.setArguments(bundle);
                        String queueKey = "appbrain.internal.AppAlertDialogManager" + alertData.id;
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        beginTransaction.add(fragment, queueKey);
                        try {
                            // State loss is allowed and a rejected commit is ignored, so an
                            // activity past onSaveInstanceState just doesn't show the alert.
                            beginTransaction.commitAllowingStateLoss();
                        } catch (IllegalStateException e2) {
                        }
                    }
                }
                break;
            case 11:
                Toast.makeText((Context) p0, "The AppBrain SDK requires changes to your ProGuard config!", Toast.LENGTH_LONG).show();
                return;
            case 12:
                Activity activity2 = (Activity) p0;
                // The fragment dialog is tried first; if the activity is destroyed or show()
                // throws, control falls through to AppBrainActivity.d with the same bundle.
                if (!UiHelper.isDestroyed(activity2)) {
                    Bundle bundle = (Bundle) p1;
                    AlertFragment create = new AlertFragment(1);
                    create.setArguments(bundle);
                    try {
                        create.show(activity2.getFragmentManager(), "AppBrainFragment");
                        return;
                    } catch (IllegalStateException unused) {
                    }
                }
                AppBrainActivity.d(activity2, (Bundle) p1);
                return;
            case 13:
                Dispatcher dispatcher = (Dispatcher) p1;
                // p0 is handed to dispatcher.run only if execution has not already finished; state
                // becomes 3 in both cases.
                if (!dispatcher.executionFinished.get()) {
                    dispatcher.run(p0);
                }
                dispatcher.state = 3;
                break;
            case 15:
                ((ReferrerListener) p0).onReferrer(ConfigResolver.get().resolve(SdkUtils.getContext()));
                return;
        }
    }
}
