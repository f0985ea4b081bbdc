/*
 * One static step that must run after PlayerState holds the new account's data; its calls run in
 * this order on the caller's thread.
 */
package com.solbelor.empire.data;

import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.empire.creeps.EffectRenderer;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.terrain.TerrainRenderer;
import com.solbelor.engine.map.TileMap;

/**
 * After a reconnection: the map is emptied for the city the account brings again, and what was
 * counted from the old city is dropped.
 */
public final class DataStore {
    public static void reload() {
        // PlayerState.mapSize must already hold the new city's size, since the grid is resized
        // from it before the terrain is rebuilt.
        TileMap.setGridSize(PlayerState.mapSize);
        TerrainRenderer.rebuild();
        PlayerState.deckCount = 0;
        CreepSpawner.refreshWalkerTiles();
        EffectRenderer.clear();
    }
}
