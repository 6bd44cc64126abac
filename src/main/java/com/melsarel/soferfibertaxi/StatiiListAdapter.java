/*
 * Turns a list of StatiiList rows into list view rows that show the name, distance and cars in the
 * station. getView inflates statii_row once per recycled view and caches its three TextViews in a
 * ViewHolder stored as the view's tag. Rows whose in_statie is "1" are drawn in red, and all
 * others in black.
 */
package com.melsarel.soferfibertaxi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StatiiListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Untyped list; getView casts each element to StatiiList, so it must hold only those.
     */
    private ArrayList listStatii;

    StatiiListAdapter(Context context, ArrayList listStatii) {
        this.context = context;
        this.listStatii = listStatii;
    }

    RelativeLayout layout;

    /**
     * Cuts to len characters and appends "...": truncate("abcdef", 3) gives "abc..."; a string of
     * length len or shorter, or null, comes back unchanged.
     */
    public static String truncate(String str, int len) {
        if (str != null && str.length() > len) {
            return str.substring(0, len) + "...";
        }
        return str;
    }

    @Override
    public int getCount() {
        return listStatii.size();
    }

    @Override
    public Object getItem(int position) {
        return listStatii.get(position);
    }

    static class ViewHolder {
        TextView numeClient;
        TextView adresa;
        TextView masini_in_statie;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a new row is inflated and searched with findViewById; a recycled row gets its
        // holder back from its tag.
        if (convertView == null) {
            LayoutInflater l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l_Inflater.inflate(R.layout.statii_row, null);
            layout = convertView.findViewById(R.id.layoutRow);

            viewHolder = new ViewHolder();
            viewHolder.numeClient = convertView.findViewById(R.id.numeClient);
            // The distance is written into the view with id dataComanda.
            viewHolder.adresa = convertView.findViewById(R.id.dataComanda);
            viewHolder.masini_in_statie = convertView.findViewById(R.id.masini_in_statie);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.numeClient.setText(((StatiiList) listStatii.get(position)).getStatie());
        viewHolder.adresa.setText(((StatiiList) listStatii.get(position)).getDistanta());
        viewHolder.masini_in_statie.setText(((StatiiList) listStatii.get(position)).getMasiniInStatie());
        // Each row sets visibility again, since a recycled view keeps whatever state it was last
        // given.
        viewHolder.masini_in_statie.setVisibility(View.VISIBLE);

        // Stations the driver is currently in are shown in red
        if (((StatiiList) listStatii.get(position)).getInStatie().equalsIgnoreCase("1")) {
            viewHolder.numeClient.setTextColor(Color.RED);
            viewHolder.adresa.setTextColor(Color.RED);
            viewHolder.masini_in_statie.setTextColor(Color.RED);
        } else {
            // Black is set explicitly because a recycled view may still be red from an earlier
            // row.
            viewHolder.numeClient.setTextColor(Color.BLACK);
            viewHolder.adresa.setTextColor(Color.BLACK);
            viewHolder.masini_in_statie.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        PromotiiList item = (PromotiiList) v.getTag();
        listStatii.remove(item);
        notifyDataSetChanged();
    }

}
