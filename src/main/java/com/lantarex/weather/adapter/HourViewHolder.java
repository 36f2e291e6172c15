/*
 * Caches the icon, temperature and time views of one item_hour_view row, plus its LinearLayout
 * container, found by id once per inflation. HourAdapter then binds them and attaches its
 * listeners to container without repeated lookups.
 */
package com.lantarex.weather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.weather.R;

public class HourViewHolder extends RecyclerView.ViewHolder {
	public ImageView iconView;
	public TextView tempText;
	public TextView hourText;
	LinearLayout container;
	final HourAdapter adapter;

	public HourViewHolder(HourAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;
		hourText = (TextView) v.findViewById(R.id.tvHourItem);
		tempText = (TextView) v.findViewById(R.id.tvTemperature);
		iconView = (ImageView) v.findViewById(R.id.ivIconHourly);
		container = (LinearLayout) v.findViewById(R.id.ll_hour);
	}
}
