/*
 * Callbacks with no return values, one per outcome, so the implementer alone decides how each
 * outcome reaches the player.
 */
package com.solbelor.empire.model;

/**
 * What the network center reports to the game: login outcomes from NetworkCenter.login and
 * the end of the queued operations from AsyncNetworkCenter.
 */
public interface NetworkListener {
	/** The server refused a request (gameStatus other than 200). */
	void onError();

	/** The locator asks for a newer client. */
	void onUpgradeRequired(String apkHttpDownloadLink, String upgradeContent);

	/**
	 * Takes no arguments, so any notice text or wait time must come from the implementer.
	 */
	void onMaintenance();

	/** The locator could not be reached; the player may try again. */
	void onNetworkError();

	/** The quit operation reached the server. */
	void onQuit();

	/** A queued operation failed too often; the queue has stopped. */
	void onSyncError();
}
