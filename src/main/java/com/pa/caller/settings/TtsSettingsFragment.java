/*
 * Voice settings screen. It starts a TtsEngine with the saved engine name or the default one, and
 * fills a language spinner once the engine reports ready. It keeps the pitch and speed seek bars
 * in the default shared preferences and speaks test text. The helper listener classes reach into
 * its package-private fields (preferences, languages, languageLocales, the spinner, the bars and
 * ready). The engine is started in onViewCreated and shut down in onDestroy.
 */
package com.pa.caller.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.pa.caller.core.AnalyticsTracker;
import com.pa.caller.core.LocalePrefs;
import com.pa.caller.core.Settings;
import com.pa.caller.core.TrackerId;
import com.pa.caller.core.TtsEngine;
import com.pa.caller.core.TtsInitListener;
import com.pa.caller.core.TtsNotStartedException;
import com.pa.caller.lite.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TtsSettingsFragment extends Fragment {

	EditText testInput;
	Spinner languageSpinner;
	SeekBar speedSeekBar;
	SeekBar pitchSeekBar;
	private String ttsEngineName;
	SharedPreferences preferences;
	/**
	 * Set to true by TtsInitReceiver once the engine starts; speak and getAvailableLanguages check
	 * it.
	 */
	boolean ready = false;
	private TtsEngine ttsManager;
	/**
	 * Language display names in spinner order; LanguageSelectedListener indexes it by spinner
	 * position.
	 */
	List languages;
	Map languageLocales;
	private TtsInitListener initListener = new TtsInitReceiver(this);
	
	/**
	 * One listener serves both seek bars and tells them apart by object identity.
	 */
	private android.widget.SeekBar.OnSeekBarChangeListener seekBarListener = new PitchSpeedSeekListener(this);
	private android.widget.AdapterView.OnItemSelectedListener speedSelectedListener = new SpeedSelectedListener(this);
	private android.widget.AdapterView.OnItemSelectedListener pitchSelectedListener = new PitchSelectedListener(this);

    /**
     * The adapter is built over the given list, using the app's own item and dropdown layouts.
     */
    ArrayAdapter<String> createSpinnerAdapter(List<String> languages) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_item, languages);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        return spinnerArrayAdapter;
    }
	
	/**
	 * Before the engine is ready this returns a new empty set. After that it refreshes
	 * languageLocales from the engine and returns that map's own key set, which TtsInitReceiver
	 * copies into a list.
	 */
	final Set getAvailableLanguages() {
		Set set = null;
		if (!ready) {
			set =  new HashSet(0);
		}
		else {
			languageLocales = ttsManager.getSupportedLocales();
			set = languageLocales.keySet();
		}
		return set;		
	}

	AdapterView.OnItemSelectedListener languageSelectedListener = new LanguageSelectedListener(this);

	void speak(String text) {
		// Speaking stops silently when the engine is not ready or yields no TextToSpeech instance.
		// Pitch and speed come from Settings on every call.
		if (!ready) {
			return;
		}
		TextToSpeech mTts = null;
		try {
			mTts = ttsManager.getTts();
		} catch (TtsNotStartedException e) {
			e.printStackTrace();
		}
		if (mTts == null) {
			return;
		}
		mTts.setLanguage(Locale.getDefault());
		mTts.setPitch(Settings.getPitch(getActivity()));
		mTts.setSpeechRate(Settings.getSpeed(getActivity()));
		mTts.setLanguage(LocalePrefs.loadLocale(getActivity()));
		HashMap<String, String> map = new HashMap();
		// The params map takes the stream as a string, here the music stream.
		map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		// QUEUE_ADD appends to any speech already queued, so repeated taps play one after another.
		mTts.speak(text, TextToSpeech.QUEUE_ADD, map);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_settings, container, false);
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A host without a support action bar throws here. The exception is swallowed so the
        // screen still opens.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.tts_settings);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_voice_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each view creation builds a new engine, and its startup result arrives through
		// initListener.
		ttsManager = new TtsEngine();
        ttsEngineName = LocalePrefs.getTtsEngineName(getActivity());
        // When no engine name is saved, the default engine is started.
        if (ttsEngineName == null) {
            this.ttsManager.start(getActivity(), this.initListener);
        } else {
            this.ttsManager.startWithEngine(getActivity(), ttsEngineName, this.initListener);
        }
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		languageSpinner = (Spinner) view.findViewById(R.id.spinnerLanguage);
		pitchSeekBar = (SeekBar) view.findViewById(R.id.seekbarPitch);
		// Both bars start from their stored values, defaulting to 2, before the shared listener is
		// attached, so restoring them does not write the preferences back.
		pitchSeekBar.setProgress(preferences.getInt("pitch", 2));
		pitchSeekBar.setOnSeekBarChangeListener(seekBarListener); 
		speedSeekBar = (SeekBar) view.findViewById(R.id.seekbarSpeed);	
		speedSeekBar.setProgress(preferences.getInt("speed", 2));
		speedSeekBar.setOnSeekBarChangeListener(seekBarListener);				
		testInput = (EditText) view.findViewById(R.id.editTestVoice);	
		View btnTest = view.findViewById(R.id.btnTest);
		btnTest.setOnClickListener(new TestVoiceClickListener(this));
        AnalyticsTracker.getInstance(getActivity(),
                TrackerId.APP_TRACKER).trackScreen("Voice Settings");
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the system text-to-speech settings by action string, using FLAG_ACTIVITY_NEW_TASK
        // to start it in its own task.
        if (item.getItemId() == R.id.action_tts_settings) {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home){
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ex){
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts the engine down and drops the reference. The null check covers a destroy that
        // happens without onViewCreated having run.
        if (ttsManager != null) {
            ttsManager.shutdown();
            ttsManager = null;
        }
    }

}
