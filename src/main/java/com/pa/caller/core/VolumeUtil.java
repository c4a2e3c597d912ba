/*
 * Adjusts Android stream volumes around spoken alerts and keeps earlier levels in shared
 * preferences so they can be put back. lowerAlertVolume saves the ring volume under alert_volume
 * and restoreAlertVolume reads it back. saveVolumes and restoreVolumes form a second pair for ring
 * and music volumes, guarded by the vol_saved flag. The other methods set the music stream from a
 * stored percentage or from the ring level.
 */
package com.pa.caller.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class VolumeUtil
{

	
	/**
	 * Check if ringer volume is silent or vibrate on. Used to respect User pref
	 * 
	 * @return None
	 */
	public static boolean isRingerSilentOrVibrate(final Context c)
	{
		final AudioManager am = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);

		// True for both silent and vibrate ringer modes; only normal mode returns false.
		if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
				am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
		{
			return true;
		}
		return false;
	}

	public static void applyCustomVolume(final Context c)
	{

		int percentCustomVolume = Settings.getPrefs(c).getInt("custom_volume", 50);

		final AudioManager mAudioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);

		final int mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Integer arithmetic rounds down: a 15-step stream at 50 percent gets 7.
		final int finalCustomVolume = (mMaxVolume * percentCustomVolume) / 100;

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				finalCustomVolume, AudioManager.FLAG_VIBRATE);

	}

	/**
	 * Raise music volume to 3 times the ring volume.
	 * 
	 * @return None
	 */
	public static void raiseMusicVolume(final Context c)
	{

		final AudioManager audiomanager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);

		// Example: ring volume 4 gives 12; with a music maximum of 15 it stays 12, with a maximum
		// of 10 it becomes 10.
		int volumeToBeSet = 3 * audiomanager
				.getStreamVolume(AudioManager.STREAM_RING);

		/*
		 * If the ring volume is 0, use the maximum ring volume plus 7.
		 */
		if (volumeToBeSet == 0)
			volumeToBeSet = 7 + audiomanager
					.getStreamMaxVolume(AudioManager.STREAM_RING);

		if (volumeToBeSet > audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
			volumeToBeSet = audiomanager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeToBeSet,
				AudioManager.FLAG_VIBRATE);
	}

	public static void lowerAlertVolume(final Context c)
	{

		final AudioManager audiomanager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);

		int originalVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_RING);

		Settings.getPrefs(c).edit().putInt("alert_volume", originalVolume).commit();
		final int minVolumeThreshold = audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_RING) / 10;

		// The ring volume is halved but kept at least a tenth of its maximum, rounded down: with
		// maximum 15, level 6 becomes 3 and level 1 becomes 1.
		if (originalVolume / 2 >= minVolumeThreshold)
			originalVolume = originalVolume / 2;
		else
			originalVolume = minVolumeThreshold;

		audiomanager.setStreamVolume(AudioManager.STREAM_RING,
				originalVolume, AudioManager.FLAG_VIBRATE);
	}

	public static void restoreAlertVolume(final Context c)
	{

		final AudioManager audiomanager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);

		// Without a prior lowerAlertVolume call the stored value is absent and 50 is used.
		final int volumeToBeRestored = Settings.getPrefs(c).getInt("alert_volume", 50);

		audiomanager.setStreamVolume(AudioManager.STREAM_RING,
				volumeToBeRestored, AudioManager.FLAG_VIBRATE);
	}

	synchronized public static void saveVolumes(Context c)
	{
		// The flag makes saving happen only once until restoreVolumes clears it, so repeated calls
		// keep the first recorded levels rather than the current ones.
		if (!Settings.getPrefs(c).getBoolean("vol_saved", false))
		{
			AudioManager myAudioManager = (AudioManager) c
					.getSystemService(Context.AUDIO_SERVICE);

			int original_ring_vol = myAudioManager
					.getStreamVolume(AudioManager.STREAM_RING);

			int original_music_vol = myAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			SharedPreferences.Editor e = Settings.getPrefs(c).edit();
			e.putInt("vol_ringer", original_ring_vol);
			e.putInt("vol_music", original_music_vol);
			e.putBoolean("vol_saved", true);
			e.commit();
		}
	}
	
	synchronized public static void restoreVolumes(Context c)
	{
		// Does nothing unless saveVolumes ran since the last restore; the flag is cleared
		// afterwards so the next save records fresh levels.
		if (Settings.getPrefs(c).getBoolean("vol_saved", false))
		{
			AudioManager myAudioManager = (AudioManager) c
					.getSystemService(Context.AUDIO_SERVICE);

			int ring_vol = Settings.getPrefs(c).getInt("vol_ringer", 4);
			int music_vol = Settings.getPrefs(c).getInt("vol_music", 4);

			myAudioManager.setStreamVolume(AudioManager.STREAM_RING,
					ring_vol, AudioManager.FLAG_VIBRATE);
			
			myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					music_vol, AudioManager.FLAG_VIBRATE);

			SharedPreferences.Editor e = Settings.getPrefs(c).edit();
			e.putBoolean("vol_saved", false);
			e.commit();
		}
	}
}
