package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;

import java.util.List;

/** Jobs 18 and 20 to 24: the offer, the waiting, the active order, the taximeter, the address search. */
public class OrderTest extends AppTest {

    static final double OLAT = 46.5660, OLON = 26.9100;   // Calea Marasesti, 330 m south of the driver

    /** The taximeter service lives in statics: end it as the system ends a process. */
    @After
    public void endServices() {
        for (Service s : device.services) {
            s.onDestroy();
        }
    }

    /** Logged in, on the map, online at the server. */
    Map online() {
        Map map = loggedIn();
        device.until(() -> server.isOnline(imei()), 20);
        return map;
    }

    /** The order pushed as the device delivers it: Map asks get_request and shows the offer. */
    ShowRequest offer() {
        device.push("message", "new_command");
        return device.reach(ShowRequest.class);
    }

    /** Back on the map, free again at the server. */
    void free() {
        device.reach(Map.class);
        device.until(() -> "1110".equals(server.driverStatus(imei())), 15);
    }

    String canceled() {
        RequestCanceled c = device.reach(RequestCanceled.class);
        return text(c, R.id.Static_Text1);
    }

    @Test
    public void anOfferIsRefusedTakenByAnotherCancelledOrAcceptedWhenItsTimeRunsOut() {
        online();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "B2", "scara 1", OLAT, OLON, false);
        ShowRequest r = offer();
        assertEquals("Ion Pop", text(r, R.id.numeClient));
        assertEquals("Strada Oituz, bloc B2", text(r, R.id.adresa));
        assertEquals("Detalii: scara 1", text(r, R.id.detalii));
        assertEquals("KM: 0.33", text(r, R.id.Static_Text1));
        device.until(() -> "1111".equals(server.driverStatus(imei())), 10);
        r.findViewById(R.id.buttonRefuza).performClick();
        free();
        assertEquals(id, server.lastRequest("skip_request").get("id"));

        id = server.newOrder("Ana", "Strada Oituz", "", "", OLAT, OLON, false);
        offer();
        server.addDriver("imei-117", "117", OLAT, OLON);
        server.takeOrder(id, "imei-117");
        device.push("message", "check_request4");
        assertEquals("Comanda preluata de indicativul 117 in 1 minute", canceled());
        free();

        id = server.newOrder("Dan", "Strada Oituz", "", "", OLAT, OLON, false);
        offer();
        server.clientCancels(id);
        device.push("message", "check_request4");
        assertEquals(device.app.getString(R.string.OrderCanceled), canceled());
        free();

