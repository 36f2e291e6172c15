/*
 * Backs a ListView that shows either hourly or daily detail rows, chosen by comparing viewType
 * with WeatherConstants.TYPE_DAILY and TYPE_HOURLY. The two Object lists hold DataHour or DataDay
 * entries, plus NativeExpressAdView objects at the positions WeatherUtils.isAdPosition picks.
 * getItemViewType marks those ad positions as type 1 and getViewTypeCount declares two types, so
 * the ListView only hands getView a recycled view of the matching kind. Data rows cache their
 * views in a WeatherListViewHolder stored as the row's tag. The fahrenheit, showMetric and
 * timeFormat12h flags pick units and time format while binding.
 */
package com.lantarex.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.lantarex.weather.R;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.models.Weather.DataHour;
import com.lantarex.weather.util.AdHelper;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WeatherListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Both lists are typed Object because ad views sit among the forecast entries. getView casts
	 * each entry to the type its branch expects, so a wrong type at a position throws
	 * ClassCastException.
	 */
	private ArrayList<Object> days;
	private ArrayList<Object> hours;

	/**
	 * Compared with equals on every call, so it must not be null. Any value other than TYPE_DAILY
	 * makes getCount and getItem use hours.
	 */
	private String viewType;
	private boolean showMetric;
	private boolean fahrenheit;
	private boolean timeFormat12h;

	private String timeZone;

	public WeatherListAdapter(Context context, ArrayList<Object> hours,
			ArrayList<Object> days, String timeZone, String viewType,
			boolean fahrenheit, boolean showMetric, boolean timeFormat12h) {
		this.context = context;
		this.hours = hours;
		this.days = days;
		this.timeZone = timeZone;
		this.viewType = viewType;
		this.fahrenheit = fahrenheit;
		this.showMetric = showMetric;
		this.timeFormat12h = timeFormat12h;

	}

	@Override
	public int getCount() {
		return viewType.equals(WeatherConstants.TYPE_DAILY) ? days.size() : hours.size();
	}

	@Override
	public Object getItem(int position) {
		return viewType.equals(WeatherConstants.TYPE_DAILY) ? days.get(position) : hours.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, and hasStableIds is left at BaseAdapter's default of
		// false.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// getCount is passed so isAdPosition can judge a position against the current list length.
		// The returned 1 and 0 must stay below getViewTypeCount.
		return WeatherUtils.isAdPosition(position, getCount()) ? 1 : 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			WeatherListViewHolder holderAd;
			// Only a freshly inflated ad row gets an ad attached. When ListView passes back a
			// recycled ad row, it is returned with the ad view it already holds.
			if (convertView == null) {
				holderAd = new WeatherListViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.native_ads_layout, parent, false);
				holderAd.adContainer = (ViewGroup) convertView
						.findViewById(R.id.ll_ads_container);
				// Empties the container before AdHelper.addAdView places the ad view in it.
				holderAd.adContainer.removeAllViews();

				// The entry at an ad position must be a NativeExpressAdView, or this cast throws.
				NativeExpressAdView adView = (NativeExpressAdView) getItem(position);
				AdHelper.addAdView(holderAd.adContainer, adView);

				convertView.setTag(holderAd);
			} else {
				holderAd = (WeatherListViewHolder) convertView.getTag();
			}
			// This runs on every bind, new or recycled, and clears the container's background.
			holderAd.adContainer.setBackgroundDrawable(null);
		} else {

			WeatherListViewHolder holder;
			if (convertView == null) {
				holder = new WeatherListViewHolder(this);
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.item_list_details_wethear, null);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tvTimeHour);
				holder.humidityText = (TextView) convertView
						.findViewById(R.id.tvHumidity);
				holder.precipText = (TextView) convertView
						.findViewById(R.id.tvPrecipitation);
				holder.windSpeedText = (TextView) convertView
						.findViewById(R.id.tvWidSpeed);
				holder.feelsLikeText = (TextView) convertView
						.findViewById(R.id.tvWillChill);
				holder.dewPointText = (TextView) convertView
						.findViewById(R.id.tvDewPoint);
				holder.cloudCoverText = (TextView) convertView
						.findViewById(R.id.tvCloudCover);
				holder.pressureText = (TextView) convertView
						.findViewById(R.id.tvPressure);
				holder.weatherIcon = (ImageView) convertView
						.findViewById(R.id.ivWeather);
				holder.tempText = (TextView) convertView
						.findViewById(R.id.tvTemperature);
				holder.minTempText = (TextView) convertView
						.findViewById(R.id.tvMinTemperature);
				holder.maxTempText = (TextView) convertView
						.findViewById(R.id.tvMaxTemperature);
				holder.windDirectionText = (TextView) convertView
						.findViewById(R.id.tvWindDrect);
				holder.dayText = (TextView) convertView
						.findViewById(R.id.tvDay);
				holder.tempTypeText = (TextView) convertView
						.findViewById(R.id.tvTypeTemperature);
				holder.tempLayout = (LinearLayout) convertView
						.findViewById(R.id.llTemperature);
				holder.minMaxLayout = (LinearLayout) convertView
						.findViewById(R.id.llMinMaxTemperature);
				// The tag lets a recycled row skip all the findViewById calls above.
				convertView.setTag(holder);
			} else {
				holder = (WeatherListViewHolder) convertView.getTag();
			}

			// The hourly and daily blocks are separate ifs, so a viewType matching neither leaves
			// the row's views as they were inflated or last bound.
			if (viewType.equals(WeatherConstants.TYPE_HOURLY)) {
				DataHour dataHour = (DataHour) hours.get(position);
				// Visibility is set on every bind: hourly rows show the single temperature and
				// hide the day label and the min/max pair.
				holder.dayText.setVisibility(View.GONE);
				holder.tempLayout.setVisibility(View.VISIBLE);
				holder.minMaxLayout.setVisibility(View.GONE);

				// Dew point, feels-like and temperature are rounded, so 71.6 shows as 72. In the
				// other branch they go through fahrenheitToCelsius first and the unit label
				// becomes C.
				if (fahrenheit) {
					holder.dewPointText.setText(String
							.valueOf(Math.round(dataHour.getDewPoint())));
					holder.feelsLikeText.setText(String
							.valueOf(Math.round(dataHour
									.getApparentTemperature())));
					holder.tempText.setText(String.valueOf(Math.round(dataHour
							.getTemperature())));
					holder.tempTypeText.setText("F");
				} else {
					holder.dewPointText
							.setText(String.valueOf(Math.round(WeatherUtils
									.fahrenheitToCelsius(dataHour.getDewPoint()))));
					holder.feelsLikeText.setText(String
							.valueOf(Math.round(WeatherUtils
									.fahrenheitToCelsius(dataHour
											.getApparentTemperature()))));
					holder.tempText.setText(String.valueOf(Math.round(WeatherUtils
							.fahrenheitToCelsius(dataHour.getTemperature()))));
					holder.tempTypeText.setText("C");
				}

				if (showMetric) {
					// The pattern keeps up to six fraction digits and drops trailing zeros, so
					// 2.54 formats as 2.54 and 3.0 as 3.
					DecimalFormat df = new DecimalFormat("#.######");
					holder.precipText
							.setText(df.format(WeatherUtils
									.inchesToMm(dataHour
											.getPrecipIntensity()))
									+ " mm");
					holder.windSpeedText.setText(Math.round(WeatherUtils
							.milesToKm(dataHour.getWindSpeed()))
							+ " km/h");
				} else {
					// Imperial precipitation uses Double's own string form, so 0.0 shows as 0.0 in
					// and 0.0001 as 1.0E-4 in.
					holder.precipText.setText(dataHour.getPrecipIntensity() + " in");
					holder.windSpeedText.setText(Math.round(dataHour.getWindSpeed())
							+ " mi/h");
				}

				if (!timeFormat12h) {
					holder.timeText.setText(WeatherUtils.formatTime(
							dataHour.getTime(), timeZone));
				} else {
					String hourTime = WeatherUtils.formatTime12h(
							dataHour.getTime(), timeZone);
					String amPm = WeatherUtils.getAmPmForZone(
							dataHour.getTime(), timeZone);
					holder.timeText.setText(hourTime + " " + amPm);
				}

				// Cloud cover and humidity are multiplied by 100 and rounded, so 0.734 becomes
				// 73.4 and shows as 73 %.
				holder.cloudCoverText
						.setText(Math.round(dataHour.getCloudCover() * 100)
								+ " %");
				holder.humidityText.setText(Math.round(dataHour.getHumidity() * 100)
						+ " %");

				// Rounded, with no space before the unit, so 1013.25 shows as 1013mbar.
				holder.pressureText.setText(Math.round(dataHour.getPressure())
						+ "mbar");

				holder.weatherIcon.setImageResource(WeatherUtils
						.getMaxIconRes(dataHour.getIcon()));
				holder.windDirectionText.setText(WeatherUtils.getWindDirection(
						dataHour.getWindBearing(), context));
			}

			if (viewType.equals(WeatherConstants.TYPE_DAILY)) {
				// Daily rows show the day label and the min/max pair and hide the
				// single-temperature layout. Feels-like uses the day's apparent maximum.
				DataDay dataDay = (DataDay) days.get(position);

				holder.dayText.setVisibility(View.VISIBLE);
				holder.tempLayout.setVisibility(View.GONE);
				holder.minMaxLayout.setVisibility(View.VISIBLE);

				if (fahrenheit) {
					holder.feelsLikeText.setText(String.valueOf(Math.round(dataDay
							.getApparentTemperatureMax())));
					holder.dewPointText.setText(String.valueOf(Math.round(dataDay
							.getDewPoint())));
					holder.maxTempText.setText(String.valueOf(Math.round(dataDay
							.getTemperatureMax())));
					holder.minTempText.setText(String.valueOf(Math.round(dataDay
							.getTemperatureMin())));
				} else {
					holder.feelsLikeText.setText(String
							.valueOf(Math.round(WeatherUtils
									.fahrenheitToCelsius(dataDay
											.getApparentTemperatureMax()))));
					holder.dewPointText
							.setText(String
									.valueOf(Math.round(WeatherUtils
											.fahrenheitToCelsius(dataDay.getDewPoint()))));
					holder.maxTempText
							.setText(String
									.valueOf(Math.round(WeatherUtils
											.fahrenheitToCelsius(dataDay.getTemperatureMax()))));
					holder.minTempText
							.setText(String
									.valueOf(Math.round(WeatherUtils
											.fahrenheitToCelsius(dataDay.getTemperatureMin()))));
				}

				if (showMetric) {
					DecimalFormat df = new DecimalFormat("#.######");
					holder.precipText
							.setText(df.format(WeatherUtils
									.inchesToMm(dataDay
											.getPrecipIntensity()))
									+ " mm");
					holder.windSpeedText.setText(Math.round(WeatherUtils
							.milesToKm(dataDay.getWindSpeed()))
							+ " km/h");
				} else {
					holder.precipText.setText(dataDay.getPrecipIntensity() + " in");
					holder.windSpeedText.setText(Math.round(dataDay.getWindSpeed())
							+ " mi/h");
				}

				holder.cloudCoverText.setText(Math.round(dataDay.getCloudCover() * 100)
						+ " %");
				// The day name gets a leading dash separator, while timeText holds the date from
				// formatDayDate; timeFormat12h plays no part in daily rows.
				holder.dayText.setText(" - "
						+ WeatherUtils.getDayName(dataDay.getTime(),
								timeZone, context));
				holder.timeText.setText(WeatherUtils.formatDayDate(dataDay.getTime(),
						timeZone));
				holder.humidityText.setText(Math.round(dataDay.getHumidity() * 100)
						+ " %");

				// Pressure
				holder.pressureText.setText(Math.round(dataDay.getPressure())
						+ "mbar");

				holder.tempText.setVisibility(View.GONE);
				holder.weatherIcon.setImageResource(WeatherUtils
						.getMaxIconRes(dataDay.getIcon()));
				holder.windDirectionText.setText(WeatherUtils.getWindDirection(
						dataDay.getWindBearing(), context));
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType returns, 0 for data rows and 1 for ads, since
		// ListView requires each type to be below this count.
		return 2;
	}
}
