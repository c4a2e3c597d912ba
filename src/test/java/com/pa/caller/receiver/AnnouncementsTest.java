/*
 * Robolectric tests that drive the app's broadcast receivers end to end: phone-state changes,
 * received SMS, low battery and shake readings. A test sends a broadcast, runs the main looper,
 * then reads which speech requests reached TTSIntentService and what extras they carry. Contacts
 * come from TestContacts. Names and mute flags for single contacts are written straight into the
 * app's SQLite store, and every local "stop_all_tts" broadcast is counted in stops.
 */
package com.pa.caller.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.pa.caller.core.Settings;
import com.pa.caller.core.TestContacts;
import com.pa.caller.database.ContactStore;
import com.pa.caller.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

	private Application app;
	private SharedPreferences prefs;
	private int stops;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		TestContacts.install();
		// Sets the store's static instance field to null, so each test starts with no cached
		// ContactStore.
		ReflectionHelpers.setStaticField(ContactStore.class, "instance", null);
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				stops++;
			}
		}, new IntentFilter("stop_all_tts"));
	}

	/**
	 * Running the main looper lets the receivers finish before the test checks anything.
	 */
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The call state and number are set on the telephony shadow first, so receivers that ask
	 * TelephonyManager see the same state as the broadcast.
	 */
	private void phone(int state) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, TestContacts.NUMBER);
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", TestContacts.NUMBER));
	}

	/** The next speech request, waiting up to two seconds for the receivers' timers. */
	private Intent nextSpeech() throws InterruptedException {
		// Polls 40 times at 50 ms; a started service that is not TTSIntentService fails the test.
		for (int i = 0; i < 40; i++) {
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null) {
				assertEquals(TTSIntentService.class.getName(), intent.getComponent().getClassName());
				return intent;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Opens the contact store once before writing, then inserts a contacts_details row for contact
	 * 7 directly. A customFlag of 1 makes the custom name be used, and a mute of 1 silences the
	 * contact.
	 */
	private void storeContactDetails(String customName, int customFlag, int mute) {
		ContactStore.getInstance(app).getContactDetails(7);
		ContentValues row = new ContentValues();
		row.put("contact_id", 7);
		row.put("custom_name", customName);
		row.put("name_custom_flag", customFlag);
		row.put("mute_contact", mute);
		app.openOrCreateDatabase("caller_talker.sqlite", 0, null).insert("contacts_details", null, row);
	}

	@Test
	public void ringingCallIsAnnouncedAndRepeatedUntilAnsweredThenVolumesRestored() throws Exception {
		// A start delay of 0 and a repeat interval of 1 let both the first and the repeated
		// announcement arrive within nextSpeech's two seconds. Custom volume 100 puts music at its
		// maximum while ringing.
		prefs.edit().putString("editStartDelay", "0").putString("editRepeatInterval", "1")
				.putString("editCallerNamePostText", "Calling").putBoolean("chkUseCustomVolume", true)
				.putInt("custom_volume", 100).commit();
		storeContactDetails("Boss", 1, 0);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

		phone(TelephonyManager.CALL_STATE_RINGING);
		Intent speech = nextSpeech();
		// The custom name "Boss" replaces the contact name, and the post text follows after a
		// space.
		assertEquals("Boss Calling", speech.getStringExtra("custom_tts_title"));
		assertTrue(speech.getBooleanExtra("custom_incoming_call_flag", false));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("Boss Calling", nextSpeech().getStringExtra("custom_tts_title"));

		stops = 0;
		// Answering sends exactly one stop broadcast and ends the repeats.
		phone(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(1, stops);
		shadowOf(app).clearStartedServices();
		assertNull(nextSpeech());
		phone(TelephonyManager.CALL_STATE_IDLE);
		// Going idle clears the in-call flag and puts music back to its level from before the
		// ring, 2.
		assertFalse(Settings.isInCall(app));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// A ring that follows an outgoing-call broadcast is not announced.
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		phone(TelephonyManager.CALL_STATE_RINGING);
		assertNull(nextSpeech());
	}

	/** A GSM SMS-DELIVER PDU with a 7-bit body. */
	private static byte[] pdu(String from, String body) {
		// The address starts with its digit count. Its digits go two per byte, low digit first,
		// padded with F, so 5551234 gives 55 15 32 F4. The body length counts characters, and each
		// character's 7 bits are packed back to back, low bits first: 7 characters make 49 bits,
		// so six full bytes and one last byte. Characters are written as their char codes, which
		// match the GSM alphabet for letters, digits and space.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0x04);
		out.write(from.length());
		out.write(0x81);
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		out.write(0);
		out.write(0);
		for (int i = 0; i < 7; i++) {
			out.write(0x10);
		}
		out.write(body.length());
		int bits = 0;
		int septets = 0;
		for (char c : body.toCharArray()) {
			septets |= c << bits;
			for (bits += 7; bits >= 8; bits -= 8, septets >>= 8) {
				out.write(septets & 0xff);
			}
		}
		// Writes the last, partly filled byte.
		if (bits > 0) {
			out.write(septets);
		}
		return out.toByteArray();
	}

	private void sms(String from) {
		send(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu(from, "See you") }));
	}

	@Test
	public void smsAnnouncesSenderAndBodyButNotInCallMutedOrStranger() throws Exception {
		// The pre text leads the title, followed by the contact's display name; the body goes in a
		// separate extra.
		prefs.edit().putBoolean("chkSMSReadEnabled", true).putString("editSMSPreText", "SMS from").commit();
		sms(TestContacts.NUMBER);
		Intent speech = nextSpeech();
		assertEquals("SMS from John Smith", speech.getStringExtra("custom_tts_title"));
		assertEquals("See you", speech.getStringExtra("custom_tts_msg"));
		assertTrue(speech.getBooleanExtra("custom_msg_flag", false));

		// While in_call is set, an SMS is not spoken.
		prefs.edit().putBoolean("in_call", true).commit();
		sms(TestContacts.NUMBER);
		assertNull(nextSpeech());
		prefs.edit().putBoolean("in_call", false).putBoolean("chkOnlyContacts", true).commit();
		// With only-contacts on, a sender who is not in contacts stays silent.
		sms("5551235");
		assertNull(nextSpeech());
		// A muted contact stays silent even though it is in contacts.
		storeContactDetails("", 0, 1);
		sms(TestContacts.NUMBER);
		assertNull(nextSpeech());
	}

	@Test
	public void lowBatteryAlertSpeaksSavedOrBundledMessageWhileAlertsAreOn() throws Exception {
		// With no saved message, the bundled string resource is spoken; a saved low_battery_msg
		// replaces it.
		send(new Intent(Intent.ACTION_BATTERY_LOW));
		assertEquals(app.getString(R.string.battery_low_alert_msg), nextSpeech().getStringExtra("custom_tts_title"));
		prefs.edit().putString("low_battery_msg", "Charge me").commit();
		send(new Intent(Intent.ACTION_BATTERY_LOW));
		assertEquals("Charge me", nextSpeech().getStringExtra("custom_tts_title"));
		Settings.setBatteryAlerts(app, false);
		send(new Intent(Intent.ACTION_BATTERY_LOW));
		// With battery alerts off, no service is started at all.
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * Feeds one accelerometer event with the given x and y, then runs the main looper so any stop
	 * broadcast is delivered.
	 */
	private void reading(ShakeDetector detector, float x, float y) {
		detector.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, 0 }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoStrongReadingsInARowStopTheAlertsAndOneDoesNot() {
		// The detector reports to this interceptor, whose context field is set by hand.
		CallReceiverInterceptor interceptor = new CallReceiverInterceptor();
		interceptor.context = app;
		ShakeDetector detector = new ShakeDetector(interceptor);
		reading(detector, 0, 0);
		reading(detector, 20, 20);
		reading(detector, 20, 20);
		// Going by the asserts: a single jump to (20, 20) followed by the same reading leaves
		// stops at 0, while changes on two readings in a row, 20 to 0 and then 0 to 20, send one
		// stop.
		reading(detector, 0, 0);
		assertEquals(0, stops);
		reading(detector, 20, 20);
		assertEquals(1, stops);
	}
}
