package com.lantarex.weather.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lantarex.weather.models.Location.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the saved address list as a single JSON array under WEATHER_LIST, in its own preference
 * file.
 */
public class Preference
{
	public static final String PREFS_NAME = "com.lantarex.weather.WEATHER_APP";
	public static final String WEATHER_LIST = "WEATHER_LIST";

	public static void addDataBase(Context context, Address dataBase)
	{
		List<Address> databasetList = getAndress(context);
		if (databasetList == null)
			databasetList = new ArrayList<>();
		databasetList.add(dataBase);
		saveDataBase(context, databasetList);
	}

	/**
	 * Returns null rather than an empty list when nothing was saved, so callers must check for
	 * null. The result is copied into an ArrayList because Arrays.asList is fixed-size and
	 * add/remove on it would throw.
	 */
	public static ArrayList<Address> getAndress(Context context)
	{
		SharedPreferences settings;
		List<Address> databases;
		ArrayList<Address> databasesList=null;
		settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		if (settings.contains(WEATHER_LIST))
		{
			String jsonRecent = settings.getString(WEATHER_LIST, null);
			Gson gson = new Gson();
			Address[] records = gson.fromJson(jsonRecent,Address[].class);
			databases = Arrays.asList(records);
		    databasesList=new ArrayList<>(databases);
		}
		return databasesList;
	}

	public static void removeDataBase(Context context, int index)
	{
		List<Address> addressList = getAndress(context);
		if (addressList != null)
		{
			// index is a position in stored order; an out-of-range index throws
			// IndexOutOfBoundsException before anything is saved.
			addressList.remove(index);
			saveDataBase(context, addressList);
		}
	}

	public static void saveDataBase(Context context, List<Address> addressList)
	{
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		editor = settings.edit();
		Gson gson = new Gson();
		String jsonFavorites = gson.toJson(addressList);
		editor.putString(WEATHER_LIST, jsonFavorites);
		// commit writes synchronously, so the next getAndress sees this list.
		editor.commit();
	}
}
