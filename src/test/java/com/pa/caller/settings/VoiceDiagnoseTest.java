/*
 * Robolectric tests for the voice screen and the diagnose screen, both opened from home tiles. The
 * voice test makes the fake engine list some locales, then checks that the chosen language, pitch
 * and speed are saved and that the test button speaks with them. The diagnose tests check the
 * warning or completion dialog for each settings state, the full data reset, the rows that open
 * other screens, and the bug-report mail.
 */
package com.pa.caller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pa.caller.core.Settings;
import com.pa.caller.lite.R;
import com.pa.caller.ui.MainActivity;
import com.pa.caller.ui.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceDiagnoseTest {

	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * Clicks a view of the activity and runs the main looper, so any resulting dialog or screen
	 * change is in place.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The newest dialog shown, cast so its buttons and text can be read.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}


	@Test
	public void voiceScreenSavesLocalePitchAndSpeedAndSpeaksTestPhrase() {
		// the engine supports US English and French; the variant makes the plain locales answer LANG_COUNTRY_AVAILABLE
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "x"));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "FR", "x"));
		// Opening the voice screen creates its own TextToSpeech, which is then told that it
		// started.
		MainActivityTest.tapTile(activity, 3);
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();

		Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerLanguage);
		// With nothing saved, the spinner starts on English (United States).
		assertEquals("English (United States)", spinner.getSelectedItem());
		spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition("French (France)"));
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a language saves its language code, its country code and its label.
		assertEquals("fr", prefs.getString("lang_sel_loc", null));
		assertEquals("FR", prefs.getString("lang_country_loc", null));
		assertEquals("French (France)", prefs.getString("lang_sel", null));

		((SeekBar) activity.findViewById(R.id.seekbarPitch)).setProgress(3);
		((SeekBar) activity.findViewById(R.id.seekbarSpeed)).setProgress(1);
		((EditText) activity.findViewById(R.id.editTestVoice)).setText("Hello there");
		click(R.id.btnTest);
		assertEquals("Hello there", shadowOf(engine).getLastSpokenText());
		assertEquals(Locale.FRANCE, shadowOf(engine).getCurrentLanguage());
		Bundle params = ReflectionHelpers.getField(engine, "mParams");
		// Pitch level 3 reaches the engine as 150 and speed level 1 as 75, in the engine's
		// hundredths.
		assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(75, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

		((EditText) activity.findViewById(R.id.editTestVoice)).setText("  ");
		// Blank text is not spoken: the spoken list stays at one entry, an enter-message dialog
		// appears, and the screen writes to the Analytics log tag.
		click(R.id.btnTest);
		assertEquals(1, shadowOf(engine).getSpokenTextList().size());
		assertEquals(activity.getString(R.string.enter_message), shadowOf(dialog()).getMessage());
		assertFalse(ShadowLog.getLogsForTag("Analytics").isEmpty());

		// The menu item opens the system TTS settings.
		shadowOf(activity).clickMenuItem(R.id.action_tts_settings);
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		// Leaving the screen shuts its engine down.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(engine).isShutdown());
	}

	/**
	 * Starts a check and returns the title of the dialog it shows.
	 */
	private String diagnose() {
		click(R.id.btnStartDiagnose);
		return shadowOf(dialog()).getTitle().toString();
	}

	@Test
	public void diagnoseWarnsOrCompletesAndClearsAllSettings() {
		MainActivityTest.tapTile(activity, 4);
		// With the talker off, the check warns that it is disabled.
		Settings.setTalkerEnabled(activity, false);
		assertEquals("warning!", diagnose());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("disabled"));

		Settings.setTalkerEnabled(activity, true);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate counts as silent mode for the check.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertEquals("warning!", diagnose());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Silent mode"));

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertEquals("Complete!", diagnose());
		// A passed check puts a drawable at the right end of the call row, index 2 of its compound
		// drawables.
		assertNotNull(((TextView) activity.findViewById(R.id.txtCallStatusDiag)).getCompoundDrawables()[2]);
		// OK on the result asks to clear data; a second OK deletes every saved setting and closes
		// the activity.
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.clear_data_warning), shadowOf(dialog()).getMessage());
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void diagnoseRowsOpenTheirScreens() {
		// The rows send 1, 2 and 3 to MainActivity.onResult, which opens the call, SMS and voice
		// screens.
		int[] rows = { R.id.txtCallStatusDiag, R.id.txtSMSStatusDiag, R.id.rlLangDiag };
		Class<?>[] screens = { CallAlertSettingsFragment.class, SmsSettingsFragment.class, TtsSettingsFragment.class };
		for (int i = 0; i < rows.length; i++) {
			MainActivityTest.tapTile(activity, 4);
			click(rows[i]);
			assertEquals(screens[i], MainActivityTest.shown(activity).getClass());
			// Two Backs pop the opened screen and then the diagnose screen, so the next round
			// starts from the home menu.
			activity.onBackPressed();
			activity.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void bugReportNeedsTextThenOpensMailChooserWithDiagnostics() {
		MainActivityTest.tapTile(activity, 4);
		click(R.id.btnMail);
		BugReportDialogFragment report = (BugReportDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Bug Report");
		EditText text = (EditText) report.getView().findViewById(R.id.editBugReport);
		// Sending with no text sets an error on the field and keeps the dialog open.
		report.getView().findViewById(R.id.btnSend).performClick();
		assertEquals(activity.getString(R.string.enter_message), text.getError().toString());
		assertTrue(report.getDialog().isShowing());

		text.setText("It is silent");
		report.getView().findViewById(R.id.btnSend).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A send with text closes the dialog and starts a chooser around a mailto SENDTO intent.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("Bug Report"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));
		assertTrue(mail.getDataString().contains("body=It%20is%20silent"));
		// The body is URL-encoded in the mailto data; once decoded it holds a diagnostics line
		// with the TTS status.
		assertTrue(Uri.decode(mail.getDataString()).contains("\nTTS Stat : true\n"));
	}
}
