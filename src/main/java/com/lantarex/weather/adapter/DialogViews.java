package com.lantarex.weather.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.weather.weather.UnlockBar;

/**
 * Holds the views of one lock-screen dialog so listeners can reach them.
 */
class DialogViews {
	final LockScreenPagerAdapter host;

	/**
	 * The constructor sets only host; every view field stays null until assigned.
	 */
	TextView tempTypeText, hourText,
			humidityValue, precipValue, windSpeedValue, feelsLikeValue,
			dewPointValue, cloudCoverValue, pressureValue, tempValue,
			minTempValue;
	ImageView weatherIconImage, weatherIcon, secondaryIcon;

	ImageView iconView1;
	ImageView iconView2;
	ImageView iconView3;
	ImageView iconView4;

	TextView timeText1;
	TextView timeText2;
	TextView humidityLabel;
	TextView precipLabel;
	TextView windLabel;
	TextView feelsLikeLabel;
	LinearLayout leftPanel;
	LinearLayout rightPanel;
	LinearLayout bottomPanel;
	LinearLayout minMaxBlock;
	/**
	 * DismissClickListener dismisses this dialog, so it must be set before that listener can fire.
	 */
	Dialog dialog;
	RecyclerView hourList;
	RecyclerView dayList;
	RecyclerView tempBlock;
	TextView titleText;
	TextView subtitleText;
	TextView detailText1;
	TextView detailText2;
	TextView detailText3;
	TextView detailText4;
	TextView detailText5;
	TextView detailText6;
	TextView detailText7;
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
