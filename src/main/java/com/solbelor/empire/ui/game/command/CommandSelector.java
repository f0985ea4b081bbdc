/*
 * select opens a row of command icons for TileMap's dragged building; draw paints them and hitTest
 * runs the one under a tap. Turn acts at once. Sell opens the confirm dialog with the refund, and
 * sell or cancelSell finish the sale. clear keeps target so that sell still has its building;
 * reset drops it.
 */
package com.solbelor.empire.ui.game.command;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.empire.balance.ResourceDelta;
import com.solbelor.empire.balance.UpgradeCalculator;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.ConnectedBuilding;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.tile.TilePlotter;

/**
 * The edit-mode commands shown over the building picked up: Turn (to its other facing) and Sell
 * (after ConfirmSellDialog). Roads cannot turn, and a deck cannot be sold while it makes a product.
 */
public final class CommandSelector {
    private static final int TURN = 0;
    private static final int SELL = 1;
    private static final String[] LABELS = { "Turn", "Sell" };
    private static final float SIZE = 44;

    private static boolean open = false;
    private static BaseBuilding target;
    private static int[] commands = new int[0];
    private static final Paint icon = new Paint();
    private static final Paint label = new Paint();

    static {
        icon.setColor(Color.rgb(40, 60, 120));
        icon.setAntiAlias(true);
        label.setColor(Color.WHITE);
        label.setTextSize(13);
        label.setTextAlign(Paint.Align.CENTER);
        label.setAntiAlias(true);
    }

    /**
     * Opens the commands for the building picked up; frame is its facing.
     */
    public static void select(int frame, boolean isDeck) {
        // The dragged entity must be a BaseBuilding, and when isDeck is true it must be a Deck, or
        // these casts fail.
        target = (BaseBuilding) TileMap.getDragged();
        boolean canTurn = !(target instanceof ConnectedBuilding);
        boolean canSell = !isDeck || ((Deck) target).getProduct() == null;
        // For example, a road gives { SELL } and a deck making a product gives { TURN }; an empty
        // array draws nothing and hits nothing.
        commands = canTurn && canSell ? new int[] { TURN, SELL }
                : canTurn ? new int[] { TURN } : canSell ? new int[] { SELL } : new int[0];
        open = true;
    }

    public static boolean isOpen() {
        return open;
    }

    /**
     * Closes the commands; a sale waiting for its confirmation still knows its building.
     */
    public static void clear() {
        open = false;
    }

    public static void reset() {
        open = false;
        target = null;
    }

    /**
     * The icons in a row centred above the building, in map coordinates less the offset.
     */
    public static void draw(Canvas canvas, float offsetX, float offsetY) {
        if (!open) {
            return;
        }
        for (int i = 0; i < commands.length; i++) {
            // Each icon is a circle centred in its SIZE square, with its label 5 px below the
            // centre.
            float x = iconLeft(i) - offsetX + SIZE / 2;
            float y = iconTop() - offsetY + SIZE / 2;
            canvas.drawCircle(x, y, SIZE / 2, icon);
            canvas.drawText(LABELS[commands[i]], x, y + 5, label);
        }
    }

    /**
     * Runs the command under the screen point x, y; false when none is there.
     */
    public static boolean hitTest(int x, int y) {
        // The hit test runs in map coordinates, the same space that iconLeft and iconTop use.
        float mapX = MapCamera.offsetX + x;
        float mapY = MapCamera.offsetY + y;
        for (int i = 0; i < commands.length; i++) {
            if (mapX >= iconLeft(i) && mapX < iconLeft(i) + SIZE && mapY >= iconTop()
                    && mapY < iconTop() + SIZE) {
                if (commands[i] == TURN) {
                    turn();
                } else {
                    // The dialog shows the refund's coins for this kind and level, but sell pays
                    // only the amount it is handed.
                    SyncErrorDialog.confirmSellDialog.setSellAmount(
                            UpgradeCalculator.calculateRefund(target.kind, target.level).coins);
                    SyncErrorDialog.confirmSellDialog.show();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sells the building: the player gets the amount, the city loses the building's values, and
     * its id goes to the server with the edit-mode changes.
     */
    public static void sell(int amount) {
        // Only goldValue and foodValue of the refund are used here; the coins come from amount.
        ResourceDelta refund = UpgradeCalculator.calculateRefund(target.kind, target.level);
        PlayerState.coins += amount;
        PlayerState.totalGoldValue += refund.goldValue;
        PlayerState.totalFoodValue += refund.foodValue;
        if (target instanceof Deck) {
            PlayerState.deckCount--;
        }
        // When this is the building picked up, the drag is cancelled before the building leaves
        // the map.
        if (TileMap.getDragged() == target) {
            TileMap.cancelDrag();
        }
        TileMap.removeObject(target);
        TileMap.registerName(target.id);
        // Afterwards the icons are closed and no target is kept, so another sale needs a new
        // select.
        reset();
    }

    public static void cancelSell() {
        reset();
    }

    private static void turn() {
        // Any frame other than 1 becomes 1, and 1 becomes 0.
        target.setFrame(target.frame == 1 ? 0 : 1);
        // layout gets the world point of the building's own tile, so the box is recomputed for the
        // new facing in place.
        target.layout(TilePlotter.toWorldX(target.mapX, target.mapY),
                TilePlotter.toWorldY(target.mapX, target.mapY));
        // a changed building is sent with the edit-mode changes
        TileMap.register(target);
    }

    private static float iconLeft(int i) {
        // Centres the row on the building: left 100, width 64 and two icons give lefts 88 and 132,
        // so the row spans 88 to 176 around 132.
        return target.left + target.width / 2 - commands.length * SIZE / 2 + i * SIZE;
    }

    private static float iconTop() {
        return target.top - SIZE;
    }
}
