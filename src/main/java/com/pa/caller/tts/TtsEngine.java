/*
 * Speaks texts for the speech service through an Android TextToSpeech engine. Texts asked for
 * before the engine is ready wait in a list and are sent in order once onInitSucceeded arrives;
 * after that each text goes straight to the engine's queue. Each text sent raises a counter that
 * UtteranceDoneListener lowers, and when it reaches zero the ring volume is put back and the
 * TtsStopListener is told. stop() cannot be undone: afterwards every request is dropped, including
 * a late engine start. All entry points share one lock, this object.
 */
package com.pa.caller.tts;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.pa.caller.core.LocalePrefs;
import com.pa.caller.core.Settings;
import com.pa.caller.core.TtsInitListener;
import com.pa.caller.core.VolumeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The speech service's engine: speaks texts with the saved language, pitch and speed on the music
 * stream, keeps texts asked for before the engine is ready, and asks the service to stop once the
 * last text has been spoken or the engine failed to start.
 */
public class TtsEngine implements TtsInitListener
{
	private final Context context;
	private final TtsStopListener stopListener;
	private final com.pa.caller.core.TtsEngine engine = new com.pa.caller.core.TtsEngine();
	private final List<String> waitingTexts = new ArrayList<String>();
	private TextToSpeech tts;
	/**
	 * Counts texts handed to the engine that have not yet reported done or error; the stop request
	 * fires when it falls back to 0.
	 */
	private int unfinishedTexts = 0;
	/**
	 * Gives each utterance a distinct id ("tts0", "tts1", ...); the progress listener only hears
	 * of utterances sent with an id.
	 */
	private int nextUtteranceId = 0;
	/**
	 * Set only when this object lowered the ring volume, so the restore runs at most once for each
	 * lowering.
	 */
	private boolean alertVolumeLowered = false;
	private boolean stopped = false;

	private TtsEngine(Context context, TtsStopListener stopListener)
	{
		this.context = context;
		this.stopListener = stopListener;
	}

	/**
	 * Starts the engine the user chose, or the default one when none was chosen.
	 */
	public static TtsEngine create(Context context, TtsStopListener stopListener)
	{
		TtsEngine ttsEngine = new TtsEngine(context, stopListener);
		String engineName = LocalePrefs.getTtsEngineName(context);
		if (engineName == null)
		{
			ttsEngine.engine.start(context, ttsEngine);
		}
		else
		{
			ttsEngine.engine.startWithEngine(context, engineName, ttsEngine);
		}
		return ttsEngine;
	}

	/**
	 * Speaks the title, then the message.
	 */
	public synchronized void speak(String title, String msg)
	{
		queue(title);
		queue(msg);
	}

	/**
	 * For an incoming call with lower-ringtone on, the ring volume is lowered until the text has
	 * been spoken.
	 */
	public synchronized void speak(String text, boolean incomingCall)
	{
		// The flag keeps a second incoming-call text from lowering the volume again before it has
		// been restored.
		if (incomingCall && !alertVolumeLowered && Settings.isLowerRingtone(context))
		{
			VolumeUtil.lowerAlertVolume(context);
			alertVolumeLowered = true;
		}
		queue(text);
	}

	/**
	 * Stops speaking and shuts the engine down; later calls do nothing.
	 */
	public synchronized void stop()
	{
		if (stopped)
		{
			return;
		}
		stopped = true;
		waitingTexts.clear();
		engine.shutdown();
		restoreAlertVolume();
	}

	/**
	 * Stops the speech in progress only.
	 */
	public synchronized void stopCurrent()
	{
		if (tts != null && !stopped)
		{
			tts.stop();
		}
	}

	@Override
	public synchronized void onInitSucceeded(TextToSpeech newTts)
	{
		if (stopped)
		{
			return;
		}
		tts = newTts;
		tts.setOnUtteranceProgressListener(new UtteranceDoneListener(this));
		// Example: speak("Ann", "Hi") before init leaves two waiting texts; here both are sent,
		// the counter becomes 2, and the stop request waits for the second one to finish.
		for (String text : waitingTexts)
		{
			speakNow(text);
		}
		waitingTexts.clear();
	}

	@Override
	public void onInitFailed()
	{
		// Nothing can be spoken, so a stop is asked for at once.
		stopListener.onStopRequested();
	}

	void onUtteranceFinished()
	{
		synchronized (this)
		{
			unfinishedTexts--;
			if (unfinishedTexts > 0)
			{
				return;
			}
			restoreAlertVolume();
		}
		// The listener is called only after the lock has been released.
		stopListener.onStopRequested();
	}

	private void queue(String text)
	{
		// Null texts are skipped, so speak(title, null) sends only the title.
		if (stopped || text == null)
		{
			return;
		}
		if (tts == null)
		{
			waitingTexts.add(text);
		}
		else
		{
			speakNow(text);
		}
	}

	private void speakNow(String text)
	{
		// Language, pitch and speed are read again for every text, so a setting changed while
		// texts are queued applies from the next text on.
		tts.setLanguage(LocalePrefs.loadLocale(context));
		tts.setPitch(Settings.getPitch(context));
		tts.setSpeechRate(Settings.getSpeed(context));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tts" + (nextUtteranceId++));
		unfinishedTexts++;
		// QUEUE_ADD appends to the engine's queue instead of cutting off the text in progress.
		tts.speak(text, TextToSpeech.QUEUE_ADD, params);
	}

	private void restoreAlertVolume()
	{
		if (alertVolumeLowered)
		{
			VolumeUtil.restoreAlertVolume(context);
			alertVolumeLowered = false;
		}
	}
}
