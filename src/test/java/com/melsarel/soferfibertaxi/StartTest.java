package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;

/** The start from the launcher, the terms. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAsksTheTermsOnceThenANewDeviceRegisters() {
        device.start();
        Terms terms = device.reach(Terms.class);
        assertEquals(0, terms.getIntent().getIntExtra("tipFer", -1));
        terms.findViewById(R.id.buttonAccepta).performClick();
        device.reach(RegisterActivity.class);
        assertEquals("1", device.app.getSharedPreferences("USER", Context.MODE_PRIVATE)
                .getString("acceptedTerm", null));
        assertEquals(imei(), server.lastRequest("check_link_new").get("imei"));
        device.run(3000);
        // one check, one next screen
        assertEquals(1, device.reached.stream().filter(a -> a instanceof RegisterActivity).count());
        assertEquals(1, device.reached.stream().filter(a -> a instanceof Terms).count());
    }

    @Test
    public void leavingAndComingBackDuringTheStartChecksOnce() {
        device.start();
        device.reach(Terms.class).findViewById(R.id.buttonAccepta).performClick();
        device.reach(SplashScreen.class);
        device.run(500);
        device.stack.get(0).pause().stop();
        device.stack.get(0).restart().resume();
        device.reach(RegisterActivity.class);
        device.run(3000);
        assertEquals(1, device.reached.stream().filter(a -> a instanceof RegisterActivity).count());
    }

    @Test
    public void theTermsPageIsNotReloadedOverAndOver() {
        device.start();
        WebView page = device.reach(Terms.class).findViewById(R.id.myWebView);
        // the page finishes loading, then the reload that may follow finishes too
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, null);
        int reloads = shadowOf(page).getReloadInvocations();
        client.onPageFinished(page, null);
        assertEquals(reloads, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void refusingTheTermsGoesHome() {
        device.start();
        device.reach(Terms.class).findViewById(R.id.buttonRefuza).performClick();
        dialog("Sigur refuzati").findViewById(R.id.negativeButton).performClick();
        device.until(() -> device.outside.stream()
                .anyMatch(i -> i.hasCategory(Intent.CATEGORY_HOME)), 10);
    }

    @Test
    public void aDeviceLoggedInBeforeOpensTheMap() {
        loggedIn();
        device.stack.get(device.stack.size() - 1).pause().stop().destroy();
        newDevice();
        device.start();
        Map map = device.reach(Map.class);
        assertTrue(device.reached.stream().noneMatch(a -> a instanceof RegisterActivity));
        assertEquals("101", text(map, R.id.indicativ));
    }

    @Test
    public void theTextsOpenFromTheLoginScreen() {
        device.start();
        device.reach(Terms.class).findViewById(R.id.buttonAccepta).performClick();
        RegisterActivity login = device.reach(RegisterActivity.class);
        login.findViewById(R.id.legalInfo).performClick();
        Terms texts = device.reach(Terms.class);
        assertEquals(View.GONE, texts.findViewById(R.id.buttonAccepta).getVisibility());
        texts.findViewById(R.id.buttonRefuza).performClick();
        device.reach(RegisterActivity.class);
        login.findViewById(R.id.legalInfo2).performClick();
        assertEquals(View.GONE, device.reach(Terms.class).findViewById(R.id.layoutButoane).getVisibility());
    }
}
