/*
 * Turns a screen tap into a tile and decides what the tap means. While BuildingInfoPanel shows a
 * building at home, the tap places it through update. Otherwise the entity found there becomes the
 * tapped building, a deck is used, or an empty home tile opens the shop. update reads the tileX
 * and tileY that the last onTap stored, and draw reads tapped for the name bubble. init must run
 * first, because it supplies the activity for the deck dialogs and creates the shop.
 */
package com.solbelor.empire.ui.game.building;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.ui.dialog.BuildingDialog;
import com.solbelor.empire.ui.dialog.MarketDialog;
import com.solbelor.empire.ui.dialog.ProductDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.util.EffectSpawner;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.MapEntity;
import com.solbelor.engine.map.tile.TilePlotter;

/**
 * Taps on the map outside edit mode. At home (mode 1) a tap places the building the panel shows,
 * opens the shop for an empty tile, and on a deck chooses a product, shows the running one or
 * collects the finished one. Any tapped building gets a bubble with its name while active.
 */
public final class BuildingInfoUpdater {
    private static AbsGameActivity activity;
    private static boolean active = false;
    private static BaseBuilding tapped;
    private static int tileX;
    private static int tileY;
    private static final Paint back = new Paint();
    private static final Paint text = new Paint();

    static {
        back.setColor(Color.argb(210, 255, 255, 230));
        text.setColor(Color.BLACK);
        text.setTextSize(14);
        text.setTextAlign(Paint.Align.CENTER);
        text.setAntiAlias(true);
    }

    public static void init(AbsGameActivity gameActivity) {
        activity = gameActivity;
        BuildingInfoPanel.dialog = new BuildingDialog(gameActivity);
    }

    public static void setActive(boolean on) {
        active = on;
        if (!on) {
            tapped = null;
        }
    }

    /**
     * A tap at the screen point x, y.
     */
    public static void onTap(int x, int y) {
        // Screen point plus camera offset gives the map point; draw subtracts the same offset to
        // go back.
        float mapX = MapCamera.offsetX + x;
        float mapY = MapCamera.offsetY + y;
        tileX = TilePlotter.toMapX(mapX, mapY);
        tileY = TilePlotter.toMapY(mapX, mapY);
        // Cleared on every tap, so a miss or an out-of-bounds tap removes the bubble.
        tapped = null;
        if (!TileMap.isInBounds(tileX, tileY)) {
            return;
        }
        boolean home = GameState.gameMode == 1;
        // The placing tap wins over whatever stands on the tile; BuildingFactory.tryPlace decides
        // whether the tile takes the building.
        if (home && BuildingInfoPanel.isShowing()) {
            update();
            return;
        }
        MapEntity entity = TileMap.findObjectAt(mapX, mapY, tileX, tileY);
        // Outside home mode a building only gets its bubble, and an empty tile does nothing.
        if (entity instanceof BaseBuilding) {
            tapped = (BaseBuilding) entity;
            if (home && tapped instanceof Deck) {
                useDeck((Deck) tapped);
            }
        } else if (home && entity == null) {
            BuildingInfoPanel.dialog.setTarget(tileX, tileY);
            BuildingInfoPanel.dialog.show();
        }
    }

    /**
     * Places the building the panel shows on the tile tapped last, and closes the panel.
     */
    public static void update() {
        BaseBuilding building = BuildingInfoPanel.building;
        // Closed before placing, so the panel goes away even when tryPlace refuses. This method
        // must run only while the panel shows a building, since the field is used without a null
        // check.
        BuildingInfoPanel.close();
        // The HUD and the mission progress are updated only when the building was placed.
        if (BuildingFactory.tryPlace(building.kind, building.level, tileX, tileY)) {
            MainMenuScreen.refresh();
            TaskManager.checkProgress();
        }
    }

    /**
     * The bubble over the tapped building, in map coordinates less the camera offset.
     */
    public static void draw(Canvas canvas) {
        BaseBuilding shown = tapped;
        if (!active || shown == null || (GameState.gameMode != 1 && GameState.gameMode != 3)) {
            return;
        }
        // The level is 0-based, so level 0 reads "Lv 1"; a product at progress 42.7 adds "42%",
        // and one in state 1 adds "ready".
        String line = shown.name + "  Lv " + (shown.level + 1);
        if (shown instanceof Deck && ((Deck) shown).getProduct() != null) {
            BattleRecord product = ((Deck) shown).getProduct();
            line += "  " + product.name + " "
                    + (product.state == 1 ? "ready" : (int) product.progress + "%");
        }
        // Centred over the building and ending 10 px above its top; the box is 22 px tall, with
        // the baseline 6 px above its bottom.
        float x = shown.left + shown.width / 2 - MapCamera.offsetX;
        float y = shown.top - 10 - MapCamera.offsetY;
        float half = text.measureText(line) / 2 + 8;
        canvas.drawRoundRect(x - half, y - 22, x + half, y, 6, 6, back);
        canvas.drawText(line, x, y - 6, text);
    }

    private static void useDeck(Deck deck) {
        BattleRecord product = deck.getProduct();
        if (product == null) {
            ProductDialog choose = new ProductDialog(activity);
            choose.setDeck(deck);
            choose.show();
        } else if (deck.recordState == 92) {
            // The product was kept in a local before collect, and its coins and xp are paid out
            // after it.
            deck.collect();
            PlayerState.coins += product.coins;
            PlayerState.experience += product.xp;
            PlayerState.collectCount++;
            EffectSpawner.spawnBuildEffect(deck.kind, deck.left, deck.top, 0, product.coins,
                    product.xp, 0, false);
            try {
                // A failed report is only printed; the coins, experience and count already added
                // stay.
                NetworkCenter.getInstance().queueSellProduct(product.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TaskManager.checkProgress();
            MainMenuScreen.refresh();
        } else {
            MarketDialog market = new MarketDialog(activity);
            market.bind(deck);
            market.show();
        }
    }
}
