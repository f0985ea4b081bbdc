/*
 * Fetches wall and news messages and posts to walls through NetworkCenter, converting each
 * ServerMessage into a Record with a parsed id and a display time. Each public method catches and
 * logs any exception, including one from a malformed id.
 */
package com.solbelor.empire.social.wall;

import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.util.BackKeyHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Reads and writes the message walls through NetworkCenter, turning the server's messages into
 * the records the lists show. Failures are logged and answered with null (or 0 for a post).
 */
public final class WallService {

	/**
	 * The messages on the wall of the player with the given key, newest first, in a list the
	 * caller may add to. ownWall marks the player's own wall: without a key the server answers
	 * for the logged-in player.
	 */
	public static List<Record> loadMessages(final String key, final boolean ownWall) {
		try {
			// Only the player's own wall with no key sends an empty string; a null key for any
			// other wall is passed on unchanged.
			return toRecords(NetworkCenter.getInstance().getWallMessages(
					ownWall && key == null ? "" : key));
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The player's news: what other players did in the city. */
	public static List<Record> loadNews() {
		try {
			return toRecords(NetworkCenter.getInstance().getNewsMessages());
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Writes text on the wall of the player with the given key; the new message's id, or 0. */
	public static long postMessage(final String key, final String text) {
		try {
			return NetworkCenter.getInstance().writeOnWall(key, text);
		} catch (final Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private static List<Record> toRecords(final List<ServerMessage> messages) {
		// A null from the server stays null, so callers can tell a failure from an empty list.
		if (messages == null) {
			return null;
		}
		final List<Record> records = new LinkedList<Record>();
		for (final ServerMessage m : messages) {
			final Record r = new Record();
			// A missing id becomes 0. A non-numeric id throws NumberFormatException, which the
			// calling method catches, so the whole load returns null.
			r.id = m.id == null ? 0 : Long.parseLong(m.id);
			r.senderId = m.fromUid;
			r.senderName = m.fromName;
			r.content = m.content;
			r.date = BackKeyHelper.formatTime(m.time);
			// Records keep the order the server gave.
			records.add(r);
		}
		return records;
	}
}
