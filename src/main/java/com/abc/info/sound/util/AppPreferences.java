package com.abc.info.sound.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import com.abc.info.sound.AbcSoundApp;

/**
 * Static accessors over one SharedPreferences file. Every call fetches it through
 * AbcSoundApp.getAppContext(), which must return a context before any use.
 */
public class AppPreferences {

	/**
	 * These strings are the stored names. Changing one leaves values saved under the old name
	 * unreadable.
	 */
	private static final String userDetailsKey = "userDetails";
	private static final String userIdKey = "user_id";
	/**
	 * Same spelling as keys in ApiConstants, but these are separate constants used only for local
	 * storage.
	 */
	private static final String dateKey = "date";
	private static final String gcmIdKey = "gcm_id";
	private static final String mainBalanceKey = "main_balance";
	private static final String currentClickKey = "CurrentClick";
	private static final String maxAdClickKey = "MaxAdClick";
	private static final String marqueeKey = "Marquee";
	private static final String timerKey = "timer";
	private static final String gepsTimerKey = "geps_timer";

	private static final String bbKey = "bb";
	private static final String ffKey = "ff";
	private static final String bb1Key = "bb1";
	private static final String ff1Key = "ff1";
	private static final String nnKey = "nn";
	private static final String fpKey = "fp";
	private static final String fpffKey = "fpff";




	public static String getUserDetails() throws ClassNotFoundException, IOException
	{
		// Returns the empty string when nothing is stored.
		return getPreferences().getString(userDetailsKey, "");
	}

	

	
	public static void setCurrentClick(int click)
	{
		// commit() writes synchronously and blocks the calling thread until the write finishes.
		getPreferences().edit().putInt(currentClickKey, click).commit();
	}
	public static void setTimer(long timer)
	{
		getPreferences().edit().putLong(timerKey, timer).commit();
	}
	
	
	/**
	 * The only setter that reports whether commit succeeded.
	 */
	public static boolean setUserDetails(String userIdString)
	{
		return getPreferences().edit().putString(userDetailsKey, userIdString).commit();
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
		// Returns 0 when no timer is stored.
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
	
	public static int getMaxAdClick()
	{
		// Returns 15 until a value is stored.
		return getPreferences().getInt(maxAdClickKey,15);
	}
	
	

	/**
	 * Called by RemoteConfigHelper.fetchRemoteConfig with possibly empty values.
	 */
	public static void setBb(String bb)
	{
		getPreferences().edit().putString(bbKey, bb).commit();
	}




	public static String getDate()
	{
		return getPreferences().getString(dateKey,"");
	}



	public static void setFf(String ff)
	{
		getPreferences().edit().putString(ffKey, ff).commit();
	}

	public static String getUserId()
	{
		return getPreferences().getString(userIdKey,"");
	}



	public static void setBb1(String bb1)
	{
		getPreferences().edit().putString(bb1Key, bb1).commit();
	}

	public static String getBb()
	{
		return getPreferences().getString(bbKey,"");
	}



	public static void setFf1(String ff1)
	{
		getPreferences().edit().putString(ff1Key, ff1).commit();
	}


	public static String getFf()
	{
		return getPreferences().getString(ffKey,"");
	}

	public static void setNn(String nn)
	{
		getPreferences().edit().putString(nnKey, nn).commit();
	}


	public static String getBb1()
	{
		return getPreferences().getString(bb1Key,"");
	}

	public static void setFp(String fp)
	{
		getPreferences().edit().putString(fpKey, fp).commit();
	}




	public static String getFf1()
	{
		return getPreferences().getString(ff1Key,"");
	}

	public static void setFpff(String fpff)
	{
		getPreferences().edit().putString(fpffKey, fpff).commit();
	}


	public static String getNn()
	{
		return getPreferences().getString(nnKey,"");
	}



	public static String getFp()
	{
		return getPreferences().getString(fpKey,"");
	}

	public static String getFpff()
	{
		return getPreferences().getString(fpffKey,"");
	}

	private static SharedPreferences getPreferences()
	{
		// Private to this app, under a fixed file name.
		return AbcSoundApp.getAppContext().getSharedPreferences("AbcSoundApp", Context.MODE_PRIVATE);
	}
	
}
