/*
 * Callback pair for a press release fetch: success, or failure with an error code.
 */
package com.android.interfaces;

/**
 * Told when a press release fetch has finished.
 */
public interface GetPressReleaseList {

	void onSuccessFetchPress();

	void onfailedFetchPress(int errcode);
}
