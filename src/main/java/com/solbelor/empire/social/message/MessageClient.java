/*
 * Wraps the wall-message delete call so that a network failure becomes a return code instead of an
 * exception.
 */
package com.solbelor.empire.social.message;

import com.solbelor.empire.network.NetworkCenter;

/**
 * Deletes wall messages through NetworkCenter.
 */
public final class MessageClient {

	/** Deletes the message with the given id; 1 when done, -1 when the request failed. */
	public static long deleteMessage(final long id) {
		try {
			NetworkCenter.getInstance().deleteWallMessage(id);
			return 1;
		} catch (final Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
