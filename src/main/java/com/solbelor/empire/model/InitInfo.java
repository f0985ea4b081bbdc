/*
 * Filled once by JsonConverter.parseInitInfo, which always gives buildings and storageBoxItems a
 * list (empty when the JSON lacks them) and sets task only when its key holds an object.
 */
package com.solbelor.empire.model;

import java.util.List;

/**
 * The player's account and city, read once at loading.
 */
public class InitInfo {
	public Profile profile;
	public List<SavedBuilding> buildings;
	/** True while the tutorial (the first mission) is not done. */
	public boolean inTutorial;
	/** The storage box: buildings kept off the map, to be placed in edit mode. */
	public List<StorageBoxItem> storageBoxItems;
	/** The current mission; null when none is left. */
	public Task task;
}
