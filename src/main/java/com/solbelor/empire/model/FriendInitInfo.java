/*
 * Filled by JsonConverter.parseFriendInitInfo, where buildings is never null, only empty.
 */
package com.solbelor.empire.model;

import java.util.List;

/**
 * Another player's account and city, for a visit.
 */
public class FriendInitInfo {
	public Profile profile;
	public List<SavedBuilding> buildings;
}
