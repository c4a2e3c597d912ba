/*
 * Robolectric tests that open the general, call-alert and SMS settings screens from the home menu,
 * tap preference rows the way a user would, and check what is saved to SharedPreferences. Each
 * screen's reset row asks for confirmation: OK restores the defaults and finishes the activity,
 * and Cancel changes nothing. Screen navigation and dialog buttons go through MainActivityTest's
 * helpers.
 */
package com.pa.caller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.pa.caller.lite.R;
import com.pa.caller.ui.MainActivity;
import com.pa.caller.ui.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void startApp() {
		// setup() takes the activity through create, start and resume, so the home menu is
		// showing.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/** Taps the row with this key on the settings screen shown. */
	private Preference tap(String key) {
		// Finds the row by key in the shown fragment's list, clicks it and runs the looper so its
		// dialog or change is in place; a missing key fails the test.
		ListView list = (ListView) MainActivityTest.shown(activity).getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Preference preference = (Preference) list.getAdapter().getItem(i);
			if (key.equals(preference.getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return preference;
			}
		}
		throw new AssertionError("no row " + key);
	}

	@Test
	public void generalScreenSavesNameStyleVolumeAndResets() {
		MainActivityTest.tapTile(activity, 0);
		// Opening the screen has already written its defaults, such as battery alerts on.
		assertTrue(prefs.getBoolean("chkBatteryAlerts", false));
		Preference nameStyle = tap("namePreference");
		assertEquals("As stored in contacts", nameStyle.getSummary());
		// Item 1 of the name-style list is "First and last name"; the summary follows it through
		// the change listener.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First and last name", prefs.getString("namePreference", null));
		assertEquals("First and last name", nameStyle.getSummary());

		// Custom volume is turned on first; its slider dialog then opens at the default 50, and OK
		// saves 70.
		tap("chkUseCustomVolume");
		tap("custom_volume");
		AlertDialog slider = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		SeekBar bar = (SeekBar) slider.findViewById(R.id.seekAlertVolume);
		assertEquals(50, bar.getProgress());
		bar.setProgress(70);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(70, prefs.getInt("custom_volume", 0));

		// The reset empties the name style, turns custom volume off and closes the activity.
		tap("prefDefaultsGeneral");
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.getBoolean("chkUseCustomVolume", true));
		assertEquals("", prefs.getString("namePreference", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void callAlertChangeSavesAndBroadcastsThenDefaultsReset() {
		MainActivityTest.tapTile(activity, 1);
		// Tapping the call-alert switch saves it as off and sends an "action_talker" broadcast.
		tap("chkEnableCallAlert");
		assertFalse(prefs.getBoolean("chkEnableCallAlert", true));
		assertEquals("action_talker", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

		// Non-default values make the reset visible: the delay goes back to "2" and the post text
		// to "Calling".
		prefs.edit().putString("editStartDelay", "9").putString("editCallerNamePostText", "rings").commit();
		tap("prefDefaultsCall");
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2", prefs.getString("editStartDelay", null));
		assertEquals("Calling", prefs.getString("editCallerNamePostText", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void smsDefaultsCancelKeepsAndOkResets() {
		MainActivityTest.tapTile(activity, 2);
		// The SMS pre text default is stored as soon as the screen opens.
		assertEquals("SMS from", prefs.getString("editSMSPreText", null));
		tap("chkSMSReadEnabled");
		assertTrue(prefs.getBoolean("chkSMSReadEnabled", false));

		tap("prefDefaultsSMS");
		// Cancel keeps the reading switch on and the activity open.
		MainActivityTest.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("chkSMSReadEnabled", false));
		assertFalse(activity.isFinishing());

		tap("prefDefaultsSMS");
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.getBoolean("chkSMSReadEnabled", true));
		assertTrue(activity.isFinishing());
	}
}
