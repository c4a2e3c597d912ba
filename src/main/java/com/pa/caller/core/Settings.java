/*
 * Reads and writes the app's options in default shared preferences and combines them with live
 * audio state to decide whether an alert may be spoken. shouldSpeak is the core check, applying
 * the quiet-hours schedule, the master talker switch, the headphone-only option and the ringer
 * mode in that order. shouldSpeakCall and shouldSpeakSms add their own switch on top. The reset
 * methods write fixed defaults back, and disableTalkerBroadcast notifies TalkerToggleReceiver.
 */
package com.pa.caller.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.pa.caller.lite.R;
import com.pa.caller.ui.TalkerToggleReceiver;

import java.util.Calendar;

public class Settings
{

	/**
	 * Values are stored as strings; text that fails to parse or a negative number falls back to
	 * defaultVal, so abc or -5 with default 3 both give 3.
	 */
	public static int getIntPref(Context c, String key, int defaultVal)
	{
		String strValue = getPrefs(c).getString(key, defaultVal + "");

		int finalVal;
		try
		{
			finalVal = Integer.parseInt(strValue);
		} catch (Exception e)
		{
			finalVal = defaultVal;
		}

		if(finalVal < 0)
		{
			finalVal = defaultVal;
		}
		return finalVal;

	}

	public static String getStringPref(Context c, String key)
	{

		return getPrefs(c).getString(key, null);
	}

	public static void setTalkerEnabled(Context c, boolean isEnabled)
	{

		getPrefs(c).edit().putBoolean("chkEnableTalker", isEnabled).commit();

	}

	public static boolean isTalkerEnabled(Context c)
	{

		return getPrefs(c).getBoolean("chkEnableTalker", true);

	}

	/**
	 * Shows a cancelable dialog with the given text and an OK button that cancels it.
	 */
	public static void showWarning(Context c, String msg)
	{
		final AlertDialog.Builder warningDialog = new AlertDialog.Builder(c);
		warningDialog.setTitle("warning!");

		warningDialog.setMessage(msg);
		warningDialog.setCancelable(true);
		warningDialog.setPositiveButton("OK", new CancelOnClickListener());
		warningDialog.show();
	}

	public static void setBatteryAlerts(Context c, boolean isEnabled)
	{

		getPrefs(c).edit().putBoolean("chkBatteryAlerts", isEnabled).commit();

	}

	public static boolean isBatteryAlertsEnabled(Context c)
	{

		return getPrefs(c).getBoolean("chkBatteryAlerts", true);

	}

	public static void setOtherAppsAlerts(Context c, boolean isEnabled)
	{

		getPrefs(c).edit().putBoolean("chkOtherAppsAlerts", isEnabled).commit();

	}

	public static boolean isOtherAppsAlertsEnabled(Context c)
	{

		return getPrefs(c).getBoolean("chkOtherAppsAlerts", false);

	}

	public static void setCallAlertEnabled(final Context c,
			final boolean isEnabled)
	{

		getPrefs(c).edit().putBoolean("chkEnableCallAlert", isEnabled).commit();
	}

	public static boolean isCallAlertEnabled(final Context c)
	{

		return getPrefs(c).getBoolean("chkEnableCallAlert", true);
	}

	public static void setSmsModeEnabled(final Context c,
			final boolean isEnabled)
	{

		getPrefs(c).edit().putBoolean("chkSMSModeEnabled", isEnabled).commit();
	}

	public static boolean isSmsModeEnabled(final Context c)
	{

		return getPrefs(c).getBoolean("chkSMSModeEnabled", true);
	}

	public static boolean shouldSpeak(final Context c)
	{

		boolean should_speak = false;
		// Quiet hours win over every other setting, so inside the schedule nothing is spoken.
		if (isScheduledTime(c))
		{
			return false;
		}

		if (PreferenceManager.getDefaultSharedPreferences(c).getBoolean(
				"chkEnableTalker", true))
		{
			// With headphone-only on, speech needs a wired headset or a Bluetooth audio route.
			if (isHeadphoneOnly(c) && !(isHeadsetPlugged(c) || isBluetoothAudioOn(c)))
			{
				// Headphone mode ON. But headphone off
				return false;
			}
			// The chkSilentMode option lets speech go ahead whatever the ringer mode; otherwise a
			// silent or vibrating ringer suppresses it.
			if (isSilentMode(c))
				should_speak = true;
			else if (!VolumeUtil.isRingerSilentOrVibrate(c))
				should_speak = true;
		}
		return should_speak;
	}

