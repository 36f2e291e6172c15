/*
 * Binds a list of daily forecasts to RecyclerView rows inflated from item_day and held in
 * DayViewHolder. Each bound row shows the day name from WeatherUtils.getDayName, a small icon, and
 * the max and min temperatures. The temperatures are used as given when fahrenheit is set and
 * passed through fahrenheitToCelsius otherwise. Values that round into 0 to 9 get a leading zero
 * so they fill two places. Row clicks go through a new DayClickListener to the shared
 * itemClickHandler.
 */
package com.lantarex.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantarex.weather.R;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.OnItemClickHandler;
import com.lantarex.weather.weather.OnItemTouchHandler;

import java.util.ArrayList;

public class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
	OnItemClickHandler itemClickHandler;
	protected Context context;
	private ArrayList<DataDay> days;
	private boolean fahrenheit;
	private OnItemTouchHandler touchHandler;
	private String timeZone;

	public DayAdapter(Context context, ArrayList<DataDay> days,
			String timeZone, boolean fahrenheit, OnItemClickHandler click,
			OnItemTouchHandler onItemTouchHandler) {
		this.context = context;
		// The list is kept by reference, so getItemCount and binding see later changes to it, but
		// rows only redraw when the RecyclerView is told to rebind.
		this.days = days;
		this.timeZone = timeZone;
		this.fahrenheit = fahrenheit;
		itemClickHandler = click;
		touchHandler = onItemTouchHandler;
	}

	@Override
	public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself; the parent is
		// passed so its layout params apply to the inflated row.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_day, parent, false);
		return new DayViewHolder(this, v);
	}

	@Override
	public void onBindViewHolder(DayViewHolder holder, int position) {
		DataDay dayForecast = days.get(position);
		String dayOfTheWeek = WeatherUtils.getDayName(dayForecast.getTime(),
				timeZone, context);
		holder.dayText.setText(dayOfTheWeek);
		holder.iconView.setImageResource(WeatherUtils.getMinIconRes(dayForecast
				.getIcon()));
		// max and min are rounded before the padding check, so 9.6 rounds to 10 and is not padded.
		long max = Math.round(dayForecast.getTemperatureMax());
		long min = Math.round(dayForecast.getTemperatureMin());
		long maxCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(dayForecast
				.getTemperatureMax()));
		long minCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(dayForecast
				.getTemperatureMin()));
		if (fahrenheit) {
			// Negative values skip the padding. -0.4 rounds to 0 and shows as 00, -0.6 rounds to
			// -1 and shows as -1, and 4.4 shows as 04.
			if (min < 10 && min >= 0) {
				holder.minTempText.setText("0"
						+ Math.round(dayForecast.getTemperatureMin()));
			} else {
				holder.minTempText.setText(""
						+ Math.round(dayForecast.getTemperatureMin()));
			}
			if (max < 10 && max >= 0) {
				holder.maxTempText.setText("0"
						+ Math.round(dayForecast.getTemperatureMax()));
			} else {
				holder.maxTempText.setText(""
						+ Math.round(dayForecast.getTemperatureMax()));
			}
		} else {
			// The same padding rule applies to the converted values, with maxCelsius and
			// minCelsius being the rounded results checked before the text is built.
			if (maxCelsius < 10 && maxCelsius >= 0) {
				holder.maxTempText.setText("0"
						+ Math.round(WeatherUtils.fahrenheitToCelsius(dayForecast
								.getTemperatureMax())));
			} else {
				holder.maxTempText.setText(""
						+ Math.round(WeatherUtils.fahrenheitToCelsius(dayForecast
								.getTemperatureMax())));
			}
			if (minCelsius < 10 && minCelsius >= 0) {
				holder.minTempText.setText("0"
						+ Math.round(WeatherUtils.fahrenheitToCelsius(dayForecast
								.getTemperatureMin())));
			} else {
				holder.minTempText.setText(""
						+ Math.round(WeatherUtils.fahrenheitToCelsius(dayForecast
								.getTemperatureMin())));
			}

		}
		holder.container.setOnClickListener(new DayClickListener(this));
	}

	@Override
	public int getItemCount() {
		return days.size();
	}
}
