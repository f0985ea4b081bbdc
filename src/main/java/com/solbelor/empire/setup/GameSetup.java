/*
 * Sizes the grid from PlayerState.mapSize, rebuilds the terrain, resets the camera, then sets up
 * the floating text and the main menu, in that order.
 */
package com.solbelor.empire.setup;

import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.terrain.TerrainRenderer;
import com.solbelor.empire.ui.dialog.FloatingText;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;

/**
 * Gets the game ready once the art is loaded: the player's map (empty; the account check puts
 * the city on it), the land around it, the camera, and the HUD.
 */
public final class GameSetup {
    /**
     * Call only after PlayerState.mapSize holds the player's map size; the grid takes it at this
     * point and not later.
     */
    public static void prepare() {
        TileMap.setGridSize(PlayerState.mapSize);
        TerrainRenderer.rebuild();
        MapCamera.reset();
        FloatingText.init();
        MainMenuScreen.init();
    }
}
