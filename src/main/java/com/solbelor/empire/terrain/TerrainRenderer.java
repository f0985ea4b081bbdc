/*
 * Computes the world position of every border tile once per grid size, then draws those tiles
 * through a darkening filter. rebuild fills the parallel arrays xs and ys. drawTerrain subtracts
 * the camera offset and skips tiles outside the view. drawTerrainScaled draws every tile.
 */
package com.solbelor.empire.terrain;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.tile.TilePlotter;

/**
 * The land around the map: a band of BORDER ground tiles, drawn darker, on every side of the grid,
 * which TileMap draws itself. rebuild must run after every change of the grid size.
 */
public final class TerrainRenderer {
    private static final int BORDER = 4;

    private static final Paint shade = new Paint();

    static {
        // The filter multiplies each colour channel by 0x8c/0xff, about 0.55, and adds nothing,
        // which darkens the ground.
        shade.setColorFilter(new LightingColorFilter(0xff8c8c8c, 0));
    }

    /**
     * Empty until the first rebuild, so both draw methods draw nothing before it runs.
     */
    private static float[] xs = new float[0];
    private static float[] ys = new float[0];

    public static void rebuild() {
        int span = TileMap.size + 2 * BORDER;
        // The border tiles are the enlarged square minus the grid: for size 10, span is 18 and
        // count is 324 - 100 = 224.
        int count = span * span - TileMap.size * TileMap.size;
        xs = new float[count];
        ys = new float[count];
        int n = 0;
        for (int y = -BORDER; y < TileMap.size + BORDER; y++) {
            for (int x = -BORDER; x < TileMap.size + BORDER; x++) {
                // Only cells outside the grid are kept, so n ends at count as long as isInBounds
                // accepts exactly the size-by-size grid.
                if (!TileMap.isInBounds(x, y)) {
                    // World positions are stored, so moving the camera needs no rebuild.
                    xs[n] = TilePlotter.toWorldX(x, y);
                    ys[n] = TilePlotter.toWorldY(x, y);
                    n++;
                }
            }
        }
    }

    /**
     * Draws the tiles that fall in the camera's view.
     */
    public static void drawTerrain(Canvas canvas, float offsetX, float offsetY) {
        for (int i = 0; i < xs.length; i++) {
            float x = xs[i] - offsetX;
            float y = ys[i] - offsetY;
            // The test uses the tile's top-left corner. A tile may start up to one tile width left
            // of the view or one tile height above it and still be drawn, so partly visible edge
            // tiles appear.
            if (x > -TileMap.tileWidth && y > -TileMap.tileHeight && x < MapCamera.viewWidth
                    && y < MapCamera.viewHeight) {
                canvas.drawBitmap(ImageAssets.groundTile, x, y, shade);
            }
        }
    }

    /**
     * Draws every tile, for the scaled view of the whole map.
     */
    public static void drawTerrainScaled(Canvas canvas, float offsetX, float offsetY) {
        for (int i = 0; i < xs.length; i++) {
            canvas.drawBitmap(ImageAssets.groundTile, xs[i] - offsetX, ys[i] - offsetY, shade);
        }
    }
}
