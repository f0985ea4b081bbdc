/*
 * Shared mutable state with no locking and no reset: each visit overwrites the fields, and an
 * earlier visit's values stay until then. shopPage alone starts at 1; the others start at null, 0
 * or false.
 */
package com.solbelor.empire.player;

/**
 * The player whose city is being visited, held in static fields. The visit fills them; the HUD's
 * visit-result panel shows them. Levels are 0-based and shown 1-based.
 */
public final class PlayerData {
	public static String  id;
	public static String  name;
	public static int     level;
	public static int     points;
	public static int     medals;
	/** Avatar index, 0 to 3. */
	public static int     avatarIndex;
	/** 0 when the visited player is not a friend. */
	public static int     friendState;
	public static boolean rankLocked;
	/** The coin shop's page (from 1) that the rank button opens. */
	public static int     shopPage = 1;
}
