/*
 * Written and read by JsonConverter under the same keys; here status 2 means done, while
 * BattleRecord.state marks the same thing with 1.
 */
package com.solbelor.empire.model;

/**
 * A product started on a deck, as sent to the server and restored with its building.
 */
public class NetworkPacket {
	public String id;
	public String buildingId;
	public int name;
	public int level;
	public int troops;
	public String enemyTroops;
	/** 0 running, 2 done. */
	public int status;
	public long elapsed;
	/** What finishing it earns. */
	public int coins;
	public int xp;
}
