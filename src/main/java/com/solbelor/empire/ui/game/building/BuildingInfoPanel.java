/*
 * Holds the building picked in the shop in one static field: showBuilding sets it and close clears
 * it. isShowing tells BuildingInfoUpdater whether the next map tap places that building. The first
 * draw paints a screen-space banner with the building's name and price. The second draw outlines
 * one tile's diamond, shifted by the camera offset. All Paints and the Path are shared statics,
 * set once in the static block.
 */
package com.solbelor.empire.ui.game.building;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.ui.dialog.BuildingDialog;
import com.solbelor.engine.map.TileMap;

/**
 * The building picked in the shop, waiting to be placed: while it is shown, a panel at the top of
 * the screen asks for the tile, and the next tap on the map places it (BuildingInfoUpdater). Also
 * marks the tutorial's target tile.
 */
public final class BuildingInfoPanel {
    /** The shop, made by BuildingInfoUpdater.init. */
    public static BuildingDialog dialog;

    static BaseBuilding building;

    private static final Paint back = new Paint();
    private static final Paint text = new Paint();
    private static final Paint marker = new Paint();
    private static final Path tile = new Path();

    static {
        back.setColor(Color.argb(200, 30, 30, 30));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setAntiAlias(true);
        marker.setColor(Color.YELLOW);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3);
        marker.setAntiAlias(true);
    }

    public static void showBuilding(BaseBuilding building) {
        BuildingInfoPanel.building = building;
    }

    public static boolean isShowing() {
        return building != null;
    }

    public static void close() {
        building = null;
    }

    /**
     * The panel, in screen coordinates.
     */
    public static void draw(Canvas canvas) {
        // Read once into a local, so the null check and the text both use the same building even
        // if close runs in between.
        BaseBuilding shown = building;
        if (shown == null) {
            return;
        }
        // Gems win whenever gemCost is not 0, the same rule as canBuy; gemCost 0 with goldCost 500
        // gives "500 coins".
        String price = shown.gemCost != 0 ? shown.gemCost + " gems" : shown.goldCost + " coins";
        String line = "Tap the map to build " + shown.name + " (" + price + ")";
        text.setTextSize(18 * ScreenConfig.scale);
        float middle = ScreenConfig.width / 2f;
        float half = text.measureText(line) / 2 + 12;
        // At scale 1 the text is 18 px, so the box spans y 70 to 98.8 with the baseline at 91.6;
        // half adds 12 px of padding beyond each side of the measured text.
        canvas.drawRect(middle - half, 70, middle + half, 70 + text.getTextSize() * 1.6f, back);
        canvas.drawText(line, middle, 70 + text.getTextSize() * 1.2f, text);
    }

    /**
     * Outlines the tile whose world point (the top left of its box) is worldX, worldY.
     */
    public static void draw(Canvas canvas, float worldX, float worldY, float offsetX,
            float offsetY) {
        float x = worldX - offsetX;
        float y = worldY - offsetY;
        tile.reset();
        // The corners are the midpoints of the top, right, bottom and left edges of the tileWidth
        // by tileHeight box, which gives the tile's diamond.
        tile.moveTo(x + TileMap.halfTileWidth, y);
        tile.lineTo(x + TileMap.tileWidth, y + TileMap.halfTileHeight);
        tile.lineTo(x + TileMap.halfTileWidth, y + TileMap.tileHeight);
        tile.lineTo(x, y + TileMap.halfTileHeight);
        tile.close();
        canvas.drawPath(tile, marker);
    }
}