	public static boolean shouldSpeakCall(final Context c)
	{

		if (!isCallAlertEnabled(c))
			return false;
		return shouldSpeak(c);
	}

	public static boolean shouldSpeakSms(final Context c)
	{

		SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(c);
		// Both the general checks and the SMS mode switch, default true, must pass.
		return shouldSpeak(c)
				&& sP.getBoolean("chkSMSModeEnabled", true);
	}

	public static boolean isSilentMode(final Context c)
	{

		return getPrefs(c).getBoolean("chkSilentMode", false);
	}

	public static boolean isSmsReadEnabled(final Context c)
	{

		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(
				"chkSMSReadEnabled", false);
	}

	public static boolean isCustomVolumeEnabled(final Context c)
	{

		return getPrefs(c).getBoolean("chkUseCustomVolume", false);
	}

	public static boolean isHeadphoneOnly(final Context c)
	{

		return getPrefs(c).getBoolean("chkOnlyHeadphone", false);
	}

	public static SharedPreferences getPrefs(final Context c)
	{

		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static boolean isSilenceOnFlip(final Context c)
	{

		return getPrefs(c).getBoolean("chkSilenceOnFlip", false);
	}

	public static boolean isLowerRingtone(final Context c)
	{

		return getPrefs(c).getBoolean("chkLowerRingtone", false);
	}

	public static boolean isInCall(final Context c)
	{

		return getPrefs(c).getBoolean("in_call", false);
	}

	/**
	 * The stored index maps 0, 1, 2, 3 to 0.5, 0.75, 1 and 1.5; an absent key gives index 2 and so
	 * 1.0, while any other index keeps the initial 2.0.
	 */
	public static float getPitch(Context c)
	{
		int actPitch = getPrefs(c).getInt("pitch", 2);

		float finalPitch = 2;

		switch (actPitch)
		{
			case 0:
				finalPitch = 0.5f;
				break;
			case 1:
				finalPitch = 0.75f;
				break;
			case 2:
				finalPitch = 1f;
				break;
			case 3:
				finalPitch = 1.5f;
				break;
		}

		return finalPitch;
	}

	/**
	 * Uses the same index-to-rate table as getPitch, here for the speed key.
	 */
	public static float getSpeed(Context c)
	{
		int actSpeed = getPrefs(c).getInt("speed", 2);

		float finalSpeed = 2;

		switch (actSpeed)
		{
			case 0:
				finalSpeed = 0.5f;
				break;
			case 1:
				finalSpeed = 0.75f;
				break;
			case 2:
				finalSpeed = 1f;
				break;
			case 3:
				finalSpeed = 1.5f;
				break;
		}

		return finalSpeed;
	}

	public static boolean isHeadsetPlugged(final Context c)
	{

		AudioManager audioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);

		// is headset plugged?
		boolean isHeadsetPlugged = audioManager.isWiredHeadsetOn();
		Logger.log("Headset" + isHeadsetPlugged);

		return isHeadsetPlugged;
	}

	public static boolean isBluetoothAudioOn(final Context c)
	{

		final AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

		// Needs Bluetooth SCO usable off-call and then either A2DP or SCO currently on.
		final boolean isBluetoothAvailableForAudio = am
				.isBluetoothScoAvailableOffCall()
				&& (am.isBluetoothA2dpOn() || am.isBluetoothScoOn());

		return isBluetoothAvailableForAudio;
	}

