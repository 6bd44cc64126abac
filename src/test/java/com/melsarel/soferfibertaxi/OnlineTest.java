/*
 * Logs the device in, waits until the server reports it online with driver status 1110, then feeds
 * a GPS position and checks that the server stores exactly that position.
 */
package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** While online, MyScheduleReceiver's alarm has MyStartServiceReceiver post the position. */
public class OnlineTest extends AppTest {

    @Test
    public void theServerFollowsTheDriverWhileOnline() {
        loggedIn();
        device.until(() -> server.isOnline(imei()), 15);
        assertEquals("1110", server.driverStatus(imei()));
        device.gps(46.5730, 26.9220);
        // The wait compares the latitude exactly, and the assertion that follows checks both
        // coordinates to within 1e-9.
        device.until(() -> server.lastPosition(imei())[0] == 46.5730, 10);
        assertArrayEquals(new double[] {46.5730, 26.9220}, server.lastPosition(imei()), 1e-9);
    }
}
