/*
 * Each call to retryLoading starts its own new thread, and nothing stops an earlier one. A retry
 * is therefore meant to follow a doLoad that returned false.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * A loading screen: initViews runs on the main thread in onCreate, then doLoad runs on a worker
 * thread, and onLoadFinished runs on the main thread when doLoad returned true. When it returned
 * false the screen stays, and retryLoading runs the load again.
 */
public abstract class AbsLoadingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The first load starts only after initViews, so the views exist before doLoad or
		// onLoadFinished can use them.
		retryLoading();
	}

	protected void retryLoading() {
		new Thread() {
			@Override
			public void run() {
				if (doLoad()) {
					// Posted to the main thread because doLoad ran on the worker thread, and views
					// may only be touched on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onLoadFinished();
						}
					});
				}
			}
		}.start();
	}

	protected abstract void initViews();

	protected abstract boolean doLoad();

	protected abstract void onLoadFinished();
}
