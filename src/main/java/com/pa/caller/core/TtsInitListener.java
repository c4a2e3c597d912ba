/*
 * Receives TtsEngine's onInit result: the ready engine, or a failure notice.
 */
package com.pa.caller.core;

import android.speech.tts.TextToSpeech;

public interface TtsInitListener
{
	public void onInitSucceeded(TextToSpeech tts);
	public void onInitFailed();
}
