/*
 * Binds a list of order records to the rows of a ListView. Count, item and id are read straight
 * from that list, and each row shows the date, address and participants, with the bonus icon
 * switched per record. Rows are recycled through a ViewHolder kept in the view tag, so the
 * findViewById lookups run once per inflated row, not once per bind.
 */
package com.melsarel.soferfibertaxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows ComenziList items in comenzi_all_row rows; the bonus icon only for orders with a bonus.
 */
public class ComenziListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<ComenziList> listComenzi;
    private Context context;

    ComenziListAdapter(Context context, List<ComenziList> listComenzi){
        this.context = context;
        this.listComenzi = listComenzi;
    }

    @Override
    public int getCount() {
        return listComenzi.size();
    }
    @Override
    public Object getItem(int position) {
        return listComenzi.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a record only while the list
        // order does not change.
        return position;
    }

    static class ViewHolder {
        TextView data, adresa, participanti;
        ImageView imgBonus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.comenzi_all_row, null);
                holder = new ViewHolder();
                holder.data = convertView.findViewById(R.id.data);
                holder.adresa = convertView.findViewById(R.id.adresa);
                holder.participanti = convertView.findViewById(R.id.participanti);
                holder.imgBonus = convertView.findViewById(R.id.imgBonus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ComenziList comanda = listComenzi.get(position);
            holder.data.setText(comanda.data);
            holder.adresa.setText(comanda.adresa);
            holder.participanti.setText(comanda.participanti);
            // Both branches are needed because a recycled row may still show the icon left over
            // from an earlier bonus order; GONE also frees the icon's space.
            if (comanda.bonus)
                holder.imgBonus.setVisibility(View.VISIBLE);
            else
                holder.imgBonus.setVisibility(View.GONE);
        }
        catch (Exception e){

        }
        return convertView;
    }
}
