/*
 * Drives the order workflow end to end through AppTest's device and server helpers: offers pushed
 * as messages, bids and waiting, the active order screen, the taximeter's billing and the address
 * search dialogs. The helpers chain the steps. online waits for this device's position update and
 * for status 1110. offer pushes new_command and returns the ShowRequest. given takes the order for
 * this driver and returns the ShowCommand. free returns to Map with status 1110 again. The tests
 * advance time with device.run, poll with device.until, and find dialogs by their text or by a
 * view they contain.
 */
package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The offer, the waiting, the active order, the taximeter, the address search. */
public class OrderTest extends AppTest {

    /**
     * Pickup point of most orders; the offer test expects "KM: 0.33" from it.
     */
    static final double OLAT = 46.5660, OLON = 26.9100;   // Calea Marasesti, 330 m south of the driver

    /** Logged in, on the map, online and free at the server (the account may come from an earlier device). */
    Map online() {
        Map map = loggedIn();
        // Matching the imei stops an update_position sent by another device on the same account
        // from ending the wait.
        device.until(() -> server.lastRequest("update_position") != null
                && imei().equals(server.lastRequest("update_position").get("imei")), 20);
        // Every test that calls online therefore starts on the map with the driver at status 1110.
        free();
        return map;
    }

    /** The order pushed as the device delivers it: Map asks get_request and shows the offer. */
    ShowRequest offer() {
        // The push names only the message type; the order's fields come from the request Map sends
        // afterwards.
        device.push("message", "new_command");
        return device.reach(ShowRequest.class);
    }

    /** Back on the map, free again at the server. */
    void free() {
        device.reach(Map.class);
        // The tests treat status 1110 as free. It is polled because the screen change and the
        // server update both arrive later.
        device.until(() -> "1110".equals(server.driverStatus(imei())), 15);
    }

    String canceled() {
        // Reads the first static text of the cancel screen: either the taken-by text or the
        // OrderCanceled string.
        return text(device.reach(RequestCanceled.class), R.id.Static_Text1);
    }

    @Test
    public void anOfferIsRefusedTakenByAnotherCancelledOrAcceptedWhenItsTimeRunsOut() {
        online();
        // newOrder takes the client, street, block, details, pickup latitude and longitude, and a
        // flag that the SOS test sets to true.
        String id = server.newOrder("Ion Pop", "Strada Oituz", "B2", "scara 1", OLAT, OLON, false);
        ShowRequest r = offer();
        assertEquals("Ion Pop", text(r, R.id.numeClient));
        assertEquals("Strada Oituz, bloc B2", text(r, R.id.adresa));
        assertEquals("Detalii: scara 1", text(r, R.id.detalii));
        // 330 m to the pickup shows as kilometres with two decimals.
        assertEquals("KM: 0.33", text(r, R.id.Static_Text1));
        // Status 1111 holds while the offer is on screen; refusing must bring back 1110.
        device.until(() -> "1111".equals(server.driverStatus(imei())), 10);
        r.findViewById(R.id.buttonRefuza).performClick();
        free();
        // The refusal reaches the server as skip_request naming the offered id.
        assertEquals(id, server.lastRequest("skip_request").get("id"));

        id = server.newOrder("Ana", "Strada Oituz", "", "", OLAT, OLON, false);
        offer();
        server.addDriver("imei-117", "117", 46.6000, OLON);    // 3.78 km away: 8 minutes
        server.takeOrder(id, "imei-117");
        device.push("message", "check_request4");
        // The taker's callsign and its 8-minute figure, worked out from its distance, appear in
        // the cancel text.
        assertEquals("Comanda preluata de indicativul 117 in 8 minute", canceled());
        free();

        id = server.newOrder("Dan", "Strada Oituz", "", "", OLAT, OLON, false);
        offer();
        server.clientCancels(id);
        // The same check_request4 push shows the OrderCanceled string when the client cancelled
        // rather than another driver taking the order.
        device.push("message", "check_request4");
        assertEquals(device.app.getString(R.string.OrderCanceled), canceled());
        free();

        id = server.newOrder("Eva", "Strada Oituz", "", "", OLAT, OLON, false);
        offer();
        device.stack.get(device.stack.size() - 1).recreate();   // the phone turned: the offer is shown anew
        r = (ShowRequest) device.top();
        // After 5000 of device time the countdown in textView3 must read below 12, which shows it
        // keeps running on the recreated screen.
        device.run(5000);
        assertTrue(Integer.parseInt(text(r, R.id.textView3)) < 12);
        device.reach(ShowWaiting.class);
        // The offer was left unanswered, yet the server holds a bid of 4 for this driver, so the
        // running-out countdown answered it.
        assertEquals("4", server.bids(id).get(imei()).toString());
        device.run(2000);
        // Exactly one ShowWaiting is reached in the whole run, so the recreated offer does not
        // open a second waiting screen.
        assertEquals(1, device.reached.stream().filter(a -> a instanceof ShowWaiting).count());
    }

