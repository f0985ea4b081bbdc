package com.solbelor.empire.model;

import java.util.List;

/**
 * The player's account and city, read once at loading.
 */
public class InitInfo {
	public Profile profile;
	public List<SavedBuilding> buildings;
	/** True while the tutorial (the first mission) is not done. */
	public boolean isLoading;
}
