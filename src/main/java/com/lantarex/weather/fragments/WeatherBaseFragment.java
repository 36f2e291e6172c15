/*
 * Base fragment that gives empty defaults for Volley errors, request callbacks, ad listener
 * interfaces and the three unit-change callbacks, so subclasses override only what they need.
 * onCreate creates a WeatherPresenter and registers the fragment with the temperature, distance
 * and time-format registries; onDestroy unregisters it from all three. getContext is overridden to
 * return the application context, and the unit getters read string preferences through it.
 */
package com.lantarex.weather.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantarex.weather.MainActivity;
import com.lantarex.weather.activities.AppContextHolder;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.ResponseCallback;
import com.lantarex.weather.weather.WeatherConstants;
import com.lantarex.weather.weather.WeatherPresenter;
import com.lantarex.weather.weather.listener.adload.AdLoadListener;
import com.lantarex.weather.weather.listener.adview.AdViewListener;
import com.lantarex.weather.weather.listener.adclick.AdClickListener;

public class WeatherBaseFragment extends Fragment implements Response.ErrorListener, ResponseCallback, AdLoadListener,
		                                                             AdViewListener, AdClickListener {
	/**
	 * Read once when the fragment object is built, so it holds whatever MainActivity.getInstance
	 * returned at that moment.
	 */
	public MainActivity mainActivity = MainActivity.getInstance();
	private WeatherPresenter weatherPresenter;

	/**
	 * Concatenating with "" turns a null message into the text "null" instead of failing. The
	 * toast uses MainActivity's instance as its context, not this fragment's.
	 */
	public void showToast(String message){
		Toast.makeText(MainActivity.getInstance(),""+message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onError(RequestType requestType, int code, String message) {

	}

	@Override
	public void onSuccess(RequestType requestType, String data) {

	}

	@Override
	public void onTemperatureUnitChanged() {

	}

	@Override
	public void onTimeFormatChanged() {

	}

	@Override
	public void onDistanceUnitChanged() {

	}

	/**
	 * Each getter parses a string preference; the "fail" default for a missing key parses to
	 * false.
	 */
	public boolean isTimeFormat12h(){
		return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getContext()));
	}
	public boolean isFahrenheit(){
		return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getContext()));
	}
	public boolean isMetricDistance(){
		return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getContext()));
	}
	/**
	 * Returns the application context even before attach or after detach. That context cannot host
	 * dialogs, which is why dialogs in subclasses are built on getActivity().
	 */
	@Override
	public Context getContext() {

		return AppContextHolder.getAppContext();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	/**
	 * Registering here and unregistering in onDestroy keeps each registry's hold on this fragment
	 * to its created lifetime.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weatherPresenter = new WeatherPresenter(this);
		WeatherConstants.temperatureUnitRegistry.register(this);
		WeatherConstants.distanceUnitRegistry.register(this);
		WeatherConstants.timeFormatRegistry.register(this);
	}

	/**
	 * Unregisters from all three registries before super.onDestroy, so no unit-change callback
	 * reaches a destroyed fragment.
	 */
	@Override public void onDestroy() {
		WeatherConstants.temperatureUnitRegistry.unregister(this);
		WeatherConstants.distanceUnitRegistry.unregister(this);
		WeatherConstants.timeFormatRegistry.unregister(this);
		super.onDestroy();
	}
}
