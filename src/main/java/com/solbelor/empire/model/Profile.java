/*
 * Filled by JsonConverter.parseProfile, where fid and displayName default to empty strings, and
 * the numbers and flags default to 0 and false.
 */
package com.solbelor.empire.model;

/**
 * The player's own account as the server keeps it.
 */
public class Profile {
	public String fid;
	public String displayName;
	public int avatarID;
	public int coins;
	public int gems;
	/** The level (0-based), the experience and the map's side in tiles. */
	public int level;
	public int experience;
	public int mapSize;
	/** The share list's one-time rewards already taken (PlayerState). */
	public boolean facebookShared, otherShared, questRewardClaimed;
}
