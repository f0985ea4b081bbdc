/*
 * A fixed six-entry catalog built once in a static block, plus a wrapper that turns the outcome of
 * the network call into 1 or 0.
 */
package com.solbelor.empire.gift;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.network.NetworkCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts a player may send to a friend, and the sending itself through NetworkCenter.
 */
public final class GiftService {

	/** What the gift dialog offers, in page order. */
	public static List<CustomItem> gifts = new ArrayList<CustomItem>();

	static {
		final String[] names = { "Flowers", "Cake", "Lantern", "Balloons", "Statue", "Fountain" };
		for (int i = 0; i < names.length; i++) {
			// Ids run from 1 to 6 in name order, each sent one at a time. All entries share
			// ImageAssets.giftIcon as it stands when this class is first used.
			gifts.add(new CustomItem(i + 1, 1, names[i], ImageAssets.giftIcon));
		}
	}

	/** Sends count of the gift itemId to the player targetId; 1 when sent, 0 when it failed. */
	public static int sendGift(final String targetId, final int itemId, final int count) {
		try {
			// Any exception from the request is caught, printed and reported as 0.
			NetworkCenter.getInstance().sendPresent(targetId, itemId, count);
			return 1;
		} catch (final Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
