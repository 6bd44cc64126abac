/*
 * Keeps a shared list of street events, Map.evenimente, each drawn as a rotatable marker on the
 * map layers of Map.mMap. The constructor registers an event and its marker only when its index is
 * not already in the list, so the index acts as a unique key. CheckEventList drops events missing
 * from an id list, CheckEvent looks one up, and ClearAllEvents removes all of them. Show plays a
 * sound and adds a notice view for five seconds, once per event.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.ArrayUtils;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;

public class Eveniment {
    /**
     * Holds the index passed to the constructor; it is unique within Map.evenimente and also
     * becomes the notice view's id.
     */
    private int id;
    public RotableMarker myMarker;
    public int myResource;
    public String mytitle;
    public float myBearing;
    /**
     * Set by Show so that each event plays its sound and adds its notice only once.
     */
    public boolean afisat;
    private RelativeLayout contComanda;
    MediaPlayer mySound;

    public Eveniment(int indexEveniment, int idEveniment ,double latitude,double longitude, Context mycontext) {


        boolean myexist = false;

        // Any exception while scanning leaves myexist false, so the event is treated as new.
        try {
            for (int i = 0; i < Map.evenimente.size(); i++) {
                if (Map.evenimente.get(i).id == indexEveniment) {
                    myexist = true;
                }
            }
        } catch (Exception ignore) {

        }

        // For a duplicate index nothing is set or registered, and the event already listed stays
        // the one CheckEvent finds.
        if (!myexist) {
            id = indexEveniment;
            myMarker = null;
            try {


                // Types 1 to 4 pick a specific icon and title; every other type falls back to the
                // generic event icon and title.
                switch (idEveniment) {
                    case 1:
                        myResource = R.drawable.control_documentel;
                        mytitle = mycontext.getString(R.string.street_event1);
                        break;

                    case 2:
                        myResource = R.drawable.radarl;
                        mytitle = mycontext.getString(R.string.street_event2);
                        break;

                    case 3:
                        myResource = R.drawable.drum_inchisl;
                        mytitle = mycontext.getString(R.string.street_event3);
                        break;

                    case 4:
                        myResource = R.drawable.aglomeratiel;
                        mytitle = mycontext.getString(R.string.street_event4);
                        break;


                    default:
                        myResource = R.drawable.alt_evenimentl;
                        mytitle = mycontext.getString(R.string.street_event5);
                        break;


                }

                LatLong eveniment = new LatLong(latitude, longitude);
                myMarker = createRotableMarker(mycontext, myResource, eveniment, 0);
                myBearing = 0;
                afisat = false;
            } catch (Exception ignored) {
            }
            // Only events whose marker was built join the list; the layer add has its own try, so
            // a failure there still leaves the event listed.
            if (myMarker != null) {
                Map.evenimente.add(this);

                try {
                    Map.mMap.getLayerManager().getLayers().add(myMarker);
                } catch (Exception ex) {
                }


            }
        }
    }

    private static RotableMarker createRotableMarker(Context context, int drawableId, LatLong latLong, float initHeading) {


        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(drawableId);
        } else {
            drawable = context.getResources().getDrawable(drawableId);
        }
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(drawable);
        // Takes an extra reference on the reference-counted mapsforge bitmap before handing it to
        // the marker.
        bitmap.incrementRefCount();
        return new RotableMarker(latLong, bitmap, 0, 0, initHeading);
    }

    static void CheckEventList(int[] mylistID) {
        for (int i = 0; i <Map.evenimente.size(); i++) {
            // After a removal the next element shifts into index i, so i is decremented to check
            // that element too.
            if (!ArrayUtils.contains(mylistID, Map.evenimente.get(i).id)) {
                try {
                    Map.mMap.getLayerManager().getLayers().remove(Map.evenimente.get(i).myMarker);
                } catch (Exception ex) {
                }

                Map.evenimente.remove(Map.evenimente.get(i));
                i--;
            }

        }
    }

    /**
     * Returns null when no event has this index.
     */
    static Eveniment CheckEvent(int mylistID) {
        Eveniment myevent = null;
        for (int i = 0; i <Map.evenimente.size(); i++) {
            if (Map.evenimente.get(i).id == mylistID) {
                myevent = Map.evenimente.get(i);
            }

        }
        return myevent;
    }

    public void Show(Activity myactivity, LinearLayout main_layout,ScrollView scrollView) {
        if (!afisat) {
            afisat = true;

            try {
                // The player releases itself when playback ends; a failure to create or start it
                // is ignored, and the notice is still shown.
                mySound = MediaPlayer.create(myactivity, R.raw.alarm3);
                mySound.setVolume(1, 1);
                mySound.setLooping(false);
                mySound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mySound.start();
            } catch (Exception ignore) {
            }




            contComanda = (RelativeLayout) LayoutInflater.from(myactivity).
                    inflate(R.layout.eventgol, null);
            contComanda.setId(id);
            contComanda.setVisibility(View.VISIBLE);
            ImageView mytips = contComanda.findViewById(R.id.tips);
            mytips.setVisibility(View.VISIBLE);
            TextView mysignal = contComanda.findViewById(R.id.info);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mytips.setImageDrawable(myactivity.getResources().getDrawable(myResource,null));
            } else {
                mytips.setImageDrawable(ContextCompat.getDrawable(myactivity, myResource));
            }
            mysignal.setText(mytitle);
            main_layout.addView(contComanda);


            // Scrolls to the bottom, where the new notice is added, so it is visible.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));

            // Remove the notice after five seconds
            Thread t = new Thread() {

                public void run() {
                    try {
                        sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                    // The removal is posted back to the UI thread because views may only be
                    // changed there.
                    myactivity.runOnUiThread(() -> main_layout.removeView(contComanda));

                }
            };
            t.start();
        }
    }

    static void ClearAllEvents() {
        // Walks backwards so that removing an element never shifts one not yet visited.
        for (int i = Map.evenimente.size() - 1; i >= 0; i--) {
            try {
                Map.mMap.getLayerManager().getLayers().remove(Map.evenimente.get(i).myMarker);
            } catch (Exception ex) {
            }

            Map.evenimente.remove(Map.evenimente.get(i));
        }
    }
}
