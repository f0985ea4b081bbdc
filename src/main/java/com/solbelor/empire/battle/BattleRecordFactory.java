/*
 * Turns each ProductionTable row into a shared template in init, then copies a template into a
 * fresh record with its own id when one is asked for. init must run before getTemplate or create.
 * TechArt.icons must be loaded before either of them returns a record.
 */
package com.solbelor.empire.battle;

import android.content.Context;

import com.solbelor.empire.balance.ProductionTable;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.tech.art.TechArt;

import java.util.UUID;

/**
 * Makes products from ProductionTable, whose columns are: 1 experience, 2 coins earned, 3 coin
 * cost, 4 gem cost, 5 time in seconds, 6 level required.
 */
public final class BattleRecordFactory {
    /**
     * Looked up by row in init, so there must be at least as many names as ProductionTable rows.
     */
    private static final String[] NAMES = { "Bread", "Milk", "Cheese", "Wine", "Cloth", "Pottery",
            "Honey", "Jewels", "Apples", "Perfume", "Candles", "Silk", "Eggs", "Flour", "Tea" };

    private static BattleRecord[] templates;

    /**
     * Builds one template per product. The icons are read when a record is handed out, since the
     * art loads after this.
     */
    public static void init(Context context) {
        int[][] rows = ProductionTable.productionStats;
        templates = new BattleRecord[rows.length];
        for (int i = 0; i < rows.length; i++) {
            BattleRecord r = new BattleRecord();
            // Every template is kind 0. getTemplate ignores its kind argument and looks up by
            // index alone.
            r.kind = 0;
            r.level = i;
            r.name = NAMES[i];
            r.xp = rows[i][1];
            r.coins = rows[i][2];
            r.coinCost = rows[i][3];
            r.gemCost = rows[i][4];
            // Converts seconds to milliseconds as a long, so 30 becomes 30000. Column 0 is not
            // read.
            r.duration = rows[i][5] * 1000L;
            r.levelRequired = rows[i][6];
            templates[i] = r;
        }
    }

    /**
     * The shared template of a product, for prices and levels; index is its row.
     */
    public static BattleRecord getTemplate(int kind, int index) {
        // The same object is returned on each call, so a caller that changes it changes every
        // later lookup.
        BattleRecord r = templates[index];
        r.icon = TechArt.icons[index];
        return r;
    }

    /**
     * A new record of the product with a new id. status 2 means it is already done.
     */
    public static BattleRecord create(int kind, int index, int troops, String enemyTroops,
            int status) {
        BattleRecord t = getTemplate(kind, index);
        BattleRecord r = new BattleRecord();
        r.id = UUID.randomUUID().toString();
        r.kind = kind;
        r.level = index;
        r.troops = troops;
        r.enemyTroops = enemyTroops;
        // status 2 gives state 1; any other status gives 0.
        r.state = status == 2 ? 1 : 0;
        r.name = t.name;
        r.icon = t.icon;
        r.xp = t.xp;
        r.coins = t.coins;
        r.coinCost = t.coinCost;
        r.gemCost = t.gemCost;
        r.duration = t.duration;
        r.levelRequired = t.levelRequired;
        return r;
    }
}
