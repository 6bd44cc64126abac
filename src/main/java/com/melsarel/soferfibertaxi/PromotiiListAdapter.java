/*
 * Adapter that renders PromotiiList entries into comenzi_row views. It recycles views through a
 * ViewHolder tag. Each row shows the winner line, address and date, and a bonus image when
 * flagged. It colours the winner line green when the driver won, or red with the driver's own
 * distance. onClick removes the item held in the clicked view's tag and refreshes the list.
 */
package com.melsarel.soferfibertaxi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PromotiiListAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	/**
	 * Untyped list; every access casts to PromotiiList.
	 */
	private ArrayList listPromotii;
	RelativeLayout layout;

	PromotiiListAdapter(Context c, ArrayList l) {
		context = c;
		listPromotii = l;

	}

	public static String truncate(String s, int maxLength) {
		return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength) + "...";
	}

	public int getCount() {
		return listPromotii.size();
	}

	public Object getItem(int position) {
		return listPromotii.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView castigator;
		TextView adresa;
		TextView data;
		TextView tu;
		ImageView imgBonus;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		PromotiiListAdapter.ViewHolder vh;
		// Any exception while filling a row is swallowed and the view is returned as far as it
		// got. If inflation itself fails, null is returned.
		try {
			if (v == null) {
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.comenzi_row, null);
				layout = v.findViewById(R.id.layoutRow);
				vh = new PromotiiListAdapter.ViewHolder();

				vh.castigator = v.findViewById(R.id.Castigator);
				vh.adresa = v.findViewById(R.id.adresa);
				vh.data = v.findViewById(R.id.dataComanda);
				vh.tu = v.findViewById(R.id.tu);
				vh.imgBonus = v.findViewById(R.id.imgBonus);
				v.setTag(vh);
			}
			// The tag is read for both new and recycled views, so the holder set just above is the
			// one used.
			vh = (PromotiiListAdapter.ViewHolder) v.getTag();

			// With call sign "12", type "X" and distance "1.5", the line reads "Castigator: Ind.12
			// din X, 1.5 km".
			vh.castigator.setText("Castigator: Ind." + ((PromotiiList) listPromotii.get(position)).castigator_indicativ + " din " + ((PromotiiList) listPromotii.get(position)).castigator_tip + ", " + ((PromotiiList) listPromotii.get(position)).castigator_distanta + " km");
			vh.adresa.setText(((PromotiiList) listPromotii.get(position)).adresa);
			vh.data.setText(((PromotiiList) listPromotii.get(position)).data);

			if (((PromotiiList) listPromotii.get(position)).bonus)
				vh.imgBonus.setVisibility(View.VISIBLE);
			else
				vh.imgBonus.setVisibility(View.GONE);

			// INVISIBLE rather than GONE keeps the space of the driver's own line, so rows keep
			// the same height.
			if (((PromotiiList) listPromotii.get(position)).am_castigat.equalsIgnoreCase("da") == true) {
				vh.castigator.setTextColor(Color.parseColor("#90c152"));
				vh.tu.setVisibility(View.INVISIBLE);
			} else {
				vh.castigator.setTextColor(Color.parseColor("#FF0000"));
				vh.tu.setText("Tu ai fost la " + ((PromotiiList) listPromotii.get(position)).eu_distanta + " km din " + ((PromotiiList) listPromotii.get(position)).eu_tip);
				vh.tu.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * ArrayList.remove(Object) drops the first element equal to the tag and does nothing if none
	 * matches. notifyDataSetChanged then redraws the list.
	 */
	public void onClick(View v) {
		PromotiiList promotiiList = (PromotiiList) v.getTag();
		listPromotii.remove(promotiiList);
		notifyDataSetChanged();
	}
}
