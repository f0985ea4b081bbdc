/*
 * Draws a bar naming the building picked up in edit mode, with its level shown 1-based. It appears
 * only while the visible flag is set, the game is in mode 2 and TileMap's dragged entity is a
 * MapItem; setVisible and hide drive the flag.
 */
package com.solbelor.empire.ui.game.command;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.state.GameState;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.MapEntity;
import com.solbelor.engine.map.entity.shape.MapItem;

/**
 * The edit-mode bar at the top of the screen naming the building picked up. It is drawn opaque
 * in screen coordinates, so drawing it twice in a frame shows it once.
 */
public final class CommandPanel {
    private static boolean visible = false;
    private static Paint back;
    private static Paint text;

    /**
     * Must run before draw, which uses these Paints; the text size is fixed at the scale in force
     * at that moment.
     */
    public static void init() {
        back = new Paint();
        back.setColor(Color.rgb(60, 40, 20));
        text = new Paint();
        text.setColor(Color.WHITE);
        text.setTextSize(20 * ScreenConfig.scale);
        text.setTextAlign(Paint.Align.CENTER);
        text.setAntiAlias(true);
    }

    public static void draw(Canvas canvas) {
        MapEntity picked = TileMap.getDragged();
        if (!visible || GameState.gameMode != 2 || !(picked instanceof MapItem)) {
            return;
        }
        MapItem item = (MapItem) picked;
        String name = item.name + "  Lv " + (item.level + 1);
        float half = text.measureText(name) / 2 + 16;
        float middle = ScreenConfig.width / 2f;
        // At scale 1.5 the text is 30 px, so the bar spans y 40 to 88 with the baseline at 76.
        canvas.drawRect(middle - half, 40, middle + half, 40 + text.getTextSize() * 1.6f, back);
        canvas.drawText(name, middle, 40 + text.getTextSize() * 1.2f, text);
    }

    public static void setVisible(boolean visible) {
        CommandPanel.visible = visible;
    }

    public static void hide() {
        visible = false;
    }
}
