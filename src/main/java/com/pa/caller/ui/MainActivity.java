/*
 * Hosts the app's screens in one container. On a fresh start it adds the home menu and asks for
 * the phone, call-log, outgoing-call, contacts and SMS permissions. Later it swaps in the screen
 * that matches each number passed to onResult, and every swap goes on the back stack so Back
 * returns to the previous screen.
 */
package com.pa.caller.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.pa.caller.callback.Callback;
import com.pa.caller.lite.R;
import com.pa.caller.settings.CallAlertSettingsFragment;
import com.pa.caller.settings.DiagnoseFragment;
import com.pa.caller.settings.GeneralSettingsFragment;
import com.pa.caller.settings.HomeMenuFragment;
import com.pa.caller.settings.SmsSettingsFragment;
import com.pa.caller.settings.TtsSettingsFragment;

/**
 * Launcher activity: shows the home menu and opens the screen of each tile.
 */
public class MainActivity extends AppCompatActivity implements Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// After a recreate the fragment manager restores the shown screen itself; adding again
		// would put a second home menu on top of it.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, HomeMenuFragment.newInstance()).commit();
		}

		// Asked on every create with request code 0; the answers are not handled here.
		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CALL_LOG,
				Manifest.permission.PROCESS_OUTGOING_CALLS,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.RECEIVE_SMS }, 0);
	}

	/**
	 * Positions 0-4 are the home tiles (the diagnose rows send 1, 2 and 3); 5 is the rate tile.
	 */
	@Override
	public void onResult(int result) {
		Fragment fragment;
		switch (result)
		{
			case 0:
				fragment = new GeneralSettingsFragment();
				break;
			case 1:
				fragment = new CallAlertSettingsFragment();
				break;
			case 2:
				fragment = new SmsSettingsFragment();
				break;
			case 3:
				fragment = new TtsSettingsFragment();
				break;
			case 4:
				fragment = new DiagnoseFragment();
				break;
			case 5:
				// Opens this package's store page through a market: link and leaves the screen
				// stack as it is.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
				return;
			// Any other number does nothing.
			default:
				return;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null).commit();
	}
}
