/*
 * Caches the views of one item_day row, looked up by id once when the holder is made, so
 * DayAdapter.onBindViewHolder can set text, icon and click listener without searching the view
 * tree on each bind. The casts require those ids to name a TextView, ImageView and RelativeLayout
 * in the layout.
 */
package com.lantarex.weather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantarex.weather.R;

public class DayViewHolder extends RecyclerView.ViewHolder {
	public TextView minTempText;
	public ImageView iconView;
	public TextView dayText;
	public TextView maxTempText;
	public RelativeLayout container;
	final DayAdapter adapter;

	public DayViewHolder(DayAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;
		dayText = (TextView) v.findViewById(R.id.tvDayItem);
		minTempText = (TextView) v.findViewById(R.id.tvMinTemperature);
		maxTempText = (TextView) v.findViewById(R.id.tvMaxTemperature);
		iconView = (ImageView) v.findViewById(R.id.ivIconDay);
		container = (RelativeLayout) v.findViewById(R.id.rl_day);
	}
}
