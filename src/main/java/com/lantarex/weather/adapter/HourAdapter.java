/*
 * Binds hourly forecasts to RecyclerView rows inflated from item_hour_view and held in
 * HourViewHolder. Each row gets a small icon, a rounded temperature (as given, or through
 * fahrenheitToCelsius), and a time string in 24-hour or 12-hour form. Every bind installs fresh
 * click and touch listeners on the row container. Clicks go to itemClickHandler, and touches go to
 * touchHandler along with the row's position.
 */
package com.lantarex.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantarex.weather.R;
import com.lantarex.weather.models.Weather.DataHour;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.OnItemClickHandler;
import com.lantarex.weather.weather.OnItemTouchHandler;

import java.util.ArrayList;

public class HourAdapter extends RecyclerView.Adapter<HourViewHolder> {
	/**
	 * These two are package-private so HourClickListener and HourTouchListener can read them.
	 */
	OnItemClickHandler itemClickHandler;
	OnItemTouchHandler touchHandler;
	protected Context context;
	private ArrayList<DataHour> hours;
	private boolean timeFormat12h;
	private String timeZone;
	private boolean fahrenheit;

	/**
	 * The list is kept by reference. The timeFormat12h flag picks the 12-hour format with an AM/PM
	 * suffix.
	 */
	public HourAdapter(Context context, ArrayList<DataHour> hours,
			String timeZone, boolean fahrenheit, boolean timeFormat12h,
			OnItemClickHandler click, OnItemTouchHandler onItemTouchHandler) {
		this.context = context;
		this.timeZone = timeZone;
		this.hours = hours;
		this.timeFormat12h = timeFormat12h;
		this.fahrenheit = fahrenheit;
		itemClickHandler = click;
		touchHandler = onItemTouchHandler;
	}

	@Override
	public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_hour_view, parent, false);
		return new HourViewHolder(this, v);
	}

	@Override
	public void onBindViewHolder(HourViewHolder holder, int position) {
		DataHour hourForecast = hours.get(position);
		holder.iconView.setImageResource(WeatherUtils
				.getMinIconRes(hourForecast.getIcon()));
		// Unlike DayAdapter there is no zero padding, so 4.4 shows as 4 and -2.6 as -3.
		if (fahrenheit)
			holder.tempText.setText(String.valueOf(Math.round(hourForecast
					.getTemperature())));
		else
			holder.tempText
					.setText(String.valueOf(Math.round(WeatherUtils
							.fahrenheitToCelsius(hourForecast.getTemperature()))));
		// formatTime uses timeZone alone. The other branch builds the time from two calls and
		// joins them with a single space.
		if (!timeFormat12h) {
			String hourTime = WeatherUtils.formatTime(hourForecast.getTime(),
					timeZone);
			holder.hourText.setText(hourTime);
		} else {
			String hourTime = WeatherUtils.formatTime12h(hourForecast.getTime(),
					timeZone);
			String amPm = WeatherUtils.getAmPmForZone(hourForecast.getTime(),
					timeZone);
			holder.hourText.setText(hourTime + " " + amPm);
		}
		
		// The touch listener captures position at bind time, so it reports the index the row had
		// when it was last bound.
		holder.container.setOnClickListener(new HourClickListener(this));
		holder.container.setOnTouchListener(new HourTouchListener(this,
				position));
	}

	@Override
	public int getItemCount() {
		return hours.size();
	}
}
