/*
 * Thrown by TtsEngine.getTts before start or startWithEngine; keeps that engine.
 */
package com.pa.caller.core;

public class TtsNotStartedException extends Exception
{

	final TtsEngine tts;

	public TtsNotStartedException(TtsEngine engine)
	{
		this.tts = engine;
	}

	@Override
	public String getMessage()
	{
		
		return "startTTSEngine not called.";
	}

}
