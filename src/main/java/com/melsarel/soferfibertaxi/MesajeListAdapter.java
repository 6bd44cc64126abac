/*
 * Binds a list of MesajeList items to mesaje_row views, filling each row's message and timestamp
 * text and reusing recycled rows through a ViewHolder kept in the view tag.
 */
package com.melsarel.soferfibertaxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MesajeListAdapter extends BaseAdapter implements View.OnClickListener{
    private ArrayList listMessages;
    private Context context;
    RelativeLayout layout ;
    MesajeListAdapter(Context context,  ArrayList listMessages){
        this.context = context;
        this.listMessages = listMessages;
    }

    /**
     * Cuts str to len characters and appends "...", so truncate("abcdef", 3) gives "abc..."; null
     * and strings of at most len characters come back unchanged.
     */
    public static String truncate(String str, int len) {
        if (str != null && str.length() > len) {
            str = str.substring(0, len) + "...";
        }
        return str;
    }

    @Override
    public int getCount() {
        return listMessages.size();
    }
    @Override
    public Object getItem(int position) {
        return listMessages.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items before it are removed.
        return position;
    }


    static class ViewHolder {
        TextView  mesaj, timestamp;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; the holder stored in
            // its tag saves the findViewById calls on later reuse.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.mesaje_row, null);
                layout = convertView.findViewById(R.id.layoutRow);
                holder = new ViewHolder();
                holder.mesaj = convertView.findViewById(R.id.mesaj);
                holder.timestamp = convertView.findViewById(R.id.timestamp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Items must be MesajeList instances; both fields are shown in full.
            holder.mesaj.setText(((MesajeList) listMessages.get(position)).mesaj);
            holder.timestamp.setText(((MesajeList) listMessages.get(position)).timestamp);
        }
        catch (Exception e){

        }
        return convertView;
    }



    @Override
    public void onClick(View v) {
        PromotiiList mesajeList1 = (PromotiiList) v.getTag();
        listMessages.remove(mesajeList1);
        this.notifyDataSetChanged();
    }

}
