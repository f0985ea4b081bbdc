/*
 * Owns one static MediaPlayer, created lazily by play and released by stop. pause and resume only
 * act on a player that already exists.
 */
package com.solbelor.empire.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.empire.deluxe.R;
import com.solbelor.util.prefs.PrefsUtil;

/**
 * The background music, looped through a MediaPlayer while musicEnabled is on (saved by the
 * settings as "PREF_MUSIC").
 */
public final class MusicManager {
	public static boolean musicEnabled = true;

	private static Context appContext;
	private static MediaPlayer player;

	/**
	 * Reads the saved switch and starts the music when it is on.
	 */
	public static void init(Context context) {
		// The application context is kept, so the static field holds no activity.
		appContext = context.getApplicationContext();
		musicEnabled = PrefsUtil.getBoolean(context, "PREF_MUSIC", true).booleanValue();
		play();
	}

	public static void play() {
		// Before init, appContext is null and nothing plays.
		if (!musicEnabled || appContext == null) {
			return;
		}
		if (player == null) {
			// create returns null when the player cannot be prepared
			player = MediaPlayer.create(appContext, R.raw.music);
			if (player == null) {
				return;
			}
			player.setLooping(true);
		}
		player.start();
	}

	public static void stop() {
		if (player != null) {
			player.stop();
			player.release();
			// Set to null after release, so the next play builds a fresh player.
			player = null;
		}
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public static void resume() {
		// Never creates a player: after stop, only play restarts the music.
		if (musicEnabled && player != null) {
			player.start();
		}
	}
}