    /** The dispatch gives the offered order to this driver, who answers the offer: ShowCommand. */
    ShowCommand given(String id) {
        ShowRequest r = offer();
        // The order is taken for this driver before the bid, so the check after waiting finds it
        // and opens ShowCommand.
        server.takeOrder(id, imei());
        r.findViewById(R.id.minute2).performClick();
        device.reach(ShowWaiting.class);
        // check_request41 is the push that the waiting screen answers by checking the order.
        device.push("message", "check_request41");
        return device.reach(ShowCommand.class);
    }

    @Test
    public void waitingEndsWhenAnotherDriverGetsTheOrderOrOpensItWithItsDetailsOnceTaken() {
        online();
        String lost = server.newOrder("Ana", "Strada Oituz", "", "", OLAT, OLON, false);
        offer().findViewById(R.id.minute4).performClick();
        device.reach(ShowWaiting.class);
        device.until(() -> server.bids(lost).containsKey(imei()), 10);
        // The minute4 button's bid is stored as 4.
        assertEquals(4, (int) server.bids(lost).get(imei()));
        server.addDriver("imei-117", "117", 46.6000, OLON);    // 3.78 km away: 8 minutes
        server.takeOrder(lost, "imei-117");
        device.push("message", "check_request41");
        // check_request41 shows the same taken-by text on the waiting screen as check_request4
        // does on the offer.
        assertEquals("Comanda preluata de indicativul 117 in 8 minute", canceled());
        free();

        String late = server.newOrder("Eva", "Strada Oituz", "", "", OLAT, OLON, false);
        ShowRequest r = offer();
        server.takeOrder(late, "imei-117");      // taken before the driver answers: no bid is acknowledged
        r.findViewById(R.id.minute4).performClick();
        device.reach(ShowWaiting.class);
        device.push("message", "check_request41");
        // Only reaching the cancel screen matters here, not its text.
        canceled();
        free();
        // This keeps the last get_command request object. assertSame two seconds later proves that
        // no further get_command was sent once the waiting screen closed.
        java.util.Map<String, String> lastBid = server.lastRequest("get_command");
        device.run(2000);
        assertSame(lastBid, server.lastRequest("get_command"));   // the closed waiting screen bids no more

        String id = server.newOrder("Ion Pop", "Strada Oituz", "B2", "scara 1", OLAT, OLON, false);
        // The third argument at 1 brings the card-payment notice and the fifth adds the 5 RON
        // tips, as the assertion on adresa shows.
        server.orderOptions(id, "12", 1, 0, 5, false, 0, 0);
        offer().findViewById(R.id.minute6).performClick();
        device.reach(ShowWaiting.class);
        device.until(() -> server.bids(id).containsKey(imei()), 10);
        // Status 1112 holds while a bid waits.
        device.until(() -> "1112".equals(server.driverStatus(imei())), 10);
        device.push("message", "check_request41");
        device.run(2000);
        // A check made before the order is taken leaves the waiting screen open.
        assertTrue(device.top() instanceof ShowWaiting);
        server.takeOrder(id, imei());
        server.replyOnce("check_request4", "{\"driver_uuid\":\"" + imei() + "\"}");   // without the order's fields
        // The first check gets only driver_uuid, so the waiting screen stays open. The second push
        // gets the full reply and opens the order.
        device.push("message", "check_request41");
        device.run(1000);
        device.push("message", "check_request41");
        ShowCommand c = device.reach(ShowCommand.class);
        assertEquals("Ion Pop", text(c, R.id.numeClient));
        assertEquals("Plata cu CARD - se foloseste TAXIMETRUL\nStrada Oituz, bloc B2, scara 1, TIPS:5RON",
                text(c, R.id.adresa));
        // Acknowledging the card notice reveals the payment layout.
        dialog("Plata cu CARD - se foloseste TAXIMETRUL").findViewById(R.id.positiveButton).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.LayoutPayment).getVisibility());
        // Once the order is open the server's status becomes 10.
        device.until(() -> "10".equals(server.driverStatus(imei())), 10);
    }

    /** The app started again, as after a reboot: SplashScreen's check gives the account's rights (pass back). */
    Map restarted() {
        // The top activity goes through pause, stop and destroy before newDevice replaces the
        // device, as in a real shutdown.
        device.stack.get(device.stack.size() - 1).pause().stop().destroy();
        newDevice();
        device.start();
        Map map = device.reach(Map.class);
        device.until(() -> server.isOnline(imei()), 20);
        free();
        return map;
    }

    /**
     * Only an AlertDialog has typed buttons. which is DialogInterface.BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL, and any other dialog fails the cast.
     */
    static void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
    }

    @Test
    public void anOrderIsPassedBackAnotherIsConfirmedPickedUpAndClosedAndARunningOneResumes() {
        online();
        restarted();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        // Passing back asks for confirmation through a dialog; its negative button closes it, and
        // the server then records "passed back".
        given(id).findViewById(R.id.buttonPaseaza).performClick();
        dialog("Comanda a fost intoarsa in dispecerat.").findViewById(R.id.negativeButton).performClick();
        free();
        assertEquals("passed back", server.orderState(id));

        String id2 = server.newOrder("Ana Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        ShowCommand c = given(id2);
        device.until(() -> "acknowledged".equals(server.orderState(id2)), 10);
        View pass = c.findViewById(R.id.buttonPaseaza);
        assertEquals(View.VISIBLE, pass.getVisibility());
        // The pass-back button shows only for a short time after acknowledgement; it must be gone
        // within 6.
        device.until(() -> pass.getVisibility() == View.GONE, 6);
        Button close = c.findViewById(R.id.buttonInchideComanda);
        // While the close button still counts down, clicking it does nothing: half a second later
        // ShowCommand is still on top.
        assertTrue(close.getText().toString().startsWith("Liber (00:"));
        close.performClick();
        device.run(500);
        assertTrue(device.top() instanceof ShowCommand);
        Button confirm = c.findViewById(R.id.confirma_comanda);
        confirm.performClick();
        device.until(() -> "confirmed".equals(server.orderState(id2)), 10);
        assertEquals("Client Preluat", confirm.getText().toString());
        c.findViewById(R.id.buttonNavigatie).performClick();
        // device.outside collects the intents sent out of the app. The first one is the navigation
        // intent to the pickup's coordinates.
        device.until(() -> !device.outside.isEmpty(), 5);
        assertEquals("google.navigation:q=" + OLAT + "," + OLON, device.outside.get(0).getData().toString());
        confirm.performClick();
        device.until(() -> "client picked up".equals(server.orderState(id2)), 10);
        // After the pickup, confirm becomes a destination search; that dialog is cancelled here.
        assertEquals("Cauta adresa", confirm.getText().toString());
        confirm.performClick();
        dialogWith(R.id.buttonJudete).findViewById(R.id.btncancel).performClick();
        // Once the countdown is over, the close button reads plain "Liber" and closes the order.
        device.until(() -> close.getText().toString().equals("Liber"), 5);
        close.performClick();
        free();
        device.until(() -> "closed".equals(server.orderState(id2)), 10);
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        // After closing, ShowCommand no longer listens for location updates.
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().stream().noneMatch(l -> l instanceof ShowCommand));

        // the order screen kept as running (its isRuning flag) opens without the countdown
        SharedPreferences running = device.app.getSharedPreferences("prefIsRuning", Context.MODE_PRIVATE);
        // commit writes at once, so the flag is set before the next order opens.
        running.edit().putInt("isRuning", 1).commit();
        String id3 = server.newOrder("Dan Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        c = given(id3);
        // With the flag set, the close button has no countdown and confirm already shows the
        // pickup step.
        assertEquals("Liber", text(c, R.id.buttonInchideComanda));
        assertEquals("Client Preluat", text(c, R.id.confirma_comanda));
        c.findViewById(R.id.buttonInchideComanda).performClick();
        free();
        // Closing resets the flag to 0. The -1 default would show if the key had been removed.
        assertEquals(0, running.getInt("isRuning", -1));
    }

    @Test
    public void theClientWritesTheDispatchWritesTheCardPaymentIsFollowedAndTheClientCancels() {
        online();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        // The card option set to 1 brings the "se foloseste TAXIMETRUL" notice that is
        // acknowledged next.
        server.orderOptions(id, "", 1, 0, 0, false, 0, 0);
        ShowCommand c = given(id);
        dialog("se foloseste TAXIMETRUL").findViewById(R.id.positiveButton).performClick();
        c.findViewById(R.id.confirma_comanda).performClick();   // ends the looping alarm
        server.clientWrites(id, "Sunt la poarta");
        // new_client_message pops the client's text in a dialog; btncancel only dismisses it.
        device.push("message", "new_client_message");
        Dialog d = dialog("Mesaj de la client: Sunt la poarta");
        d.findViewById(R.id.btncancel).performClick();
        c.findViewById(R.id.buttonTrimiteMesaj).performClick();
        d = dialog("Mesaj catre client:");
        ((EditText) d.findViewById(R.id.etsearch)).setText("Ajung imediat");
        d.findViewById(R.id.btntrimite).performClick();
        dialog("Mesajul a fost trimis.");
        // The text typed in etsearch reaches the server as the only message to this client.
        assertEquals(List.of("Ajung imediat"), server.messagesToClient(id));

        server.dispatcherMessage(imei(), "Drum inchis pe Oituz");
        device.push("message", "new_message");
        // A dispatcher message arrives on the new_message push and is dismissed with the negative
        // button.
        click(dialog("Drum inchis pe Oituz"), DialogInterface.BUTTON_NEGATIVE);

        server.clientPays(id, 25.5, false);
        // A failed payment and then a successful one of 25.5 each update textPayment, shown with
        // two decimals.
        device.until(() -> text(c, R.id.textPayment).equals("TOTAL: 25.50RON - Eroare Plata"), 15);
        server.clientPays(id, 25.5, true);
        device.until(() -> text(c, R.id.textPayment).equals("TOTAL: 25.50RON - Plata Efectuata"), 15);
        dialog("Plata de 25.50 RON a fost efectuata.").findViewById(R.id.positiveButton).performClick();

        server.clientWrites(id, "Doresc anularea comenzii");
        device.push("message", "new_client_message");
        // A client message offers a cancel button in its dialog, which asks for confirmation
        // before the server marks the order cancelled.
        dialog("Doresc anularea comenzii").findViewById(R.id.buttonAnuleazaComanda).performClick();
        click(dialog("Sigur anulati comanda"), DialogInterface.BUTTON_POSITIVE);
        free();
        assertEquals("cancelled", server.orderState(id));
    }

    @Test
    public void anSosOrderOpensAtOnceAndFollowsThePositionOfTheDriverInNeed() {
        online();
        // The final true makes this an SOS order. Its new_SOScommand push skips the offer and
        // opens ShowCommand directly.
        String id = server.newOrder("Indicativ 117", "Strada Oituz", "", "", OLAT, OLON, true);
        device.push("message", "new_SOScommand");
        ShowCommand c = device.reach(ShowCommand.class);
        assertEquals("Indicativ 117", text(c, R.id.numeClient));
        device.until(() -> "acknowledged".equals(server.orderState(id)), 10);
        c.findViewById(R.id.confirma_comanda).performClick();
        server.sosPosition(id, 46.5730, 26.9220);
        device.run(4000);   // new_sosposition is asked every 3 s
        c.findViewById(R.id.buttonNavigatie).performClick();
        device.until(() -> !device.outside.isEmpty(), 5);
        // Navigation now targets the SOS position, not the order's pickup, with each coordinate
        // printed in Double's shortest form.
        assertEquals("google.navigation:q=46.573,26.922", device.outside.get(0).getData().toString());
    }

    @Test
    public void theRouteToTheClientIsDrawnOnTheDownloadedGraphUntilThePickUp() {
        Map map = online();
        map.findViewById(R.id.buttonmyMenu).performClick();
        // Menu item 8 opens the map download screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        device.reach(MapDownload.class);
        click(dialog("Harta a fost descarcata!"), DialogInterface.BUTTON_POSITIVE);
        device.reach(Map.class);
        // The pickup differs from the driver's position, so the route has something to connect.
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", 46.5730, 26.9040, false);
        ShowCommand c = given(id);
        Button confirm = c.findViewById(R.id.confirma_comanda);
        confirm.performClick();
        Layers layers = Map.mMap.getLayerManager().getLayers();
        // Up to 10 rounds, each advancing 2100 and sending a new position at the driver's LAT,
        // LON, until a route appears.
        for (int i = 0; i < 10 && route(layers) == null; i++) {
            device.run(2100);
            device.gps(LAT, LON);
        }
        Polyline line = route(layers);
        // The route is drawn in opaque green.
        assertEquals(0xFF00FF00, line.getPaintStroke().getColor());
        List<LatLong> points = line.getLatLongs();
        assertTrue(points.size() > 2);
        assertEquals(LAT, points.get(0).latitude, 0.001);
        assertEquals(46.5730, points.get(points.size() - 1).latitude, 0.001);
        assertEquals(26.9040, points.get(points.size() - 1).longitude, 0.001);
        List<LatLong> markers = new ArrayList<>();
        for (Layer l : layers) {
            // Leaving out the rotating marker keeps the two plain markers, the driver's position
            // and then the pickup, in layer order.
            if (l instanceof Marker && !(l instanceof RotableMarker)) {
                markers.add(((Marker) l).getLatLong());
            }
        }
        assertEquals(List.of(new LatLong(LAT, LON), new LatLong(46.5730, 26.9040)), markers);
        confirm.performClick();   // Client Preluat
        // The second confirm, the pickup, removes the route.
        assertEquals(null, route(layers));
    }

    @Test
    public void anOrderOpensWithItsDetailsAndTheMeterFollowsGpsWhenTheLocationPermissionIsWithdrawnThenGiven() {
        // Allows the overlay permission that the taximeter's floating view needs.
        ShadowSettings.setCanDrawOverlays(true);
        online();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        shadowOf(device.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShowCommand c = given(id);
        assertEquals("Ion Pop", text(c, R.id.numeClient));
        c.findViewById(R.id.confirma_comanda).performClick();
        device.until(() -> "confirmed".equals(server.orderState(id)), 10);
        c.findViewById(R.id.bTaximetru).performClick();     // the meter cannot ask for GPS yet
        device.run(300);
        shadowOf(device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        c.findViewById(R.id.bTaximetru).performClick();
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        // Once permission is granted, a second press starts the meter, which registers
        // TaximetruNou for location updates.
        device.until(() -> shadowOf(lm).getRequestLocationUpdateListeners().stream()
                .anyMatch(l -> l instanceof TaximetruNou), 10);
    }

    static Polyline route(Layers layers) {
        // The first Polyline in layer order, or null when there is none; the route test uses null
        // both as its loop condition and as the after-pickup check.
        for (Layer l : layers) {
            if (l instanceof Polyline) {
                return (Polyline) l;
            }
        }
        return null;
    }

    /** The stand-in's tariff at this hour (town.tsv): per km, per hour of waiting, start fee. */
    static double[] tariff() {
        int hour = java.time.LocalTime.now().getHour();
        // The day rate applies from hour 6 inclusive to 22 exclusive: hour 21 gives
        // 2.49/24.90/2.49, while hours 22 and 5 give 2.99/29.90/2.99.
        return hour >= 6 && hour < 22 ? new double[] {2.49, 24.90, 2.49} : new double[] {2.99, 29.90, 2.99};
    }

    @Test
    public void theTaximeterBillsADeliveryByDistanceAndWaitingAndSendsItsTotalAgainWhenRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        online();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        server.orderOptions(id, "", 0, 0, 5, false, 46.5610, 26.9040);   // products from a shop, 5 RON tips
        ShowCommand c = given(id);
        Button confirm = c.findViewById(R.id.confirma_comanda);
        confirm.performClick();
        // For a products order the first confirm switches the button to the products step.
        assertEquals("Produse Preluate", confirm.getText().toString());
        confirm.performClick();
        click(dialog("Sigur ati luat produsele din comision?"), DialogInterface.BUTTON_POSITIVE);
        device.until(() -> "products picked up".equals(server.orderState(id)), 10);
        // Once the products are confirmed, the confirm button is hidden.
        assertEquals(View.GONE, confirm.getVisibility());
        c.findViewById(R.id.bTaximetru).performClick();
        assertEquals(View.VISIBLE, TaximetruNou.mFloatingView.getVisibility());
        device.run(300);
        // A position sent before starting makes latitude_start equal LAT.
        device.gps(LAT, LON);
        device.run(300);
        TaximetruNou.expandedView.performClick();
        device.until(() -> server.lastRequest("start_taximetru") != null
                && id.equals(server.lastRequest("start_taximetru").get("order_id")), 10);
        assertEquals(String.valueOf(LAT), server.lastRequest("start_taximetru").get("latitude_start"));
        double[] t = tariff();
        // At start the rate shows per hour and the total shows only the start fee.
        assertEquals(String.format("%.2f RON/H", t[1]), text(TaximetruNou.mFloatingView, R.id.tarifTaximetru));
        assertEquals(String.format("%.2f RON", t[2]), text(TaximetruNou.mFloatingView, R.id.totalTaximetru));
        // Each position is 0.0015 degrees further north, 0.006 in all, about 0.67 km.
        for (int i = 1; i <= 4; i++) {      // 4 x 167 m, 2 s apart: billed by distance
            device.run(2100);
            device.gps(LAT + i * 0.0015, LON);
        }
        assertEquals(String.format("%.2f RON/Km", t[0]), text(TaximetruNou.mFloatingView, R.id.tarifTaximetru));
        for (int i = 0; i < 2; i++) {       // standing: billed by waiting
            device.run(2100);
            device.gps(LAT + 0.006, LON);
        }
        device.run(300);
        // The first stop_taximetru fails, which brings the "Eroare trimitere TOTAL" dialog.
        // Confirming it resends, and only then does the server hold a total.
        server.failNextStop();
        TaximetruNou.expandedView.performClick();
        click(dialog("Sigur incheiati cursa?"), DialogInterface.BUTTON_POSITIVE);
        click(dialog("Eroare trimitere TOTAL"), DialogInterface.BUTTON_POSITIVE);
        device.until(() -> server.orderTotal(id) > 0, 10);
        java.util.Map<String, String> stop = server.lastRequest("stop_taximetru");
        double km = num(stop, "totalKM"), time = num(stop, "totalTime"), total = num(stop, "total");
        assertEquals(0.67 * 1.10, km, 0.03);    // the 10 % commission is folded into distance and time
        // Judging by the formula checked below, totalTime is in seconds: roughly two 2.1 s waits
        // plus slack, times 1.10.
        assertTrue(time >= 4 * 1.10 && time <= 7 * 1.10);
        // Distance net of the 19 % VAT, rounded to cents. For example 0.737 km at 2.49 is 1.835,
        // divided by 1.19 gives 1.54.
        assertEquals(Math.round(km * t[0] / 1.19 * 100) / 100.0, num(stop, "totalMersFTVA"), 0.001);
        // The VAT part is 19 % of the net part: 1.54 times 19 rounds to 29, which gives 0.29.
        assertEquals(Math.round(num(stop, "totalMersFTVA") * 19) / 100.0, num(stop, "totalMersTVA"), 0.001);
        // The hourly rate divided by 3600 gives a per-second charge, taken net of VAT and rounded
        // to cents. For example 5 s at 24.90 gives 0.0346, divided by 1.19 gives 0.03.
        assertEquals(Math.round(time * t[1] / 119 / 0.36) / 100.0, num(stop, "totalStatFTVA"), 0.001);
        assertEquals(Math.round(num(stop, "totalStatFTVA") * 19) / 100.0, num(stop, "totalStatTVA"), 0.001);
        assertEquals(5.0, num(stop, "tips"), 0);
        assertEquals(5.0, num(stop, "tipsFTVA") + num(stop, "tipsTVA"), 0.001);
        // The total is the start fee plus the tips plus the net and VAT parts of both distance and
        // waiting.
        assertEquals(t[2] + 5 + num(stop, "totalMersFTVA") + num(stop, "totalMersTVA")
                + num(stop, "totalStatFTVA") + num(stop, "totalStatTVA"), total, 0.001);
        // The commission is 10 % of the total, rounded to cents: a total of 10.37 gives 1.04.
        assertEquals(Math.round(total * 10) / 100.0, num(stop, "sumaComision"), 0.001);
        // With the payment option at 0 nothing is charged to the card.
        assertEquals(0, num(stop, "sumaCard"), 0);
        assertEquals(total, server.orderTotal(id), 0.001);
        assertEquals(String.format("TOTAL: %.2f RON", total), text(TaximetruNou.mFloatingView, R.id.totalTaximetru));
    }

    static double num(java.util.Map<String, String> request, String key) {
        // A missing key gives null, which makes parseDouble throw a NullPointerException.
        return Double.parseDouble(request.get(key));
    }

    static String text(View v, int id) {
        // Fails with ClassCastException when the view is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The shown dialog holding this view. */
    Dialog dialogWith(int id) {
        // The single-slot array lets the lambda store its result. When several dialogs match, the
        // last one in getShownDialogs order wins, and isShowing skips dismissed dialogs that are
        // still listed.
        Dialog[] found = {null};
        device.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 10);
        return found[0];
    }

    /** Picks the item at this place of the county or city list. */
    static void pick(AutoCompleteTextView list, int position) {
        list.requestFocus();
        // The list's item listener is called directly with a null parent and id 0, so only the
        // position and the view carry the choice.
        list.getOnItemClickListener().onItemClick(null, list, position, 0);
    }

    /** The names that the list shows. */
    static List<String> items(AutoCompleteTextView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with a throwaway parent and its text1 is read,
            // so the names are what the rows display.
            names.add(text(list.getAdapter().getView(i, null, new LinearLayout(list.getContext())), R.id.text1));
        }
        return names;
    }

    @Test
    public void anAddressIsFoundByCountyCityStreetAndNumberWithItsFareEstimates() {
        Map map = online();
        map.findViewById(R.id.SearchAddr).performClick();
        Dialog search = dialogWith(R.id.buttonJudete);
        Button county = search.findViewById(R.id.buttonJudete), city = search.findViewById(R.id.buttonOrase);
        // Waits for the cities request and the default "Oras" label before the county picker is
        // touched.
        device.until(() -> server.lastRequest("orase") != null && "Oras".equals(city.getText().toString()), 10);
        county.performClick();
        AutoCompleteTextView counties = search.findViewById(R.id.autocomplete_judete);
        assertEquals(List.of("Bacău", "Neamț", "Iași", "Suceava", "Vaslui"), items(counties));
        pick(counties, 1);
        assertEquals("Neamț", county.getText().toString());
        // Choosing a county fills in its first city on its own.
        device.until(() -> "Piatra Neamț".equals(city.getText().toString()), 10);
        city.performClick();
        AutoCompleteTextView cities = search.findViewById(R.id.autocomplete_orase);
        assertEquals(List.of("Piatra Neamț", "Roman", "Târgu Neamț"), items(cities));
        pick(cities, 1);
        assertEquals("Roman", city.getText().toString());
        ((EditText) search.findViewById(R.id.strsearch)).setText("Strada Oituz");
        ((EditText) search.findViewById(R.id.nrsearch)).setText("50");
        search.findViewById(R.id.btntrimite).performClick();
        Dialog estimate = dialog("Distanta:");
        assertEquals("46.567", server.lastRequest("estimare_cost").get("latitudine"));
        assertEquals("26.904", server.lastRequest("estimare_cost").get("longitudine"));
        double km = 0.51;   // from the driver (46.5690, 26.9100) to Strada Oituz 50 (46.5670, 26.9040)
        // Both rates are shown with their costs. By day 0.51 × 2.49 + 2.49 gives 3.76, by night
        // 0.51 × 2.99 + 2.99 gives 4.51.
        assertEquals(String.format("Distanta: %.2fKm\nTarif: Zi: 2.49RON\tNoapte: 2.99RON\nPornire: Zi: 2.49RON\tNoapte: 2.99RON"
                + "\nCOST: Zi: %.2fRON\tNoapte: %.2fRON\n", km, km * 2.49 + 2.49, km * 2.99 + 2.99), message(estimate));
        assertEquals("Strada Oituz, 50, Roman, Neamț", title(estimate));
        click(estimate, DialogInterface.BUTTON_NEGATIVE);

        map.findViewById(R.id.SearchAddr).performClick();
        search = dialogWith(R.id.buttonJudete);
        ((EditText) search.findViewById(R.id.strsearch)).setText("Strada Nicaieri");
        search.findViewById(R.id.btntrimite).performClick();
        // A street that cannot be located brings the EroareLocatie dialog, and the search dialog
        // stays open for another try.
        click(dialog(map.getString(R.string.EroareLocatie)), DialogInterface.BUTTON_POSITIVE);
        ((EditText) search.findViewById(R.id.strsearch)).setText("Strada Oituz");
        ((EditText) search.findViewById(R.id.nrsearch)).setText("50");
        search.findViewById(R.id.btncard).performClick();
        estimate = dialog("COST:");
        double t = tariff()[0];
        // The card button shows only the current tariff with 2 % added. By day (0.51 × 2.49 +
        // 2.49) × 1.02 gives 3.84.
        assertEquals(String.format("Tarif: %.2fRON\nPornire: %.2fRON\nCOST: %.2fRON\n", t, t, (km * t + t) * 1.02),
                message(estimate));
        click(estimate, DialogInterface.BUTTON_NEGATIVE);
        device.run(1000);   // the search's task ends (AsyncTasks run one at a time)
    }

    @Test
    public void thePickersOpenEmptyWhenTheCountiesCannotBeRead() {
        Map map = loggedIn();
        // The counties request answers "null" once, so the county list cannot be read.
        server.replyOnce("judete", "null");
        map.findViewById(R.id.SearchAddr).performClick();
        Dialog search = dialogWith(R.id.buttonJudete);
        // Loading counts as done once no shown dialog contains the text "Incarca".
        java.util.function.BooleanSupplier loaded = () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && Device.texts(d.getWindow().getDecorView()).toString().contains("Incarca"));
        device.until(loaded, 10);
        search.findViewById(R.id.buttonOrase).performClick();
        search.findViewById(R.id.autocomplete_orase).requestFocus();
        search.findViewById(R.id.renuntao).performClick();
        search.findViewById(R.id.buttonJudete).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.judeteView).getVisibility());
        search.findViewById(R.id.renuntaj).performClick();
        // Opening and cancelling each picker brings the main search view back, even with empty
        // lists.
        assertEquals(View.VISIBLE, search.findViewById(R.id.Principal).getVisibility());
        device.until(loaded, 10);   // the cities of no county
    }

    @Test
    public void aFareEstimateLeftWithBackLetsTheNextSearchRun() {
        Map map = loggedIn();
        // Two rounds: the second search runs only if leaving the first estimate with back released
        // the search.
        for (int i = 0; i < 2; i++) {
            map.findViewById(R.id.SearchAddr).performClick();
            Dialog search = dialogWith(R.id.buttonJudete);
            ((EditText) search.findViewById(R.id.strsearch)).setText("Strada Oituz");
            search.findViewById(R.id.btntrimite).performClick();
            dialog("Distanta:").onBackPressed();
        }
        device.run(1000);   // the search's task ends
    }

    static String message(Dialog d) {
        // The message view of an AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String title(Dialog d) {
        // The title comes from the Robolectric shadow.
        return shadowOf((AlertDialog) d).getTitle().toString();
    }

    @Test
    public void aTrafficEventReportedNearTheOrderShowsAsABannerOnIt() {
        online();
        ShowCommand c = given(server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false));
        c.findViewById(R.id.confirma_comanda).performClick();
        // The alarm button opens the traffic event screen, where "inchis" is reported.
        c.findViewById(R.id.alarma).performClick();
        device.reach(TraficEvent.class).findViewById(R.id.inchis).performClick();
        device.reach(ShowCommand.class);
        LinearLayout banners = c.findViewById(R.id.containerEvent);
        // The reported event comes back as the street_event3 banner in containerEvent on the order
        // screen.
        device.until(() -> Device.texts(banners).contains(c.getString(R.string.street_event3)), 15);
    }
}
