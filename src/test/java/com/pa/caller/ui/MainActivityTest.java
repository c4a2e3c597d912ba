/*
 * Drives MainActivity under Robolectric as a user would: it starts on the home menu, flips the
 * talker toggle and checks the saved preference and the broadcast, then opens each grid tile and
 * returns home. The static helpers tap a tile, press a dialog button and read the fragment in the
 * container, idling the main looper so posted fragment commits finish before any assertion.
 */
package com.pa.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.pa.caller.lite.R;
import com.pa.caller.settings.CallAlertSettingsFragment;
import com.pa.caller.settings.DiagnoseFragment;
import com.pa.caller.settings.GeneralSettingsFragment;
import com.pa.caller.settings.HomeMenuFragment;
import com.pa.caller.settings.SmsSettingsFragment;
import com.pa.caller.settings.TtsSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Taps tile pos of the home grid, as a user would. */
	public static void tapTile(MainActivity activity, int pos) {
		GridView grid = (GridView) activity.findViewById(R.id.gridViewMenu);
		// performItemClick needs the tile's view, so a fresh view from the adapter is built; the
		// position also serves as the item id.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog on top. */
	public static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives null when no fragment sits in the container.
	 */
	public static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void homeTogglesTalkerAndTilesOpenTheirScreens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(activity) instanceof HomeMenuFragment);

		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggleTalkerStatus);
		// A fresh setup starts with the talker on, so one click turns it off.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(toggle.isChecked());
		// The default of true makes this fail if the key was never written, so it also proves the
		// click stored false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("chkEnableTalker", true));
		// get(0) holds only if the toggle's broadcast is the first one sent since setup.
		assertEquals("action_talker", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

		Class<?>[] screens = { GeneralSettingsFragment.class, CallAlertSettingsFragment.class,
				SmsSettingsFragment.class, TtsSettingsFragment.class, DiagnoseFragment.class };
		// Tile pos must open screens[pos]; for pos 0 that is GeneralSettingsFragment, and the
		// action-bar home item must then restore the home menu.
		for (int pos = 0; pos < screens.length; pos++) {
			tapTile(activity, pos);
			assertEquals(screens[pos], shown(activity).getClass());
			shadowOf(activity).clickMenuItem(android.R.id.home);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown(activity) instanceof HomeMenuFragment);
		}
		// Reopens tile 4 to check that the back key also returns home, not just the home item.
		tapTile(activity, 4);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity) instanceof HomeMenuFragment);

		// Tile 5 opens no fragment; it starts a view intent for the app's market listing.
		tapTile(activity, 5);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.pa.caller.lite", market.getDataString());
	}
}
