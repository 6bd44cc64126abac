package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** All orders, then the old orders with the winner of each. */
public class ComenziTest extends AppTest {

    /** The row that shows this text. */
    static String row(List<String> rows, String text) {
        // The first matching row. A missing one throws and fails the test.
        return rows.stream().filter(r -> r.contains(text)).findFirst().orElseThrow();
    }

    List<String> rows(ListView list) {
        // populateItems lays the rows out as children, so the child index equals the index in the
        // returned list, as indexOf relies on below.
        device.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20);
        shadowOf(list).populateItems();
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" | ", Device.texts(list.getChildAt(i))));
        }
        return out;
    }

    @Test
    public void allOrdersThenTheOldOnesWithTheirWinners() {
        Map map = loggedIn();
        map.findViewById(R.id.buttonmyMenu).performClick();
        // Menu item 4 opens ToateComenzile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ToateComenzile toate = device.reach(ToateComenzile.class);
        ListView list = toate.findViewById(R.id.listView3);
        List<String> all = rows(list);
        // A row's texts joined by " | ": date, address, then the count.
        String bonus = row(all, "2025-05-04 22:30 | Strada Mihai Eminescu 25 | 2");
        assertEquals(View.VISIBLE, list.getChildAt(all.indexOf(bonus)).findViewById(R.id.imgBonus).getVisibility());
        String plain = row(all, "2025-05-02 09:40 | Calea Mărășești 40 | 3");
        assertEquals(View.GONE, list.getChildAt(all.indexOf(plain)).findViewById(R.id.imgBonus).getVisibility());

        toate.findViewById(R.id.button1).performClick();
        ComenziVechi vechi = device.reach(ComenziVechi.class);
        List<String> old = rows(vechi.findViewById(R.id.listView2));
        // not won: the winner, and where this driver was
        assertTrue(row(old, "Castigator: Ind.124 din GPS, 2.1 km").contains("Tu ai fost la"));
        // won by this driver (101): no distance of its own
        assertTrue(!row(old, "Castigator: Ind.101 din Stația Gară, 0.4 km").contains("Tu ai fost la"));

        // back to all orders, and straight again to the old ones is throttled
        vechi.findViewById(R.id.button1).performClick();
        toate = device.reach(ToateComenzile.class);
        // lastRunComenzi starts at 0 in each test, so only this second immediate opening is
        // refused with errDes.
        toate.findViewById(R.id.button1).performClick();
        dialog(toate.getString(R.string.errDes));
    }
}
