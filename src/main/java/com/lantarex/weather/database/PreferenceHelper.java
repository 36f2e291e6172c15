/*
 * Static wrappers over SharedPreferences that read and write single values by key. Most methods
 * use the app's default preferences file. The boolean pair instead uses a private file named after
 * the key itself, so a boolean saved under a key is never seen by the other getters. Objects are
 * stored as Gson JSON strings, and every save uses commit, which writes synchronously.
 */
package com.lantarex.weather.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PreferenceHelper
{
	private static Context context;
	private static final String PREFERENCE_NAME = "preference";
	private static String TAG = PreferenceHelper.class.getSimpleName();

	private PreferenceHelper()
	{
	}

	/**
	 * Returns an empty string when no API key has been saved yet.
	 */
	public static String getApiKeyFindLocation(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("API_KEY", "");
	}

	/**
	 * Reads from a file named after the key, so it sees only values written by saveBooleanSPR with
	 * the same key; an absent key gives false.
	 */
	public static boolean getBooleanSPR(String key, Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}

	public static int getIntSPR(String key, Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(key, 0);
	}

	/**
	 * An absent key yields "", and Gson turns empty input into null, so callers get null rather
	 * than an exception when nothing was saved.
	 */
	public static Object getObjectSPR(String key, Type type, Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return new Gson().fromJson(prefs.getString(key, ""), type);
	}

	private static SharedPreferences getPreference()
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
				                                                                  android.content.Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	/**
	 * The "fail" default is not a boolean word, so callers that use Boolean.parseBoolean read a
	 * missing key as false.
	 */
	public static String getStringKey(String key, Context context)
	{
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return appPreferences.getString(key, "fail");
	}

	public static void saveApiKeyFindLocation(Context context, String value)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("API_KEY", value);
		editor.commit();
	}

	/**
	 * Writes to the same per-key file that getBooleanSPR reads.
	 */
	public static void saveBooleanSPR(String key, boolean value, Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();

	}

	public static void saveIntSPR(String key, int value, Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Pairs with getObjectSPR: the object goes out as JSON, and reading it back needs a Type that
	 * matches its class.
	 */
	public static void saveObjectSPR(Object object, String key, Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, new Gson().toJson(object));
		editor.commit();

	}

	public static void saveStringSPR(String key, String value, Context context)
	{
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}




}
