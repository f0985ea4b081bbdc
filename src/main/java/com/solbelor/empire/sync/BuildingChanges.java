/*
 * Collects, in two static containers, the buildings an edit-mode session added and removed, until
 * the next begin or clear empties them.
 */
package com.solbelor.empire.sync;

import com.solbelor.empire.model.SavedBuilding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What an edit-mode session changed besides moves: buildings put on the map from the storage box
 * (newBuildings) and buildings taken into it, by id (removedBuildings). Sent when edit mode ends.
 */
public final class BuildingChanges {
    public static List<SavedBuilding> newBuildings = new ArrayList<SavedBuilding>();
    /**
     * Keyed by building id, so taking the same building into the box twice keeps a single entry.
     */
    public static HashMap<String, SavedBuilding> removedBuildings = new HashMap<String, SavedBuilding>();

    /**
     * Starts an edit-mode session with nothing changed.
     */
    public static void begin() {
        // Does exactly what clear does.
        clear();
    }

    public static void clear() {
        newBuildings.clear();
        removedBuildings.clear();
    }
}
