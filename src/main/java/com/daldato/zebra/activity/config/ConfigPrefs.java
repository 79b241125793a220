/*
 * Static accessors over one private SharedPreferences file named ZEBRA_CONFIG, which holds a
 * new-user flag, a last splash time, four tip-dismissed flags and a last notify-info time. The
 * preferences object is fetched lazily from the Application instance on first use and cached in a
 * static field, so Application.getInstance() must already be set before any accessor runs. Each
 * setter writes one key and commits it before returning.
 */
package com.daldato.zebra.activity.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.daldato.zebra.application.Application;

public class ConfigPrefs {
	private static SharedPreferences prefs;

	/**
	 * Resolved on the first call and reused afterwards, so later calls skip the lookup.
	 */
	private static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = Application.getInstance().getSharedPreferences("ZEBRA_CONFIG",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static boolean isNewUser() {
		// Defaults to true, so a fresh install counts as a new user until setNewUser(false) is
		// called.
		return getPrefs().getBoolean("IS_NEW_USER", true);
	}

	public static void setNewUser(boolean b) {
		Editor editor = getPrefs().edit();
		editor.putBoolean("IS_NEW_USER", b);
		// commit writes to storage synchronously on the calling thread; its boolean success result
		// is ignored here.
		editor.commit();
	}

	public static long getLastSplashTime() {
		// Returns 0 when no splash time has been stored yet.
		return getPrefs().getLong("LAST_SPLASH_TIME", 0L);
	}

	public static void setLastSplashTime(long b) {
		Editor editor = getPrefs().edit();
		editor.putLong("LAST_SPLASH_TIME", b);
		editor.commit();
	}

	public static boolean isConfigTipIknownClicked() {
		return getPrefs().getBoolean("CONFIG_TIP_IKNOWN_CLICKED", false);
	}

	public static void setConfigTipIknownClicked(boolean b) {
		Editor editor = getPrefs().edit();
		editor.putBoolean("CONFIG_TIP_IKNOWN_CLICKED", b);
		editor.commit();
	}

	public static boolean isSpaceTipClicked() {
		return getPrefs().getBoolean("CONFIG_TIP_SPACE_IKNOWN_CLICKED", false);
	}

	public static void setSpaceTipClicked(boolean b) {
		Editor editor = getPrefs().edit();
		editor.putBoolean("CONFIG_TIP_SPACE_IKNOWN_CLICKED", b);
		editor.commit();
	}

	public static boolean isCustomLocationTipClicked() {
		return getPrefs().getBoolean("CONFIG_TIP_CUSTOM_LOCATION_CLICKED",
				false);
	}

	public static void setCustomLocationTipClicked(boolean b) {
		Editor editor = getPrefs().edit();
		editor.putBoolean("CONFIG_TIP_CUSTOM_LOCATION_CLICKED", b);
		editor.commit();
	}

	public static boolean isCustomDeviceTipClicked() {
		return getPrefs().getBoolean("CONFIG_TIP_CUSTOM_DEVICE_CLICKED", false);
	}

	public static void setCustomDeviceTipClicked(boolean b) {
		Editor editor = getPrefs().edit();
		editor.putBoolean("CONFIG_TIP_CUSTOM_DEVICE_CLICKED", b);
		editor.commit();
	}

	public static long getNotifyInfoLastTime() {
		// Defaults to -1 rather than 0, so a caller can tell a value that was never stored from a
		// stored timestamp.
		return getPrefs().getLong("NOTIFY_INFO_LAST_TIME", -1L);
	}

	public static void setNotifyInfoLastTime(long b) {
		Editor editor = getPrefs().edit();
		editor.putLong("NOTIFY_INFO_LAST_TIME", b);
		editor.commit();
	}
}
