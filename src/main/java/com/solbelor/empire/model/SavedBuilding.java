/*
 * JsonConverter requires id when parsing and omits the battle key when battle is null, so a null
 * product round-trips.
 */
package com.solbelor.empire.model;

/**
 * A building as uploaded and restored; battle is the product running on a deck, or null.
 */
public class SavedBuilding {
	public String id;
	public int kind;
	public int level;
	public int x;
	public int y;
	public int frame;
	public int selected;
	public NetworkPacket battle;
}
