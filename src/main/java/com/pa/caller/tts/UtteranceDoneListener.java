/*
 * Forwards the engine's progress for each utterance to TtsEngine. Done and error both count as
 * finished, so a failed text still lowers the pending count and cannot hold off the stop request;
 * start is ignored.
 */
package com.pa.caller.tts;

import android.speech.tts.UtteranceProgressListener;

/**
 * Tells the engine when each queued text has been spoken or has failed.
 */
class UtteranceDoneListener extends UtteranceProgressListener
{
	final TtsEngine engine;

	UtteranceDoneListener(TtsEngine engine)
	{
		this.engine = engine;
	}

	@Override
	public void onStart(String utteranceId)
	{
	}

	@Override
	public void onDone(String utteranceId)
	{
		engine.onUtteranceFinished();
	}

	@Override
	public void onError(String utteranceId)
	{
		engine.onUtteranceFinished();
	}
}
