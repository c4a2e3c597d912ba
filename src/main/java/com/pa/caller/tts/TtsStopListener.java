/*
 * Callback through which TtsEngine asks its owner to end speech.
 */
package com.pa.caller.tts;

/**
 * Told by TtsEngine when it has nothing more to speak, or cannot speak at all.
 */
public interface TtsStopListener
{
	void onStopRequested();
}
