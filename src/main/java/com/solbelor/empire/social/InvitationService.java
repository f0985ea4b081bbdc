/*
 * Keeps a shared, lock-guarded selection of friend requests keyed by requester id, and sends that
 * selection to the server in a single accept or reject call. select, deselect and findInvitation
 * change and read the selection while the list is shown. accept or decline then copies the ids and
 * calls NetworkCenter without holding the lock. On success each handled request leaves both the
 * selection and GameState.pendingInvitations.
 */
package com.solbelor.empire.social;

import android.graphics.Bitmap;

import com.solbelor.empire.cards.CardItem;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.social.resource.FriendResources;
import com.solbelor.empire.state.GameState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The friend requests the player has ticked in the invitation list, by requester id, and
 * accepting or declining them on the server. Handled requests leave GameState.pendingInvitations.
 */
public final class InvitationService {

	/**
	 * A LinkedHashMap keeps tick order, so ids go to the server in the order they were ticked;
	 * ticking an id again replaces its item but keeps its place.
	 */
	private static final Map<String, CardItem> selected = new LinkedHashMap<String, CardItem>();

	/** True when no request is ticked. */
	public static synchronized boolean isEmpty() {
		return selected.isEmpty();
	}

	public static synchronized void reset() {
		selected.clear();
	}

	/** Ticks the request from the player id. */
	public static synchronized void select(final String id, final CardItem invitation) {
		selected.put(id, invitation);
	}

	/** Unticks the request from the player id. */
	public static synchronized void deselect(final String id) {
		selected.remove(id);
	}

	/** The ticked request from the player id, or null when it is not ticked. */
	public static synchronized CardItem findInvitation(final String id) {
		return selected.get(id);
	}

	public static Bitmap loadAvatar(final int avatarId) {
		return FriendResources.getPortrait(avatarId);
	}

	/** Accepts the ticked requests; how many new friends that made, 0 when it failed. */
	public static int accept() {
		return handle(true);
	}

	/** Declines the ticked requests. */
	public static void decline() {
		handle(false);
	}

	/**
	 * Serves both accept and decline, and returns the number of ids it sent.
	 */
	private static int handle(final boolean accept) {
		final String[] ids;
		synchronized (InvitationService.class) {
			// The ids are copied under the lock so that the network call can run without blocking
			// select or deselect.
			ids = selected.keySet().toArray(new String[selected.size()]);
		}
		if (ids.length == 0) {
			return 0;
		}
		try {
			if (accept) {
				NetworkCenter.getInstance().acceptFriendRequests(ids);
			} else {
				NetworkCenter.getInstance().rejectFriendRequests(ids);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// A failed call leaves the selection and pendingInvitations as they were, so the same
			// requests can be sent again.
			return 0;
		}
		synchronized (InvitationService.class) {
			for (final String id : ids) {
				// The item removed from the selection is the one taken out of pendingInvitations.
				GameState.pendingInvitations.remove(selected.remove(id));
			}
			if (GameState.pendingInvitations.isEmpty()) {
				GameState.hasInvitations = false;
			}
		}
		// This is the count of ids sent, not a figure from the server: three ticked requests give
		// 3.
		return ids.length;
	}
}
