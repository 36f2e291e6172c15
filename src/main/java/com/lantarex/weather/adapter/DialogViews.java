/*
 * Holds the pager adapter's view references and its Dialog in one object, so listeners such as
 * DismissClickListener and ItemClickListener can reach them as row. The constructor stores only
 * host, so the dialog and every view field start as null until assigned. DismissClickListener
 * calls dialog.dismiss(), so dialog must be assigned before that listener can fire.
 */
package com.lantarex.weather.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.weather.weather.UnlockBar;

class DialogViews {
	final LockScreenPagerAdapter host;

	TextView tempTypeText, hourText, windSpeedValue, temperatureValue, minTempValue,
			maxTempValue;
	ImageView weatherIconImage, refreshIcon, secondaryIcon;

	ImageView precipIcon;
	ImageView detailsWeatherIcon;
	ImageView shareIcon;
	ImageView rateIcon;

	TextView sunriseText;
	TextView sunsetText;
	TextView dewPointValue;
	TextView cloudCoverValue;
	TextView pressureValue;
	TextView feelsLikeValue;
	LinearLayout topAdPanel;
	LinearLayout bottomAdPanel;
	LinearLayout bannerAdPanel;
	LinearLayout nativeAdPanel;
	Dialog dialog;
	RecyclerView hourList;
	RecyclerView dayList;
	RecyclerView panelHourList;
	TextView detailsTemperatureText;
	TextView subtitleText;
	TextView maxTempText;
	TextView minTempText;
	TextView windSpeedText;
	TextView windDirectionText;
	TextView detailsSummaryText;
	TextView humidityValue;
	TextView precipValue;
	UnlockBar unlockBar;
	TextView locationNameText;
	TextView timeTypeText;
	TextView summaryText;
	TextView temperatureUnitText;
	TextView dayText;
	TextView addressText;
	ImageView settingIcon;

	DialogViews(LockScreenPagerAdapter host) {
		this.host = host;
	}
}