        id = server.newOrder("Eva", "Strada Oituz", "", "", OLAT, OLON, false);
        r = offer();
        device.run(5000);
        assertTrue(Integer.parseInt(text(r, R.id.textView3)) < 12);
        device.reach(ShowWaiting.class);
        assertEquals("4", server.bids(id).get(imei()).toString());
    }

    /** The dispatch gives the offered order to this driver, who answers the offer: ShowCommand. */
    ShowCommand given(String id) {
        ShowRequest r = offer();
        server.takeOrder(id, imei());
        r.findViewById(R.id.minute2).performClick();
        device.reach(ShowWaiting.class);
        device.push("message", "check_request41");
        return device.reach(ShowCommand.class);
    }

    @Test
    public void waitingBidsForTheOrderThenOpensItWithItsDetailsOnceTaken() {
        online();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "B2", "scara 1", OLAT, OLON, false);
        server.orderOptions(id, "12", 1, 0, 5, false, 0, 0);
        offer().findViewById(R.id.minute6).performClick();
        device.reach(ShowWaiting.class);
        device.until(() -> server.bids(id).containsKey(imei()), 10);
        device.until(() -> "1112".equals(server.driverStatus(imei())), 10);
        device.push("message", "check_request41");
        device.run(2000);
        assertTrue(device.top() instanceof ShowWaiting);
        server.takeOrder(id, imei());
        device.push("message", "check_request41");
        ShowCommand c = device.reach(ShowCommand.class);
        assertEquals("Ion Pop", text(c, R.id.numeClient));
        assertEquals("Plata cu CARD - se foloseste TAXIMETRUL\nStrada Oituz, bloc B2, scara 1, TIPS:5RON",
                text(c, R.id.adresa));
        dialog("Plata cu CARD - se foloseste TAXIMETRUL").findViewById(R.id.positiveButton).performClick();
        assertEquals(android.view.View.VISIBLE, c.findViewById(R.id.LayoutPayment).getVisibility());
        device.until(() -> "10".equals(server.driverStatus(imei())), 10);
    }

    /** The app started again, as after a reboot: SplashScreen's check gives the account's rights (pass back). */
    Map restarted() {
        device.stack.get(device.stack.size() - 1).pause().stop().destroy();
        newDevice();
        device.start();
        Map map = device.reach(Map.class);
        device.until(() -> server.isOnline(imei()), 20);
        return map;
    }

    static void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
    }

    @Test
    public void anOrderIsPassedBackAnotherIsConfirmedPickedUpAndClosedAndARunningOneResumes() {
        online();
        restarted();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        given(id).findViewById(R.id.buttonPaseaza).performClick();
        dialog("Comanda a fost intoarsa in dispecerat.").findViewById(R.id.negativeButton).performClick();
        free();
        assertEquals("passed back", server.orderState(id));

        String id2 = server.newOrder("Ana Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        ShowCommand c = given(id2);
        device.until(() -> "acknowledged".equals(server.orderState(id2)), 10);
        View pass = c.findViewById(R.id.buttonPaseaza);
        assertEquals(View.VISIBLE, pass.getVisibility());
        device.until(() -> pass.getVisibility() == View.GONE, 6);
        Button close = c.findViewById(R.id.buttonInchideComanda);
        assertTrue(close.getText().toString().startsWith("Liber (00:"));
        close.performClick();
        device.run(500);
        assertTrue(device.top() instanceof ShowCommand);
        Button confirm = c.findViewById(R.id.confirma_comanda);
        confirm.performClick();
        device.until(() -> "confirmed".equals(server.orderState(id2)), 10);
        assertEquals("Client Preluat", confirm.getText().toString());
        c.findViewById(R.id.buttonNavigatie).performClick();
        device.until(() -> !device.outside.isEmpty(), 5);
        assertEquals("google.navigation:q=" + OLAT + "," + OLON, device.outside.get(0).getData().toString());
        confirm.performClick();
        device.until(() -> "client picked up".equals(server.orderState(id2)), 10);
        assertEquals("Cauta adresa", confirm.getText().toString());
        device.until(() -> close.getText().toString().equals("Liber"), 5);
        close.performClick();
        free();
        device.until(() -> "closed".equals(server.orderState(id2)), 10);

        // the order screen kept as running (its isRuning flag) opens without the countdown
        SharedPreferences running = device.app.getSharedPreferences("prefIsRuning", Context.MODE_PRIVATE);
        running.edit().putInt("isRuning", 1).commit();
        String id3 = server.newOrder("Dan Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        c = given(id3);
        assertEquals("Liber", text(c, R.id.buttonInchideComanda));
        assertEquals("Client Preluat", text(c, R.id.confirma_comanda));
        c.findViewById(R.id.buttonInchideComanda).performClick();
        free();
        assertEquals(0, running.getInt("isRuning", -1));
    }

    @Test
    public void theClientWritesTheDispatchWritesTheCardPaymentIsFollowedAndTheClientCancels() {
        online();
        String id = server.newOrder("Ion Pop", "Strada Oituz", "", "", OLAT, OLON, false);
        server.orderOptions(id, "", 1, 0, 0, false, 0, 0);
        ShowCommand c = given(id);
        dialog("se foloseste TAXIMETRUL").findViewById(R.id.positiveButton).performClick();
        server.clientWrites(id, "Sunt la poarta");
        device.push("message", "new_client_message");
        Dialog d = dialog("Mesaj de la client: Sunt la poarta");
        d.findViewById(R.id.btncancel).performClick();
        c.findViewById(R.id.buttonTrimiteMesaj).performClick();
        d = dialog("Mesaj catre client:");
        ((EditText) d.findViewById(R.id.etsearch)).setText("Ajung imediat");
        d.findViewById(R.id.btntrimite).performClick();
        dialog("Mesajul a fost trimis.");
        assertEquals(List.of("Ajung imediat"), server.messagesToClient(id));

        server.dispatcherMessage(imei(), "Drum inchis pe Oituz");
        device.push("message", "new_message");
        click(dialog("Drum inchis pe Oituz"), DialogInterface.BUTTON_NEGATIVE);

        server.clientPays(id, 25.5, false);
        device.until(() -> text(c, R.id.textPayment).equals("TOTAL: 25.50RON - Eroare Plata"), 15);
        server.clientPays(id, 25.5, true);
        device.until(() -> text(c, R.id.textPayment).equals("TOTAL: 25.50RON - Plata Efectuata"), 15);
        dialog("Plata de 25.50 RON a fost efectuata.").findViewById(R.id.positiveButton).performClick();

        server.clientWrites(id, "Doresc anularea comenzii");
        device.push("message", "new_client_message");
        dialog("Doresc anularea comenzii").findViewById(R.id.buttonAnuleazaComanda).performClick();
        click(dialog("Sigur anulati comanda"), DialogInterface.BUTTON_POSITIVE);
        free();
        assertEquals("cancelled", server.orderState(id));
    }

    @Test
    public void anSosOrderOpensAtOnceAndFollowsThePositionOfTheDriverInNeed() {
        online();
        String id = server.newOrder("Indicativ 117", "Strada Oituz", "", "", OLAT, OLON, true);
        device.push("message", "new_SOScommand");
        ShowCommand c = device.reach(ShowCommand.class);
        assertEquals("Indicativ 117", text(c, R.id.numeClient));
        device.until(() -> "acknowledged".equals(server.orderState(id)), 10);
        server.sosPosition(id, 46.5730, 26.9220);
        device.run(3500);
        c.findViewById(R.id.buttonNavigatie).performClick();
        device.until(() -> !device.outside.isEmpty(), 5);
        assertEquals("google.navigation:q=46.573,26.922", device.outside.get(0).getData().toString());
    }
}
