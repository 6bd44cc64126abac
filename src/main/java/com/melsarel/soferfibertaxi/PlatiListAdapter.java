/*
 * Adapter that turns a list of PlatiList rows into plati_row views. Each row shows name, total,
 * street and date. Rows with a non-empty settlement value get a label and a green background.
 * Views are recycled through a ViewHolder stored as the view's tag.
 */
package com.melsarel.soferfibertaxi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PlatiListAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	/**
	 * Untyped list; every access casts to PlatiList, so it must hold only PlatiList objects.
	 */
	private ArrayList listPlati;
	RelativeLayout layout;

	PlatiListAdapter(Context c, ArrayList l) {
		context = c;
		listPlati = l;

	}

	/**
	 * Returns null and strings up to maxLength unchanged. Otherwise it cuts and appends an
	 * ellipsis, for example ("abcdef", 3) gives "abc...".
	 */
	public static String truncate(String s, int maxLength) {
		return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength) + "...";
	}

	@Override
	public int getCount() {
		return listPlati.size();
	}

	@Override
	public Object getItem(int position) {
		return listPlati.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list order changes.
		return position;
	}

	static class ViewHolder {
		TextView nume;
		TextView decontat;
		TextView total;
		TextView data;
		TextView street;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		PlatiListAdapter.ViewHolder vh;

		// A new view is inflated only when no recycled view is offered. A reused view takes its
		// field references from the tag.
		if (v == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.plati_row, null);
			layout = v.findViewById(R.id.layoutRow);
			vh = new PlatiListAdapter.ViewHolder();

			vh.nume = v.findViewById(R.id.nume);
			vh.total = v.findViewById(R.id.total);
			vh.street = v.findViewById(R.id.street);
			vh.data = v.findViewById(R.id.data);
			vh.decontat = v.findViewById(R.id.decontat);
			v.setTag(vh);
		} else
			vh = (PlatiListAdapter.ViewHolder) v.getTag();

		vh.nume.setText(((PlatiList) listPlati.get(position)).getNume());
		// "RON" is appended with no space, so "25" shows as "25RON".
		vh.total.setText(((PlatiList) listPlati.get(position)).getTotal() + "RON");
		vh.street.setText(((PlatiList) listPlati.get(position)).getStreet());
		vh.data.setText(((PlatiList) listPlati.get(position)).getData());
		String decontat = ((PlatiList) listPlati.get(position)).getDecontat();

		// getDecontat must not return null here. PlatiOnline always fills it from getString.
		if (decontat.length() == 0) {

			vh.decontat.setVisibility(View.GONE);
			v.setBackgroundColor(Color.parseColor("#ffffffff"));
		} else {
			vh.decontat.setVisibility(View.VISIBLE);
			vh.decontat.setText("Decontat: " + decontat);
			v.setBackgroundColor(Color.parseColor("#ff6df36d"));
		}

		return v;
	}

	public void onClick(View v) {

	}

}
