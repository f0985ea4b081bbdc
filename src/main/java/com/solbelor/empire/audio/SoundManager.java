/*
 * Loads a fixed list of sound resources into one SoundPool at init and plays them by index.
 */
package com.solbelor.empire.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.solbelor.empire.deluxe.R;
import com.solbelor.util.prefs.PrefsUtil;

/**
 * The game's short sounds, played through a SoundPool. With soundEnabled off, play does nothing;
 * the flag is checked at play time and saved by the settings as "PREF_SOUND".
 */
public final class SoundManager {
	/**
	 * Each constant is an index into SOUNDS and loaded, so their order must match.
	 */
	public static final int clickSound = 0;
	public static final int back = 1;
	public static final int buildStart = 2;
	public static final int buildFinish = 3;
	public static final int trainFinish = 4;
	public static final int rewardSound = 5;
	public static final int levelUpSound = 6;

	private static final int[] SOUNDS = { R.raw.click, R.raw.back, R.raw.build_start,
			R.raw.build_finish, R.raw.train_finish, R.raw.reward, R.raw.level_up };

	public static boolean soundEnabled = true;

	private static SoundPool pool;
	/**
	 * Holds the ids returned by SoundPool.load, in SOUNDS order. play passes these ids, not the
	 * resource ids.
	 */
	private static final int[] loaded = new int[SOUNDS.length];

	/**
	 * Reads the saved switch and loads the sounds.
	 */
	public static void init(Context context) {
		soundEnabled = PrefsUtil.getBoolean(context, "PREF_SOUND", true).booleanValue();
		if (pool != null) {
			pool.release();
		}
		pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).build()).build();
		for (int i = 0; i < SOUNDS.length; i++) {
			// SoundPool loads in the background, so a sound played before its load finishes is not
			// heard.
			loaded[i] = pool.load(context, SOUNDS[i], 1);
		}
	}

	public static void play(int sound) {
		if (!soundEnabled || pool == null) {
			return;
		}
		// sound must be one of the constants above. A loop value of 0 plays it once, at full
		// volume and normal rate.
		pool.play(loaded[sound], 1f, 1f, 1, 0, 1f);
	}
}
