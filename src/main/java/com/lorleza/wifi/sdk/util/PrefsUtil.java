/*
 * Stores and reads simple values in one private SharedPreferences file named after the app's
 * package, so all saves and loads here share one store and key space.
 */
package com.lorleza.wifi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
	/**
	 * Always stores true, and loadBoolean defaults to false, so the key acts as a flag that this
	 * class never clears.
	 */
	public static void saveBoolean(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putBoolean(key, true);
		// apply updates the in-memory store at once and writes to disk in the background.
		ed.apply();
	}
	
	public static void saveInt(Context ctx, String key, int value) {
		SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt(key, value);
		ed.apply();
	}
	
	public static void saveString(Context ctx, String key, String value) {
		SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString(key, value);
		ed.apply();
	}
	
	public static int loadInt(Context ctx, String key) {
		// A missing key and a stored 0 both return 0.
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getInt(key, 0);
	}
	
	public static String loadString(Context ctx, String key, String defValue) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString(key, defValue);
	}
	
	public static boolean loadBoolean(Context ctx, String key) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
