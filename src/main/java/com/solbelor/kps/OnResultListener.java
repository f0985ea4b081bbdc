/*
 * Callback that receives the day total computed by EntryManager.fetchCountAsync.
 */
package com.solbelor.kps;

public interface OnResultListener {
	void onResult(int count);
}
