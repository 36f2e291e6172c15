/*
 * Keeps a list of addresses as one JSON array string under WEATHER_LIST in a private preferences
 * file. addAddress and removeAddress read the whole list with getAddresses, change it in memory
 * and write it all back with saveAddresses. Two such calls running at once can each read the old
 * list, and the later write keeps only its own change.
 */
package com.lantarex.weather.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lantarex.weather.models.Location.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preference
{
	public static final String PREFS_NAME = "com.lantarex.weather.WEATHER_APP";
	public static final String WEATHER_LIST = "WEATHER_LIST";

	public static void addAddress(Context context, Address address)
	{
		// getAddresses returns null, not an empty list, until something has been saved, so the
		// first add starts a new list.
		List<Address> addressList = getAddresses(context);
		if (addressList == null)
			addressList = new ArrayList<>();
		addressList.add(address);
		saveAddresses(context, addressList);
	}

	public static ArrayList<Address> getAddresses(Context context)
	{
		SharedPreferences settings;
		List<Address> addresses;
		ArrayList<Address> addressList=null;
		settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		// With the key absent the method returns null, so every caller must check for null before
		// using the list.
		if (settings.contains(WEATHER_LIST))
		{
			String jsonRecent = settings.getString(WEATHER_LIST, null);
			Gson gson = new Gson();
			Address[] records = gson.fromJson(jsonRecent,Address[].class);
			// Arrays.asList is fixed-size, so add and remove on it would throw
			// UnsupportedOperationException; copying into an ArrayList lets addAddress and
			// removeAddress change the list.
			addresses = Arrays.asList(records);
		    addressList=new ArrayList<>(addresses);
		}
		return addressList;
	}

	public static void removeAddress(Context context, int index)
	{
		List<Address> addressList = getAddresses(context);
		if (addressList != null)
		{
			// An index outside 0 to size minus one throws IndexOutOfBoundsException here, before
			// anything is saved, so the stored list stays as it was.
			addressList.remove(index);
			saveAddresses(context, addressList);
		}
	}

	public static void saveAddresses(Context context, List<Address> addressList)
	{
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		editor = settings.edit();
		Gson gson = new Gson();
		// Gson writes the list as a JSON array, which is the form getAddresses reads back as
		// Address[].
		String jsonFavorites = gson.toJson(addressList);
		editor.putString(WEATHER_LIST, jsonFavorites);
		// commit writes synchronously, so the next getAddresses sees this list.
		editor.commit();
	}
}
