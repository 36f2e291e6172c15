package com.lantarex.weather.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one WeatherListAdapter row, kept as the row's tag. Ad rows use only adContainer.
 */
class WeatherListViewHolder {
	final WeatherListAdapter adapter;

	ViewGroup adContainer;
	TextView timeText, humidityText, precipText, windSpeedText, feelsLikeText, dewPointText,
			cloudCoverText, pressureText, tempText, minTempText, maxTempText, windDirectionText,
			dayText, tempTypeText;
	ImageView weatherIcon;
	LinearLayout tempLayout, minMaxLayout;

	WeatherListViewHolder(WeatherListAdapter adapter) {
		this.adapter = adapter;
	}
}
