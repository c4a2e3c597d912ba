/*
 * Dialog preference that shows a seek bar for an integer level stored under the "custom_volume"
 * key. When the dialog view is built, the layout is inflated and the seek bar and a percent label
 * are looked up. The saved value, or 50 when none is stored, is then loaded into the bar. Moving
 * the bar only updates the label. The value is written only when the dialog closes with the
 * positive button.
 */
package com.pa.caller.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.pa.caller.lite.R;

public class SliderPreferenceScreen extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private android.widget.TextView valueText;
	String title = "";
	String summary = "";

	public SliderPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Title and summary are read raw from the android namespace attributes, so either is null
		// when that attribute is absent from the XML.
		this.title = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "title");
		this.summary = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "summary");

	}

	private void restoreProgress() {

		if (seekBar != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getContext());
			int progress = prefs.getInt("custom_volume", 50);
			seekBar.setProgress(progress);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The progress is saved twice: under this preference's own key and under
			// "custom_volume", which is the key restoreProgress reads back.
			persistInt(seekBar.getProgress());
			PreferenceManager.getDefaultSharedPreferences(this.getContext())
					.edit()
					.putInt("custom_volume", seekBar.getProgress())
					.commit();
		}
	}

	@Override
	protected View onCreateDialogView() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		View view = inflater.inflate(R.layout.seekbar_prefs, null);
		seekBar = (SeekBar) view.findViewById(R.id.seekAlertVolume);
		seekBar.setOnSeekBarChangeListener(this);
		valueText = (android.widget.TextView) view.findViewById(R.id.txtProgress);
		restoreProgress();
		return view;
	}

	// Called when the slider moves
	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		valueText.setText(value + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
