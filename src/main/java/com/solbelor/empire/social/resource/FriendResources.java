/*
 * Turns a player's rating and avatar index into what the friend rows display, using the shared
 * formatter and image table.
 */
package com.solbelor.empire.social.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.state.GameState;

/**
 * What the friend rows show for a player's numbers: the rating as text and the portrait picture.
 */
public final class FriendResources {

	public static CharSequence getRatingText(final int rating) {
		return GameState.priceFormat.format(rating);
	}

	/** The avatar picture with this index, one of ImageAssets.avatars. */
	public static Bitmap getPortrait(final int portraitId) {
		// An index outside ImageAssets.avatars throws, and the entry must be a BitmapDrawable for
		// the cast to succeed.
		return ((BitmapDrawable) ImageAssets.avatars[portraitId]).getBitmap();
	}
}
