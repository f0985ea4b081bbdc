/*
 * Holds a static, lock-guarded map of ticked entries that the gift list fills through select and
 * deselect. acceptAll or declineAll sends them all in one request. handle copies the entries under
 * the class lock, makes the blocking NetworkCenter call without holding it, then takes the lock
 * again to drop the handled ones from both the map and GameState.pendingGifts.
 */
package com.solbelor.empire.gift;

import com.solbelor.empire.custom.CustomEntry;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.GameState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The received gifts the player has ticked in the gift list, by gift id, and accepting or
 * declining them on the server. Handled gifts leave GameState.pendingGifts.
 */
public final class GiftManager {

	/**
	 * A LinkedHashMap keeps tick order, so ids go to the server in the order the player ticked
	 * them.
	 */
	private static final Map<Long, CustomEntry> selected = new LinkedHashMap<Long, CustomEntry>();
	private static boolean busy;

	/** True while an accept or decline request is under way. */
	public static synchronized boolean isBusy() {
		return busy;
	}

	public static synchronized void reset() {
		selected.clear();
	}

	public static synchronized void select(final Long giftId, final CustomEntry entry) {
		selected.put(giftId, entry);
	}

	public static synchronized void deselect(final Long giftId) {
		selected.remove(giftId);
	}

	/** The ticked gift with this id, or null when it is not ticked. */
	public static synchronized CustomEntry find(final Long giftId) {
		return selected.get(giftId);
	}

	/** Accepts the ticked gifts. */
	public static void acceptAll() {
		handle(true);
	}

	/** Declines the ticked gifts. */
	public static void declineAll() {
		handle(false);
	}

	private static void handle(final boolean accept) {
		final CustomEntry[] entries;
		synchronized (GiftManager.class) {
			busy = true;
			// The snapshot is taken under the lock, so select or deselect during the network call
			// does not change what is sent.
			entries = selected.values().toArray(new CustomEntry[selected.size()]);
		}
		try {
			// With nothing ticked no request is sent, but busy is still raised and then cleared.
			if (entries.length > 0) {
				final long[] ids = new long[entries.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = entries[i].giftId;
				}
				if (accept) {
					NetworkCenter.getInstance().acceptPresents(ids);
				} else {
					NetworkCenter.getInstance().rejectPresents(ids);
				}
				// Reached only when the request returned without throwing; on an exception the
				// gifts stay ticked and pending.
				synchronized (GiftManager.class) {
					for (final CustomEntry entry : entries) {
						selected.remove(Long.valueOf(entry.giftId));
						// CustomEntry has no equals, so this removes the very object that was
						// ticked, not another one with the same gift id.
						GameState.pendingGifts.remove(entry);
					}
					if (GameState.pendingGifts.isEmpty()) {
						GameState.hasNewGifts = false;
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// finally clears busy after success, an exception or an empty selection alike.
			synchronized (GiftManager.class) {
				busy = false;
			}
		}
	}
}
