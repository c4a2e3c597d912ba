package com.pa.caller.core;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wraps a TextToSpeech instance and forwards its init result to a single TtsInitListener.
 */
public class TtsEngine implements TextToSpeech.OnInitListener
{
	private TextToSpeech tts;
	private boolean ready = false;
	private TtsInitListener listener;
	
	public TextToSpeech getTts() throws TtsNotStartedException
	{
		if(!ready)
		{
			throw new TtsNotStartedException(this);
		}
		return tts;
	}
	
	/**
	 * ready only records that a start method ran. Whether init succeeded arrives later through the
	 * listener's onInit callbacks.
	 */
	public void start(Context ctx, TtsInitListener listener)
	{
		this.listener = listener;
		this.tts = new TextToSpeech(ctx, this);
		ready = true;
	}

    public void startWithEngine(Context ctx, String engine, TtsInitListener listener)
    {
        this.listener = listener;
        this.tts = new TextToSpeech(ctx, this, engine);
        ready = true;
    }
	
	/**
	 * Get Supported Locales by The TTS Engine and store in a Map
	 * 
	 * @return SupportedLocales
	 */

	public Map getSupportedLocales()
	{
		/*
		 * Using TreeMap here, to Sort the Map. The key(locale display name)
		 * will be sorted, and we will have a sorted Map. This Sorted Map will
		 * be really helpful in Showing a List of Locale. This method returns a
		 * Map, whose Key is the Language Name, and Value is the Locale Object
		 */

		Map sortedMap = new TreeMap();
		Locale[] locale = Locale.getAvailableLocales();

		for (Locale loc : locale)
		{
			int availability = TextToSpeech.LANG_NOT_SUPPORTED;

			try
			{
				// en_US_POSIX is never queried and is treated as unsupported.
				if (!"en_US_POSIX".equals(loc.toString()))
				{
					availability = tts.isLanguageAvailable(loc);
				}
			} catch (Throwable e)
			{
				Logger.log("isLanguageAvailable crashed");
			}

			// Only locales with both language and country available are listed. Entries with the
			// same display name collapse into one TreeMap key.
			if (availability == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			{
				sortedMap.put(loc.getDisplayName(), loc);
				Logger.log(loc.getDisplayCountry() + " " + loc.getDisplayLanguage() + " " + loc.getDisplayName());
			}
		}

		return sortedMap;
	}

	public void shutdown()
	{
		// Does nothing if neither start method was called.
		if (tts != null) tts.shutdown();
	}
	
	@Override
	public void onInit(int status)
	{
		if(status == TextToSpeech.SUCCESS)
		{
			listener.onInitSucceeded(tts);
		}
		else
		{
			listener.onInitFailed();
		}
	}

}
