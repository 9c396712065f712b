/*
 * Wraps one private SharedPreferences file, named AbcSoundApp, with typed static getters and
 * setters, using one preference key per value. Every accessor reaches the file through
 * getPreferences, so all values share that file and the context returned by
 * AbcSoundApp.getAppContext. Setters use commit, which writes to storage synchronously and blocks
 * the calling thread until it finishes. When nothing has been stored, getters fall back to an
 * empty string, to zero, or to 15 for the maximum ad click count.
 */
package com.abc.info.sound.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import com.abc.info.sound.AbcSoundApp;

public class AppPreferences {

	private static final String userDetailsKey = "userDetails";
	private static final String userIdKey = "user_id";
	private static final String dateKey = "date";
	private static final String gcmIdKey = "gcm_id";
	private static final String mainBalanceKey = "main_balance";
	private static final String currentClickKey = "CurrentClick";
	private static final String maxAdClickKey = "MaxAdClick";
	private static final String marqueeKey = "Marquee";
	private static final String timerKey = "timer";
	private static final String gepsTimerKey = "geps_timer";

	/**
	 * Short stored key names for the ad unit ids. RemoteConfigHelper.fetchRemoteConfig overwrites
	 * all seven of them on each database update.
	 */
	private static final String bannerIdKey = "bb";
	private static final String fullIdKey = "ff";
	private static final String banner1IdKey = "bb1";
	private static final String full1IdKey = "ff1";
	private static final String nativeIdKey = "nn";
	private static final String fbBannerIdKey = "fp";
	private static final String fbFullIdKey = "fpff";




	/**
	 * Returns the stored user details text, or an empty string if none was saved. The checked
	 * exceptions are declared but not thrown by getString, yet callers still have to catch or
	 * declare them.
	 */
	public static String getUserDetails() throws ClassNotFoundException, IOException
	{
		return getPreferences().getString(userDetailsKey, "");
	}

	

	
	public static void setCurrentClick(int click)
	{
		// Stored separately from the maxAdClick value, and nothing here compares the two, so any
		// limit has to be enforced by the caller.
		getPreferences().edit().putInt(currentClickKey, click).commit();
	}
	public static void setTimer(long timer)
	{
		getPreferences().edit().putLong(timerKey, timer).commit();
	}
	
	
	/**
	 * The only setter that reports its outcome: it returns commit's result, which is true when the
	 * write reached storage.
	 */
	public static boolean setUserDetails(String userDetails)
	{
		return getPreferences().edit().putString(userDetailsKey, userDetails).commit();
	}

	public static String getGcmId()
	{
		return getPreferences().getString(gcmIdKey, "");
	}
	
	public static void setMaxAdClick(int click)
	{
		getPreferences().edit().putInt(maxAdClickKey, click).commit();
	}

	public static void setGcmId(String gcmIdString)
	{
		getPreferences().edit().putString(gcmIdKey, gcmIdString).commit();

	}
	
	public static long getTimer()
	{
		return getPreferences().getLong(timerKey,0);
	}
	
	
	

	public static void setDate(String date)
	{
		getPreferences().edit().putString(dateKey, date).commit();
	}
	
	public static int getCurrentClick()
	{
		return getPreferences().getInt(currentClickKey,0);
	}
	
	public static void setUserId(String userId)
	{
		getPreferences().edit().putString(userIdKey, userId).commit();
	}
	
	/**
	 * Defaults to 15 when no limit has been stored, whereas the other numeric getters default to
	 * 0.
	 */
	public static int getMaxAdClick()
	{
		return getPreferences().getInt(maxAdClickKey,15);
	}
	
	

	public static void setBannerId(String bannerId)
	{
		getPreferences().edit().putString(bannerIdKey, bannerId).commit();
	}




	public static String getDate()
	{
		return getPreferences().getString(dateKey,"");
	}



	public static void setFullId(String fullId)
	{
		getPreferences().edit().putString(fullIdKey, fullId).commit();
	}

	public static String getUserId()
	{
		return getPreferences().getString(userIdKey,"");
	}



	public static void setBanner1Id(String banner1Id)
	{
		getPreferences().edit().putString(banner1IdKey, banner1Id).commit();
	}

	public static String getBannerId()
	{
		return getPreferences().getString(bannerIdKey,"");
	}



	public static void setFull1Id(String full1Id)
	{
		getPreferences().edit().putString(full1IdKey, full1Id).commit();
	}


	public static String getFullId()
	{
		return getPreferences().getString(fullIdKey,"");
	}

	public static void setNativeId(String nativeId)
	{
		getPreferences().edit().putString(nativeIdKey, nativeId).commit();
	}


	public static String getBanner1Id()
	{
		return getPreferences().getString(banner1IdKey,"");
	}

	public static void setFbBannerId(String fbBannerId)
	{
		getPreferences().edit().putString(fbBannerIdKey, fbBannerId).commit();
	}




	public static String getFull1Id()
	{
		return getPreferences().getString(full1IdKey,"");
	}

	public static void setFbFullId(String fbFullId)
	{
		getPreferences().edit().putString(fbFullIdKey, fbFullId).commit();
	}


	public static String getNativeId()
	{
		return getPreferences().getString(nativeIdKey,"");
	}



	public static String getFbBannerId()
	{
		return getPreferences().getString(fbBannerIdKey,"");
	}

	public static String getFbFullId()
	{
		return getPreferences().getString(fbFullIdKey,"");
	}

	/**
	 * Looks the file up on every call instead of caching it. Android keeps one SharedPreferences
	 * instance per file name in a process, so repeated lookups share the same data.
	 */
	private static SharedPreferences getPreferences()
	{
		return AbcSoundApp.getAppContext().getSharedPreferences("AbcSoundApp", Context.MODE_PRIVATE);
	}
	
}