	/**
	 * Returns true when the schedule option is on and the current time lies strictly between start
	 * and end, which are built as today's clock times from the stored hour and minute.
	 */
	public static boolean isScheduledTime(Context c)
	{

		if (!getPrefs(c).getBoolean("chkCallerSchedule", false))
			return false;

		Calendar startCal;
		Calendar endCal;

		long currentTimeInMin = System.currentTimeMillis();

		SharedPreferences prefs = getPrefs(c);
		int startHour = prefs.getInt("start_hour", -1);
		int startMin = prefs.getInt("start_min", -1);

		int endHour = prefs.getInt("end_hour", -1);
		int endMin = prefs.getInt("end_min", -1);

		// Any missing bound disables the schedule check.
		if (startHour == -1 || endHour == -1 || startMin == -1 || endMin == -1)
			return false;

		startCal = Calendar.getInstance();
		startCal.set(Calendar.HOUR_OF_DAY, startHour);
		startCal.set(Calendar.MINUTE, startMin);

		endCal = Calendar.getInstance();
		endCal.set(Calendar.HOUR_OF_DAY, endHour);
		endCal.set(Calendar.MINUTE, endMin);

		// Schedule spans midnight
		if (startHour > endHour || startHour == endHour && endMin < startMin)
		{
			// For an overnight window such as 22:00 to 06:00, a time of 03:00 is before today's
			// 06:00 end and returns here; at 23:00 the end moves to tomorrow's 06:00 so the check
			// below spans the night, while 12:00 is before today's 22:00 start and fails.
			if (endCal.getTimeInMillis() > currentTimeInMin)
			{
				Logger.log("This is a scheduled Time ");
				return true;
			}

			endCal.add(Calendar.DATE, 1);
		}

		long startTimeInMin = startCal.getTimeInMillis();
		long endTimeInMin = endCal.getTimeInMillis();

		// Both comparisons are strict, so the exact start or end instant is outside the window.
		if (currentTimeInMin > startTimeInMin
				&& currentTimeInMin < endTimeInMin)
		{
			Logger.log("This is a scheduled Time ");
			return true;
		}

		return false;
	}

	/**
	 * Restores the SMS options to their defaults in one committed edit.
	 */
	public static void resetSmsSettings(Context mContext)
	{
		SharedPreferences.Editor pref = getPrefs(mContext).edit();
		pref.putBoolean("chkSMSModeEnabled", true);
		pref.putBoolean("chkSMSReadEnabled", false);
		pref.putBoolean("chkSMSReadPrompt", false);
		pref.putString("editSMSPreText", "SMS from");
		pref.putString("editSMSPostText", "");
		pref.putString("editStartDelaySMS", "0");
		pref.commit();
	}

	/**
	 * Writes the delay, repeat, flip and caller-name text defaults, committing each key
	 * separately.
	 */
	public static void resetDelaySettings(Context mContext)
	{
		SharedPreferences pref = getPrefs(mContext);
		pref.edit().putString("editStartDelay", "2").commit();
		pref.edit().putString("editRepeatInterval", "15").commit();
		pref.edit().putBoolean("chkSilenceOnFlip", false).commit();
		pref.edit().putString("editCallerNamePreText", "").commit();
		pref.edit().putString("editCallerNamePostText", "Calling").commit();
	}
	

	/**
	 * Clears the general switches, empties namePreference and removes the four schedule bounds,
	 * which makes isScheduledTime return false until they are set again.
	 */
	public static void resetAllSettings(Context mContext)
	{
		SharedPreferences pref = getPrefs(mContext);
		pref.edit().putBoolean("chkSilentMode", false).commit();
		pref.edit().putBoolean("chkOnlyContacts", false).commit();
		pref.edit().putBoolean("chkLowerRingtone", false).commit();
		pref.edit().putBoolean("chkUseCustomVolume", false).commit();
		pref.edit().putBoolean("chkOnlyHeadphone", false).commit();
		pref.edit().putBoolean("chkCallerSchedule", false).commit();
		pref.edit().putString("namePreference", "").commit();
		pref.edit().remove("start_hour").remove("start_min").remove("end_hour").remove("end_min").commit();
	}

	public static String getLowBatteryMessage(Context ctx)
	{
		// A saved message overrides the default from the battery_low_alert_msg string resource.
		return getPrefs(ctx).getString("low_battery_msg", ctx.getString(R.string.battery_low_alert_msg)) ;

	}

	public static void disableTalkerBroadcast(Context ctx)
	{
		// Sends an explicit broadcast to TalkerToggleReceiver with action_talker and a false
		// toggle_talker_status extra; any exception while sending is ignored.
		try
		{
			Intent i = new Intent(ctx,
					TalkerToggleReceiver.class);
			i.setAction("action_talker");
			i.putExtra("toggle_talker_status", false);
			ctx.sendBroadcast(i);
		} catch (Exception e)
		{
		}
	}

}
