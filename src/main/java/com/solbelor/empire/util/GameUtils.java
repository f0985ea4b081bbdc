package com.solbelor.empire.util;

/**
 * Display helpers for the dialogs and lists.
 */
public final class GameUtils
{
	/** A duration in ms as whole days, hours and minutes, e.g. 90061000 gives {1, 1, 1}. */
	public static int[] splitTime(long millis)
	{
		long minutes = millis / 60000L;
		return new int[] { (int) (minutes / (24 * 60)), (int) (minutes / 60 % 24), (int) (minutes % 60) };
	}
}
