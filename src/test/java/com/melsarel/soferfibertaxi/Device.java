/*
 * step() drives everything here. Each call advances the main looper by 25 ms, sleeps 25 ms of real
 * time, then does four things. It launches at most one newly started activity, fires due alarms,
 * starts every pending service, and finishes activities marked as finishing. until, run and reach
 * call step in a loop, so the app only moves while one of them is running. launch and finish keep
 * the stack and forResult in step. finish delivers a result to the parent and resumes the new top.
 * A Device must be started, or otherwise have an activity launched, before reach can find anything
 * on top.
 */
package com.melsarel.soferfibertaxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part for the app under Robolectric, as the device would: starts each
 * activity or service that the app asks for, hands results back, grants the manifest's
 * permissions, fires alarms, plays sounds, gives GPS positions and delivers pushes. Time on the main looper follows real time.
 */
public class Device {

    public final Application app = RuntimeEnvironment.getApplication();
    /** The activities alive, the top last; each with who started it for a result. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Maps a child activity to {parent activity, request code}. An entry is added only when the
     * start asked for a result, and it is removed when the child finishes.
     */
    private final java.util.Map<Activity, Object[]> forResult = new HashMap<>();
    public final List<Service> services = new ArrayList<>();
    /**
     * The next due wall-clock time of each alarm. An alarm with no entry is first due at its own
     * trigger time.
     */
    private final java.util.Map<PendingIntent, Long> alarmsFired = new HashMap<>();
    /** Intents for other apps (home screen, navigation, dialer). */
    public final List<Intent> outside = new ArrayList<>();
    /** Each activity reached, in order. */
    public final List<Activity> reached = new ArrayList<>();

    public Device() {
        // The permissions are granted up front, so no permission dialogs appear during the tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Every sound reports a 300 ms duration with no preparation delay, so playback finishes
        // quickly in the tests.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    public Device start() {
        // The splash screen is launched with no parent and request code -1, so no result is ever
        // delivered for it.
        launch(new Intent(app, SplashScreen.class), null, -1);
        return this;
    }

    public Activity top() {
        // Returns null when no activity is alive. reach's check then fails, and the loop keeps
        // stepping.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until it shows an activity of the given class on top, then returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T reach(Class<T> cls) {
        // Gives up after 30 seconds with the AssertionError thrown by until.
        until(() -> cls.isInstance(top()), 30);
        return (T) top();
    }

    /** Runs the app (about real time) until the condition holds; fails after the seconds. */
    public void until(BooleanSupplier done, int seconds) {
        // The multiplication is done in long, so large timeouts cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // A step always runs before the first check, so the app advances even when the
            // condition already holds.
            step();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; on top: " + top());
            }
        }
    }

    /** Lets the app run for this long. */
    public void run(int millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    public void step() {
        // The looper's clock advances 25 ms and then real time passes 25 ms. This keeps scheduled
        // work roughly in line with System.currentTimeMillis, which the alarms below are checked
        // against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Activity top = top();
        // Only one started activity is taken per step. Any others wait in the queue for later
        // steps.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            ShadowActivity.IntentForResult next = top != null
                    ? shadowOf(top).getNextStartedActivityForResult()
                    : null;
            // The request code is used only when the top's next for-result start is the same
            // intent, compared by filterEquals. Otherwise -1 is passed, and no result goes back.
            launch(started, top, next != null && next.intent.filterEquals(started) ? next.requestCode : -1);
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // An alarm fires at its trigger time. After that it fires every interval, but never
            // more often than once a second. For example, an alarm with interval 0 is due again
            // 1000 ms after each firing for as long as it stays scheduled.
            long due = alarmsFired.getOrDefault(alarm.operation, alarm.triggerAtTime);
            if (due <= System.currentTimeMillis()) {
                alarmsFired.put(alarm.operation, System.currentTimeMillis() + Math.max(alarm.interval, 1000));
                try {
                    // A cancelled PendingIntent is skipped, but its next due time has already been
                    // set.
                    alarm.operation.send();
                } catch (PendingIntent.CanceledException ignored) {
                }
            }
        }
        Intent service;
        // The queue is drained, so every service started since the last step is created in this
        // one.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        // The loop runs over a copy, because finish removes entries from the stack.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                finish(c);
            }
        }
    }

    private void launch(Intent intent, Activity parent, int requestCode) {
        // An intent with no component, or one for another package, is not started. It is recorded
        // in outside for the tests to inspect.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            // Non-activity components, such as services reaching this path, are ignored.
            if (!Activity.class.isAssignableFrom(cls)) {
                return;
            }
            // The current top is paused before the new activity is created, as on a device.
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
            stack.add(c);
            if (requestCode >= 0) {
                forResult.put(c.get(), new Object[] {parent, requestCode});
            }
            // The activity is recorded before setup, so even one that finishes during onCreate
            // appears in reached.
            reached.add(c.get());
            c.setup();
            // The previous activity is stopped only if it is not finishing. A finishing one is
            // torn down by step's finish pass instead.
            if (stack.size() > 1 && !stack.get(stack.size() - 2).get().isFinishing()) {
                stack.get(stack.size() - 2).stop();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void finish(ActivityController<? extends Activity> c) {
        // Whether the activity was on top is worked out before it is removed from the stack.
        boolean wasTop = c == stack.get(stack.size() - 1);
        stack.remove(c);
        Object[] parent = forResult.remove(c.get());
        if (parent != null && parent[0] != null) {
            // The parent gets its request code together with the child's result code and result
            // intent, before the child is torn down.
            shadowOf((Activity) parent[0]).callOnActivityResult((Integer) parent[1],
                    shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
        c.pause().stop().destroy();
        // The activity below is restarted and resumed only if the finished one was on top and the
        // new top is not finishing itself.
        if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>)
                    Class.forName(intent.getComponent().getClassName());
            // The service is created and sent one start command with flags 0 and start id 1. It is
            // then kept in services so the test teardown can destroy it.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A GPS fix, as the device's receiver gives it. */
    public void gps(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // Accuracy 5 is what makes Map show "GPS: 5 m" in MapTest.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(System.nanoTime());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated, so listeners on the GPS provider
        // receive it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** A push with this data, delivered as Firebase delivers it. */
    public void push(String... keysAndValues) {
        java.util.Map<String, String> data = new HashMap<>();
        // The arguments are read as key/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each push goes to a newly created service instance that is not added to services, and
        // onMessageReceived runs on the calling thread.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, null));
    }

    /** The texts that a view tree shows. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so its texts and its children's
        // texts are left out.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped. The result lists texts depth-first in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
