/*
 * Whenever it receives a broadcast, schedules a repeating wake-up alarm that sends a broadcast to
 * MyStartServiceReceiver, starting about two seconds later and repeating roughly every 2000 ms.
 * FLAG_CANCEL_CURRENT replaces any earlier pending intent for that target, so each new receipt
 * restarts the schedule.
 */
package com.melsarel.soferfibertaxi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Receptor pt Lansarea Serviciului din GoOnLine
 */

public class MyScheduleReceiver extends BroadcastReceiver {

    /**
     * @param context   pt delansa andorid context
     * @param intent    intentita
     */

    @Override
    public void onReceive(Context context, Intent intent)  {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent2 = new Intent(context, MyStartServiceReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 2);
        try {
            // Inexact repeating lets the system shift and batch firings, so the 2-second spacing
            // is not guaranteed.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), 2000, pendingIntent);
        }catch (Exception e){

        }
    }

}
