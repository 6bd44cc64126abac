package com.melsarel.soferfibertaxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import standin.StandIn;

/**
 * The device each test starts from: a new install (preferences empty, the app's statics as a
 * fresh process has them), Play services present, the stand-in server on this machine.
 */
@RunWith(AppRunner.class)
@Config(shadows = AppTest.PlayServicesPresent.class)
public abstract class AppTest {

    /**
     * The position each new device reports first. Tests compare server requests and distances
     * against it.
     */
    static final double LAT = 46.5690, LON = 26.9100;
    static final String EMAIL = "sofer@fibertaxi.ro";
    static final StandIn server = StandIn.start(18080);
    Device device;

    @Before
    public void newDevice() {
        // App statics outlive a test in a reused sandbox. They are set back to a new process's
        // values, or a login, an event list or the lastRunComenzi throttle would carry over.
        SplashScreen.sintLogat = false;
        RegisterActivity.sintLogat = false;
        Map.isInitialised = false;
        Map.tokenChanged = false;
        Map.current_location = null;
        Map.evenimente.clear();
        ToateComenzile.lastRunComenzi = 0;
        ComenziVechi.lastRunComenzi = 0;
        device = new Device();
        device.gps(LAT, LON);
    }

    /**
     * The end of the app's process: its screens close, its services end (the taximeter lives in
     * statics) and its timers stop, so that none posts to the main looper of the next test.
     */
    @After
    public void closeApp() throws Exception {
        // Top first. Only the top is resumed, so only it is paused and stopped; Device.launch has
        // already stopped the rest. A failing teardown is ignored so the others still run.
        for (int i = device.stack.size() - 1; i >= 0; i--) {
            try {
                if (i == device.stack.size() - 1) {
                    device.stack.get(i).pause().stop();
                }
                device.stack.get(i).destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Collected before the services are destroyed.
        List<Object> parts = new ArrayList<>(device.reached);
        parts.addAll(device.services);
        for (Service s : device.services) {
            s.onDestroy();
        }
        for (Object part : parts) {
            // Only Timer fields declared on each concrete class are cancelled; fields of
            // superclasses are not searched.
            for (Field f : part.getClass().getDeclaredFields()) {
                if (f.getType() == Timer.class) {
                    f.setAccessible(true);
                    if (f.get(part) != null) {
                        ((Timer) f.get(part)).cancel();
                    }
                }
            }
        }
    }

    /** The device's Play services answer: present. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Always SUCCESS, so the app takes its Play-services path.
            return ConnectionResult.SUCCESS;
        }
    }

    /** From the launcher: terms accepted, the seeded driver logged in, on the map. */
    Map loggedIn() {
        // The form starts in login mode, so send is pressed without switching.
        device.start();
        device.reach(Terms.class).findViewById(R.id.buttonAccepta).performClick();
        RegisterActivity login = device.reach(RegisterActivity.class);
        type(login, R.id.register_email, EMAIL);
        type(login, R.id.register_password, server.password(EMAIL));
        login.findViewById(R.id.button_trimite).performClick();
        return device.reach(Map.class);
    }

    String imei() {
        // "0" until the app has stored one, the same default the position receiver sends.
        return device.app.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a shown dialog whose texts contain this text, and returns it. */
    Dialog dialog(String text) {
        // An array, so the lambda can hand the match out.
        Dialog[] found = {null};
        device.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // All of a dialog's texts are joined, so the text may be part of one line or cross
                // lines. Only showing dialogs count.
                if (d.isShowing() && String.join("\n", Device.texts(d.getWindow().getDecorView()))
                        .contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, 30);
        return found[0];
    }
}
