/*
 * Robolectric tests for the rules behind each announcement. They cover when Settings lets speech
 * happen, how the schedule and number settings are read, how ContactNames builds a name for each
 * name style, and how VolumeUtil saves and restores stream volumes. Every test runs against the
 * app's default SharedPreferences and the fake contacts from TestContacts, installed fresh before
 * each test.
 */
package com.pa.caller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private Application app;
	private SharedPreferences prefs;
	private AudioManager audio;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Empties the cursors kept by the fake contacts and restores its given name, so one test's
		// changes do not leak into the next.
		TestContacts.install();
	}

	@Test
	public void shouldSpeakFollowsTalkerHeadphoneAndRingerRules() {
		assertTrue(Settings.shouldSpeak(app));
		Settings.setTalkerEnabled(app, false);
		assertFalse(Settings.shouldSpeak(app));
		Settings.setTalkerEnabled(app, true);

		// No headphones are reported here, so only-headphone mode blocks speech.
		prefs.edit().putBoolean("chkOnlyHeadphone", true).commit();
		assertFalse(Settings.shouldSpeak(app));
		prefs.edit().putBoolean("chkOnlyHeadphone", false).commit();

		// A silent ringer blocks speech unless chkSilentMode allows it.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertFalse(Settings.shouldSpeak(app));
		prefs.edit().putBoolean("chkSilentMode", true).commit();
		assertTrue(Settings.shouldSpeak(app));
	}

	/**
	 * Turns the schedule on, writes the window as start and end hour and minute, then asks whether
	 * now falls inside it.
	 */
	private boolean scheduled(int startHour, int startMin, int endHour, int endMin) {
		prefs.edit().putBoolean("chkCallerSchedule", true).putInt("start_hour", startHour)
				.putInt("start_min", startMin).putInt("end_hour", endHour).putInt("end_min", endMin).commit();
		return Settings.isScheduledTime(app);
	}

	@Test
	public void scheduleAcrossMidnightHoldsSpeechOnlyInsideIt() throws InterruptedException {
		// at 00:00 no window across midnight can leave the current minute out
		while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) == 0) {
			Thread.sleep(1000);
		}
		// Worked example: at 09:30 morning is true, and the window 18:01 to 18:00 wraps midnight,
		// covering every minute but 18:00, so now is inside it.
		boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		// all day but one minute, six hours away from now
		assertTrue(morning ? scheduled(18, 1, 18, 0) : scheduled(6, 1, 6, 0));
		// Inside a scheduled window, speech is held back.
		assertFalse(Settings.shouldSpeak(app));
		// a night that now is not in
		assertFalse(morning ? scheduled(23, 0, 0, 0) : scheduled(23, 59, 1, 0));
	}

	@Test
	public void intPrefFallsBackOnTextAndNegativeValues() {
		// Text and negative numbers both give the default 2; only a valid non-negative number such
		// as "5" is used.
		prefs.edit().putString("editStartDelay", "abc").commit();
		assertEquals(2, Settings.getIntPref(app, "editStartDelay", 2));
		prefs.edit().putString("editStartDelay", "-3").commit();
		assertEquals(2, Settings.getIntPref(app, "editStartDelay", 2));
		prefs.edit().putString("editStartDelay", "5").commit();
		assertEquals(5, Settings.getIntPref(app, "editStartDelay", 2));
	}

	private String nameIn(String style) {
		prefs.edit().putString("namePreference", style).commit();
		return ContactNames.getContactName(app, TestContacts.NUMBER);
	}

	@Test
	public void contactNamesFollowTheNameStyle() {
		// A number with no contact is read out digit by digit, each digit followed by a space.
		assertEquals("5 5 5 1 2 3 5 ", ContactNames.getContactName(app, "5551235"));
		// Each name style picks different fields of contact 7: the display name, given plus family
		// name, given name only, the nickname row, or the phonetic name.
		assertEquals("John Smith", nameIn("As stored in contacts"));
		assertEquals("John Smith", nameIn("First and last name"));
		assertEquals("John", nameIn("First name"));
		assertEquals("Johnny", nameIn("Nickname"));
		assertEquals("Jon", nameIn("Phonetic name"));
		// With no given name, "First and last name" falls back to the family name alone.
		TestContacts.givenName = null;
		assertEquals("Smith", nameIn("First and last name"));
		// Every cursor that ContactNames opened must have been closed again.
		for (Cursor cursor : TestContacts.cursors) {
			assertTrue(cursor.isClosed());
		}
		// Only-contacts mode gives an empty name for unknown numbers.
		prefs.edit().putBoolean("chkOnlyContacts", true).commit();
		assertEquals("", ContactNames.getContactName(app, "5551235"));
	}

	@Test
	public void volumesSnapshotIsTakenOnceUntilRestored() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		// The second save, made after ring fell to 1, must not replace the first snapshot: restore
		// brings back ring 5 and music 4.
		VolumeUtil.saveVolumes(app);
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		VolumeUtil.saveVolumes(app);
		VolumeUtil.raiseMusicVolume(app);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		VolumeUtil.restoreVolumes(app);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
