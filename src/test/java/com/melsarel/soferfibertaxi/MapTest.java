/*
 * These tests log in the seeded driver and drive Map and the screens opened from its menu. They
 * check both what the screens show and what the server received or holds. Helpers open a menu item
 * by index, collect list rows through the adapter, wait for dialogs and date pickers, and wait
 * until this device's own position reaches the server. The server is static and shared by all
 * tests. Values that must not match an earlier test's data are therefore made unique from the
 * device id or the clock. Pushes go in through Device.push, and GPS fixes through Device.gps.
 */
package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The map, its menu screens, traffic events and the pushes it gets. */
public class MapTest extends AppTest {

    SharedPreferences prefs() {
        // This is the same "USER" file the app writes its settings and flags to.
        return device.app.getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    /** The Map menu, then its item. */
    void menu(Map map, int item) {
        map.findViewById(R.id.buttonmyMenu).performClick();
        // The menu is an alert dialog clicked by position. These tests use 0 Setari, 1 Documente,
        // 2 IstoricMesaje, 3 Statii, 5 PlatiOnline, 6 PlataCardActivity, 7 ReportAProblem and 8
        // MapDownload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The rows a list shows, once it shows some. */
    List<View> rows(Activity a, int id) {
        ListView list = a.findViewById(id);
        // Waits up to 20 seconds for a non-empty adapter. Each row is then built with getView and
        // no recycled view, so rows are returned even if the list has not laid them out.
        device.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    static String shown(View v) {
        return String.join(" | ", Device.texts(v));
    }

    /** Waits for the newest dialog of this type, then returns it. */
    <T extends Dialog> T latest(Class<T> type) {
        // Both conditions are needed: the newest dialog must be of the requested type and also
        // still showing.
        device.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 10);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    void pickDate(int year, int month, int day) {
        DatePickerDialog picker = latest(DatePickerDialog.class);
        // updateDate takes a zero-based month, so month 0 is January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the picker to close keeps the next latest call from returning this same
        // dialog.
        device.until(() -> !picker.isShowing(), 10);
    }

    /** Until this device has sent its position (the server may hold an older device's). */
    void online() {
        device.until(() -> server.lastRequest("update_position") != null
                && imei().equals(server.lastRequest("update_position").get("imei")), 20);
    }

    @Test
    public void settingsAreSavedAndReappliedWhenReopened() {
        Map map = loggedIn();
        menu(map, 0);
        Setari first = device.reach(Setari.class);
        ((CheckBox) first.findViewById(R.id.c_lumina)).setChecked(false);
        ((CheckBox) first.findViewById(R.id.c_rezolutie)).setChecked(false);
        ((CheckBox) first.findViewById(R.id.nightmode)).setChecked(true);
        ((SeekBar) first.findViewById(R.id.i_lumina)).setProgress(40);
        // button1 saves the settings and returns to Map, where the stored values are then checked.
        first.findViewById(R.id.button1).performClick();
        device.reach(Map.class);
        assertEquals("1", prefs().getString("alarma", null)); // none stored before: alarm 1 kept
        assertEquals("0", prefs().getString("c_lumina", null));
        assertEquals("0", prefs().getString("c_rezolutie", null));
        assertEquals("1", prefs().getString("nightmode", null));
        // The settings are stored as strings; the seek bar's 40 is kept as "40".
        assertEquals("40", prefs().getString("i_lumina", null));
        menu(map, 0);
        Setari again = device.reach(Setari.class);
        assertFalse(((CheckBox) again.findViewById(R.id.c_lumina)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.c_rezolutie)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.nightmode)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.alarm1)).isChecked());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.i_lumina)).getProgress());
        WindowManager.LayoutParams window = again.getWindow().getAttributes();
        // A brightness of 40 out of 100 is applied to the reopened window as 0.4.
        assertEquals(0.4f, window.screenBrightness, 0.001f);
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(12f, ((TextView) again.findViewById(R.id.alarm1)).getTextSize(), 0.01f);
    }

    @Test
    public void documentsAreSentWithTheAccountPasswordAndRefusedWithAWrongOne() {
        Map map = loggedIn();
        menu(map, 1);
        Documente docs = device.reach(Documente.class);
        int[] dates = {R.id.dataTransport, R.id.dataTaxi, R.id.dataAgreere, R.id.dataITP, R.id.dataAsigBP,
                R.id.dataMetrologie, R.id.dataRCA, R.id.dataROVIGNETA};
        // Next year keeps every date in the future. Entry i gets month i (zero-based) and day
        // 10+i, so i=0 shows year-01-10 and i=7 shows year-08-17.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        for (int i = 0; i < dates.length; i++) {
            docs.findViewById(dates[i]).performClick();
            pickDate(year, i, 10 + i);
            assertEquals(String.format("%d-%02d-%02d", year, i + 1, 10 + i), text(docs, dates[i]));
        }
        // The first six characters of the device id make the number unique to this install. This
        // requires an id of at least six characters.
        String nr = "TR-" + imei().substring(0, 6);
        type(docs, R.id.nrTransport, nr);
        type(docs, R.id.nrTaxi, "TX-4521");
        type(docs, R.id.dataParola, "gresita");
        docs.findViewById(R.id.buttonSalveaza).performClick();
        ((AlertDialog) dialog("Parola incorecta")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(docs.isFinishing());
        assertFalse(nr.equals(server.documents(imei()).get("nrTransport")));
        // The account's own password is read from the server. With it, the save goes through and
        // the screen returns to Map.
        type(docs, R.id.dataParola, server.password(EMAIL));
        docs.findViewById(R.id.buttonSalveaza).performClick();
        device.reach(Map.class);
        java.util.Map<String, String> held = server.documents(imei());
        assertEquals(nr, held.get("nrTransport"));
        assertEquals("TX-4521", held.get("nrTaxi"));
        assertEquals(year + "-01-10", held.get("dataTransport"));
        assertEquals(year + "-08-17", held.get("dataROVIGNETA"));
        // reopened, the screen shows what get_documents gives back
        menu(map, 1);
        Documente again = device.reach(Documente.class);
        for (int i = 0; i < dates.length; i++) {
            assertEquals(String.format("%d-%02d-%02d", year, i + 1, 10 + i), text(again, dates[i]));
        }
        assertEquals("TX-4521", text(again, R.id.nrTaxi));
    }

    @Test
    public void aDispatcherMessagePushedIsShownAndKeptInTheHistory() {
        Map map = loggedIn();
        // The device id makes the text unique, so a message from an earlier test cannot match it.
        String text = "Mergeti la Statia Gara, " + imei();
        // The server stores the message first, so the history screen has it to list after the
        // push.
        server.dispatcherMessage(imei(), text);
        device.push("message", "new_message", "text", text);
        dialog(text).findViewById(R.id.positiveButton).performClick();
        menu(map, 2);
        List<View> rows = rows(device.reach(IstoricMesaje.class), R.id.listMess);
        // The newest message is expected in the first row. The row's texts serve as the failure
        // message.
        assertTrue(shown(rows.get(0)), shown(rows.get(0)).contains(text));
    }

    @Test
    public void aProblemIsReportedAndAnEmptyOneRefused() {
        Map map = loggedIn();
        menu(map, 7);
        ReportAProblem report = device.reach(ReportAProblem.class);
        // The count is taken first, so an empty report can be shown to add nothing.
        int before = server.problems().size();
        // With no text, sending shows the NoProblem dialog instead of sending.
        report.findViewById(R.id.relativeLayout1).performClick();
        ((AlertDialog) dialog(report.getString(R.string.NoProblem))).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Half a second is allowed for any request to arrive before the count is compared.
        device.run(500);
        assertEquals(before, server.problems().size());
        String problem = "Nu primesc comenzi, " + imei();
        type(report, R.id.my_textmesaj, problem);
        report.findViewById(R.id.relativeLayout1).performClick();
        dialog(report.getString(R.string.YourReportHasBeenSent));
        // The server records a problem as the driver's indicativ, a colon, and the text.
        assertTrue(server.problems().contains(server.indicativ(imei()) + ": " + problem));
        // The sending dialog must be dismissed once the confirmation appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the sending dialog is gone", d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void aReportClosedWhileItsSendingFailsShowsNoErrorAfterwards() {
        Map map = loggedIn();
        menu(map, 7);
        ReportAProblem report = device.reach(ReportAProblem.class);
        type(report, R.id.my_textmesaj, "Nu primesc comenzi, " + imei());
        // The next report_a_problem request gets a null reply, which keeps the report pending
        // while the screen closes.
        server.replyOnce("report_a_problem", null);
        report.findViewById(R.id.relativeLayout1).performClick();
        dialog(report.getString(R.string.SendingMess));
        report.finish();   // the screen ends while the report is pending
        device.reach(Map.class);
        device.run(7000);   // past the attempt's next ticks
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String texts = shown(d.getWindow().getDecorView());
            // After Map is back, neither a sending dialog nor a NoInternetConnection dialog may
            // still be showing.
            assertFalse(texts, d.isShowing() && (d instanceof ProgressDialog || texts.contains(map.getString(R.string.NoInternetConnection))));
        }
    }

    @Test
    public void stationsAreListedWithTheOneTheDriverIsInMarked() {
        Map map = loggedIn();
        // The position must reach the server first, so the station the driver is in can be marked.
        online();
        menu(map, 3);
        List<View> rows = rows(device.reach(Statii.class), R.id.listView1);
        // Four stations are expected. Only "Stația Centru" is red, with distance "0.00"; every
        // other station is black.
        assertEquals(4, rows.size());
        for (View row : rows) {
            TextView name = row.findViewById(R.id.numeClient);
            boolean here = name.getText().toString().equals("Stația Centru");
            assertEquals(name.getText().toString(), here ? Color.RED : Color.BLACK, name.getCurrentTextColor());
            if (here) assertEquals("0.00", ((TextView) row.findViewById(R.id.dataComanda)).getText().toString());
        }
    }

    /** An order of this driver, paid online and closed now. */
    void paidOrder(String client, double amount) {
        // A fixed pickup point is used. The order is taken by this device, paid online (the true
        // argument), and closed, so it counts as one of today's online payments.
        String id = server.newOrder(client, "Strada 9 Mai", "", "", 46.5730, 26.9000, false);
        server.takeOrder(id, imei());
        server.clientPays(id, amount, true);
        server.closeOrder(id);
    }

    @Test
    public void onlinePaymentsBetweenTwoDatesWithTheirTotal() {
        Map map = loggedIn();
        paidOrder("Plata Unu", 23.5);
        paidOrder("Plata Doi", 12.25);
        menu(map, 5);
        PlatiOnline plati = device.reach(PlatiOnline.class);
        ((AlertDialog) dialog("Aveti de incasat")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<View> rows = rows(plati, R.id.listView1);
        assertTrue(rows.stream().anyMatch(r -> shown(r).contains("Plata Unu") && shown(r).contains("23.50RON")));
        assertTrue(rows.stream().anyMatch(r -> shown(r).contains("Plata Doi") && shown(r).contains("12.25RON")));
        double sum = 0;
        // The expected total is the sum of every shown row's amount with "RON" removed, so it
        // holds whatever payments the list shows.
        for (View r : rows) sum += Double.parseDouble(((TextView) r.findViewById(R.id.total)).getText().toString().replace("RON", ""));
        // Locale.US makes the expected total use a decimal point, for example "Total: 35.75 RON".
        assertEquals(String.format(java.util.Locale.US, "Total: %.2f RON", sum), text(plati, R.id.textTotal));
        // up to yesterday: none of today's
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        plati.findViewById(R.id.dataStop).performClick();
        pickDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // The time picker is accepted as shown. Because the end date is yesterday, none of the
        // payments closed today can fall in the range.
        latest(TimePickerDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        plati.findViewById(R.id.button).performClick();
        // button reloads the list for the new range. The test waits until the list is empty and
        // then expects a zero total.
        device.until(() -> ((ListView) plati.findViewById(R.id.listView1)).getAdapter().getCount() == 0, 20);
        assertEquals("Total: 0.00 RON", text(plati, R.id.textTotal));
    }

    @Test
    public void paymentsThatCannotBeReadShowTheErrorAndRetryLoadsThem() {
        Map map = loggedIn();
        paidOrder("Plata Trei", 8.75);
        // The reply has a total but no orders array. That makes the screen show the
        // NoInternetConnection dialog, and its positive button retries with a normal reply.
        server.replyOnce("get_online_history_new", "{\"totalDecont\":\"0\"}");   // no orders array
        menu(map, 5);
        PlatiOnline plati = device.reach(PlatiOnline.class);
        ((AlertDialog) dialog(plati.getString(R.string.NoInternetConnection))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) dialog("Aveti de incasat")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(rows(plati, R.id.listView1).stream().anyMatch(r -> shown(r).contains("Plata Trei")));
    }

    @Test
    public void aCardPaymentCodeForThePosition() {
        Map map = loggedIn();
        menu(map, 6);
        PlataCardActivity card = device.reach(PlataCardActivity.class);
        card.findViewById(R.id.generate_button).performClick();
        // The code is filled in by an asynchronous request, so the test waits for it.
        device.until(() -> text(card, R.id.cod_plata).length() > 0, 20);
        assertEquals(server.paymentCode(imei()), text(card, R.id.cod_plata));
        java.util.Map<String, String> asked = server.lastRequest("cod_plata");
        assertTrue(text(card, R.id.textView8).length() > 0);
        assertEquals(text(card, R.id.textView8), asked.get("street"));
        // The lat and long sent with cod_plata must be the device's GPS fix, and street must be
        // the address the screen shows.
        assertEquals(LAT, Double.parseDouble(asked.get("lat")), 1e-9);
        assertEquals(LON, Double.parseDouble(asked.get("long")), 1e-9);
    }

    static boolean hasTiles() {
        // Tiles are on the map exactly when a TileRendererLayer is among its layers.
        for (Layer l : Map.mMap.getLayerManager().getLayers()) if (l instanceof TileRendererLayer) return true;
        return false;
    }

    @Test
    public void theOfflineMapIsDownloadedAndShown() {
        Map map = loggedIn();
        // A new install shows no offline tiles until the download has run.
        assertFalse(hasTiles());
        menu(map, 8);
        device.reach(MapDownload.class);
        ((AlertDialog) dialog("Harta a fost descarcata!")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.reach(Map.class);
        File dir = new File(map.getFilesDir(), map.getString(R.string.map_directory));
        for (String f : new String[] {"edges", "geometry", "location_index", "names", "nodes",
                "nodes_ch_fastest_car_node", "properties", "shortcuts_fastest_car_node", "harta.map"}) {
            assertTrue(f, new File(dir, f).length() > 0);
        }
        device.until(MapTest::hasTiles, 10);
    }

    /** The event marker on the map at this place, or null. */
    static Eveniment marker(double lat, double lon) {
        for (Eveniment e : Map.evenimente) {
            // A marker counts only if its position matches within 1e-9 and it is still among the
            // map's layers. This lets a removed marker read as gone.
            if (Math.abs(e.myMarker.getLatLong().latitude - lat) < 1e-9 && Math.abs(e.myMarker.getLatLong().longitude - lon) < 1e-9
                    && Map.mMap.getLayerManager().getLayers().contains(e.myMarker)) return e;
        }
        return null;
    }

    @Test
    public void aTrafficEventReportedShowsAsAMarkerUntilItIsGone() {
        Map map = loggedIn();
        // The offset is up to 0.000999 degrees. For example, nanoTime % 1000 = 437 gives LAT +
        // 0.000437, so events kept on the server from earlier runs do not match.
        double lat = LAT + (System.nanoTime() % 1000) * 1e-6; // a place of this test's own
        device.gps(lat, LON);
        // The test waits until Map has taken the fix, so the report uses this position.
        device.until(() -> Map.current_location.getLatitude() == lat, 10);
        map.findViewById(R.id.alarma).performClick();
        device.reach(TraficEvent.class).findViewById(R.id.radar).performClick();
        device.reach(Map.class);
        // Each server event is read as {id, type, latitude, longitude}. The radar button must
        // produce type 2.
        double[] event = server.events().stream().filter(e -> e[2] == lat && e[3] == LON).findFirst().orElseThrow();
        assertEquals(2, (int) event[1]);
        device.until(() -> marker(lat, LON) != null, 10);
        assertEquals(R.drawable.radarl, marker(lat, LON).myResource);
        // Clearing the event on the server must make Map remove its marker within 10 seconds.
        server.clearEvent((int) event[0]);
        device.until(() -> marker(lat, LON) == null, 10);
    }

    @Test
    public void theMapFollowsTheGps() {
        Map map = loggedIn();
        device.gps(46.5730, 26.9220);
        device.until(() -> Map.current_location.getLatitude() == 46.5730, 10);
        // "5 m" comes from the accuracy that Device.gps sets. The map must also be centred on the
        // new fix.
        assertEquals("GPS: 5 m", text(map, R.id.GPS_prec));
        assertEquals(46.5730, Map.mMap.getModel().mapViewPosition.getCenter().latitude, 1e-9);
        assertEquals(26.9220, Map.mMap.getModel().mapViewPosition.getCenter().longitude, 1e-9);
    }

    @Test
    public void aNewOrderPushedOpensTheOfferWithItsDetails() {
        loggedIn();
        // The position must be on the server before the order is created, because the offer's
        // distance is measured from it.
        online();
        String id = server.newOrder("Ion Popescu", "Calea Mărășești 30", "B4", "scara 2", 46.5650, 26.9160, false);
        device.push("message", "new_command");
        ShowRequest offer = device.reach(ShowRequest.class);
        assertEquals(id, offer.getIntent().getStringExtra("Id"));
        assertEquals("Ion Popescu", text(offer, R.id.numeClient));
        assertEquals("Calea Mărășești 30, bloc B4", text(offer, R.id.adresa));
        assertEquals("KM: 0.64", text(offer, R.id.Static_Text1)); // from the driver's position
    }

    @Test
    public void aNewPushTokenReachesTheServer() {
        loggedIn();
        String token = "token-" + imei();
        // The token goes in through a newly created messaging service. It must reach the server
        // for this device id, after which Map.tokenChanged is false.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        device.until(() -> token.equals(server.token(imei())), 10);
        assertFalse(Map.tokenChanged);
    }

    @Test
    public void goingInactiveStopsThePositionsAndActiveAgainSendsThem() {
        Map map = loggedIn();
        online();
        map.findViewById(R.id.buttonStatus).performClick();
        // The status button stores inactiv "1" and online "false". That "false" is the value that
        // stops MyStartServiceReceiver from sending.
        assertEquals("1", prefs().getString("inactiv", null));
        assertEquals("false", prefs().getString("online", null));
        assertEquals(View.VISIBLE, map.findViewById(R.id.buttonDezactivat).getVisibility());
        // The first 2.5 seconds let any send already in flight finish. Five more seconds with the
        // very same last request then proves that no positions were sent while inactive.
        device.run(2500);
        java.util.Map<String, String> last = server.lastRequest("update_position");
        device.run(5000);
        assertSame(last, server.lastRequest("update_position"));
        map.findViewById(R.id.buttonDezactivat).performClick();
        // Becoming active removes inactiv and stores online "true", so positions are sent again
        // with status "1110".
        assertNull(prefs().getString("inactiv", null));
        assertEquals("true", prefs().getString("online", null));
        assertEquals(View.GONE, map.findViewById(R.id.buttonDezactivat).getVisibility());
        device.until(() -> server.lastRequest("update_position") != last, 10);
        assertEquals(imei(), server.lastRequest("update_position").get("imei"));
        assertEquals("1110", server.driverStatus(imei()));
        assertTrue(server.isOnline(imei()));
    }
}
