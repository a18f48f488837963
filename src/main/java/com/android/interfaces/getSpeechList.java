/*
 * Callback pair for a speech fetch: success, or failure with an error code.
 */
package com.android.interfaces;

/**
 * Told when a speech fetch has finished.
 */
public interface getSpeechList {

	void onSuccessFetchSpeech();

	void onfailedFetchDpeech(int errcode);
}
