/*
 * Robolectric tests for TTSIntentService. Each test builds the service with a speech intent, lets
 * the fake engine report ready, then checks what was spoken, with which voice settings, and when
 * the service stops itself. Running the main looper delivers the engine's done reports, which end
 * the service.
 */
package com.pa.caller.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.pa.caller.core.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TTSIntentServiceTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Creates the service and delivers the intent once with start id 1; further commands can go
	 * through the returned controller.
	 */
	private ServiceController<TTSIntentService> start(Intent intent) {
		return Robolectric.buildService(TTSIntentService.class, intent).create().startCommand(0, 1);
	}

	private Intent speech(String title) {
		return new Intent(app, TTSIntentService.class).putExtra("custom_tts_title", title);
	}

	/** Plays the speech engine: it reports ready. */
	private static ShadowTextToSpeech engineReady() {
		// Uses the newest engine instance, so it must be called after the service under test has
		// created its engine.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void titleIsSpokenWithSavedVoiceOnceReadyAndServiceStopsWhenDone() {
		// Pitch 3 and speed 0 are levels; the asserts below show them reaching the engine as 150
		// and 50, the hundredths of 1.5 and 0.5 times normal.
		prefs.edit().putInt("pitch", 3).putInt("speed", 0).putString("lang_sel_loc", "fr")
				.putString("lang_country_loc", "FR").commit();
		TTSIntentService service = start(speech("Battery is low")).get();
		ShadowTextToSpeech tts = engineReady();

		assertEquals("Battery is low", tts.getLastSpokenText());
		assertEquals(Locale.FRANCE, tts.getCurrentLanguage());
		Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
		assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
		// The service is still running right after speaking, because the done report only arrives
		// when the looper runs.
		assertFalse(shadowOf(service).isStoppedBySelf());
		idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void smsBodyIsSpokenOnlyWithReadingOn() {
		// The same intent is used twice; only the reading switch decides whether the body is
		// spoken after the title.
		Intent sms = speech("SMS from Ann").putExtra("custom_msg_flag", true).putExtra("custom_tts_msg", "See you");
		prefs.edit().putBoolean("chkSMSReadEnabled", true).commit();
		// Each start builds a new service and engine, and engineReady picks up the newest one.
		start(sms);
		assertEquals(Arrays.asList("SMS from Ann", "See you"), engineReady().getSpokenTextList());

		prefs.edit().putBoolean("chkSMSReadEnabled", false).commit();
		start(sms);
		assertEquals(Arrays.asList("SMS from Ann"), engineReady().getSpokenTextList());
	}

	@Test
	public void callWithLowerRingtoneLowersRingUntilSpoken() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		prefs.edit().putBoolean("chkLowerRingtone", true).commit();
		// Ring volume 6 drops to 3 while the call text is spoken and is back at 6 once it is done.
		start(speech("Ann Calling").putExtra("custom_incoming_call_flag", true));
		engineReady();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		idle();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void stopCommandAndTalkerBroadcastStopSpeech() {
		ServiceController<TTSIntentService> controller = start(speech("one"));
		ShadowTextToSpeech tts = engineReady();
		// A second command with custom_action stop_current_tts and start id 2 stops the text in
		// progress but keeps the engine; the service still stops itself.
		controller.withIntent(new Intent().putExtra("custom_action", "stop_current_tts")).startCommand(0, 2);
		idle();
		assertTrue(tts.isStopped());
		assertFalse(tts.isShutdown());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());

		TTSIntentService second = start(speech("two")).get();
		tts = engineReady();
		// Turning the talker off by broadcast shuts the engine down and stops the service.
		Settings.disableTalkerBroadcast(app);
		idle();
		assertTrue(tts.isShutdown());
		assertTrue(shadowOf(second).isStoppedBySelf());
	}
}
