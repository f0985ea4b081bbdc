/*
 * Holds the building balance as static int tables, filled once in the static block. Each row is
 * one level of a kind, and its columns follow the order in the class comment. The values follow
 * simple per-row formulas, so a new row can be derived from its neighbours. In every table the
 * special flag and animated sprite columns are 0. Some rows charge gems instead of coins and leave
 * the coin column 0. The Alt tables are copies of kind3 and kind4 that differ only in coin cost.
 */
package com.solbelor.empire.balance;

import com.solbelor.empire.deluxe.R;

/**
 * Building tables, one row per level of each kind (1 homes, 2 the deck, 3 public buildings, 4
 * decorations, 5 roads). Columns: 0 name string id, 1 experience, 2 food value, 3 gold value, 4
 * coin cost, 5 gem cost, 6 tile size, 7 build time (ms), 8 unlock level (0-based), 9 special flag,
 * 10 animated sprite. The Alt tables replace kind3 and kind4 in edition 3 (GameData.switchTables).
 */
public final class BuildingData {
    /**
     * The kind fields are public and not final, so another table can be assigned in place of any
     * of them.
     */
    public static int[][] kind1;
    public static int[][] kind2;
    public static int[][] kind3;
    public static int[][] kind4;
    public static int[][] kind5;
    /**
     * Used only as replacements; each has the same row count and names as the table it stands for.
     */
    public static int[][] thirdTypeLevelsAlt;
    public static int[][] fourthTypeLevelsAlt;

    static {
        // 21 rows. For row r: experience 10(r+1), food 5(r+1), gold 0, build time 2000(r+1) ms,
        // unlock level r. Coin cost is 500(r+1), except rows 4, 9, 14 and 19, which cost 5, 6, 7
        // and 8 gems and 0 coins. Tile size is 1 for rows 0 to 6, 2 for rows 7 to 13 and 3 for
        // rows 14 to 20. Example, row 10: 110 experience, 55 food, 5500 coins, 22000 ms.
        kind1 = new int[][] {
            { R.string.building_1_0, 10, 5, 0, 500, 0, 1, 2000, 0, 0, 0 },
            { R.string.building_1_1, 20, 10, 0, 1000, 0, 1, 4000, 1, 0, 0 },
            { R.string.building_1_2, 30, 15, 0, 1500, 0, 1, 6000, 2, 0, 0 },
            { R.string.building_1_3, 40, 20, 0, 2000, 0, 1, 8000, 3, 0, 0 },
            { R.string.building_1_4, 50, 25, 0, 0, 5, 1, 10000, 4, 0, 0 },
            { R.string.building_1_5, 60, 30, 0, 3000, 0, 1, 12000, 5, 0, 0 },
            { R.string.building_1_6, 70, 35, 0, 3500, 0, 1, 14000, 6, 0, 0 },
            { R.string.building_1_7, 80, 40, 0, 4000, 0, 2, 16000, 7, 0, 0 },
            { R.string.building_1_8, 90, 45, 0, 4500, 0, 2, 18000, 8, 0, 0 },
            { R.string.building_1_9, 100, 50, 0, 0, 6, 2, 20000, 9, 0, 0 },
            { R.string.building_1_10, 110, 55, 0, 5500, 0, 2, 22000, 10, 0, 0 },
            { R.string.building_1_11, 120, 60, 0, 6000, 0, 2, 24000, 11, 0, 0 },
            { R.string.building_1_12, 130, 65, 0, 6500, 0, 2, 26000, 12, 0, 0 },
            { R.string.building_1_13, 140, 70, 0, 7000, 0, 2, 28000, 13, 0, 0 },
            { R.string.building_1_14, 150, 75, 0, 0, 7, 3, 30000, 14, 0, 0 },
            { R.string.building_1_15, 160, 80, 0, 8000, 0, 3, 32000, 15, 0, 0 },
            { R.string.building_1_16, 170, 85, 0, 8500, 0, 3, 34000, 16, 0, 0 },
            { R.string.building_1_17, 180, 90, 0, 9000, 0, 3, 36000, 17, 0, 0 },
            { R.string.building_1_18, 190, 95, 0, 9500, 0, 3, 38000, 18, 0, 0 },
            { R.string.building_1_19, 200, 100, 0, 0, 8, 3, 40000, 19, 0, 0 },
            { R.string.building_1_20, 210, 105, 0, 10500, 0, 3, 42000, 20, 0, 0 } };
        // One row only, so no level beyond 0 has an entry here.
        kind2 = new int[][] {
            { R.string.building_2_0, 20, 0, 10, 1000, 0, 2, 5000, 0, 0, 0 } };
        // 26 rows. For row r: experience 15 + 10r, gold 10 + 5r, food 0, build time 3000(r+1) ms,
        // unlock level r. Coin cost is 800(r+1), except rows 4, 9, 14, 19 and 24, which cost 8 to
        // 12 gems instead. Tile size is 2 through row 12 and 3 from row 13. Example, row 13: 145
        // experience, 75 gold, 800 x 14 = 11200 coins, 42000 ms.
        kind3 = new int[][] {
            { R.string.building_3_0, 15, 0, 10, 800, 0, 2, 3000, 0, 0, 0 },
            { R.string.building_3_1, 25, 0, 15, 1600, 0, 2, 6000, 1, 0, 0 },
            { R.string.building_3_2, 35, 0, 20, 2400, 0, 2, 9000, 2, 0, 0 },
            { R.string.building_3_3, 45, 0, 25, 3200, 0, 2, 12000, 3, 0, 0 },
            { R.string.building_3_4, 55, 0, 30, 0, 8, 2, 15000, 4, 0, 0 },
            { R.string.building_3_5, 65, 0, 35, 4800, 0, 2, 18000, 5, 0, 0 },
            { R.string.building_3_6, 75, 0, 40, 5600, 0, 2, 21000, 6, 0, 0 },
            { R.string.building_3_7, 85, 0, 45, 6400, 0, 2, 24000, 7, 0, 0 },
            { R.string.building_3_8, 95, 0, 50, 7200, 0, 2, 27000, 8, 0, 0 },
            { R.string.building_3_9, 105, 0, 55, 0, 9, 2, 30000, 9, 0, 0 },
            { R.string.building_3_10, 115, 0, 60, 8800, 0, 2, 33000, 10, 0, 0 },
            { R.string.building_3_11, 125, 0, 65, 9600, 0, 2, 36000, 11, 0, 0 },
            { R.string.building_3_12, 135, 0, 70, 10400, 0, 2, 39000, 12, 0, 0 },
            { R.string.building_3_13, 145, 0, 75, 11200, 0, 3, 42000, 13, 0, 0 },
            { R.string.building_3_14, 155, 0, 80, 0, 10, 3, 45000, 14, 0, 0 },
            { R.string.building_3_15, 165, 0, 85, 12800, 0, 3, 48000, 15, 0, 0 },
            { R.string.building_3_16, 175, 0, 90, 13600, 0, 3, 51000, 16, 0, 0 },
            { R.string.building_3_17, 185, 0, 95, 14400, 0, 3, 54000, 17, 0, 0 },
            { R.string.building_3_18, 195, 0, 100, 15200, 0, 3, 57000, 18, 0, 0 },
            { R.string.building_3_19, 205, 0, 105, 0, 11, 3, 60000, 19, 0, 0 },
            { R.string.building_3_20, 215, 0, 110, 16800, 0, 3, 63000, 20, 0, 0 },
            { R.string.building_3_21, 225, 0, 115, 17600, 0, 3, 66000, 21, 0, 0 },
            { R.string.building_3_22, 235, 0, 120, 18400, 0, 3, 69000, 22, 0, 0 },
            { R.string.building_3_23, 245, 0, 125, 19200, 0, 3, 72000, 23, 0, 0 },
            { R.string.building_3_24, 255, 0, 130, 0, 12, 3, 75000, 24, 0, 0 },
            { R.string.building_3_25, 265, 0, 135, 20800, 0, 3, 78000, 25, 0, 0 } };
        // 32 rows, all with tile size 1 and a 1000 ms build. For row r: experience and gold are r
        // + 2, while food is r / 2 + 1 and unlock level is r / 2. Both use integer halves, so
        // levels come in pairs. Coin cost is 100(r+1), except rows 7, 15, 23 and 31, which cost 2
        // to 5 gems. Example, row 9: 11 experience, 5 food, 11 gold, 1000 coins, unlock level 4.
        kind4 = new int[][] {
            { R.string.building_4_0, 2, 1, 2, 100, 0, 1, 1000, 0, 0, 0 },
            { R.string.building_4_1, 3, 1, 3, 200, 0, 1, 1000, 0, 0, 0 },
            { R.string.building_4_2, 4, 2, 4, 300, 0, 1, 1000, 1, 0, 0 },
            { R.string.building_4_3, 5, 2, 5, 400, 0, 1, 1000, 1, 0, 0 },
            { R.string.building_4_4, 6, 3, 6, 500, 0, 1, 1000, 2, 0, 0 },
            { R.string.building_4_5, 7, 3, 7, 600, 0, 1, 1000, 2, 0, 0 },
            { R.string.building_4_6, 8, 4, 8, 700, 0, 1, 1000, 3, 0, 0 },
            { R.string.building_4_7, 9, 4, 9, 0, 2, 1, 1000, 3, 0, 0 },
            { R.string.building_4_8, 10, 5, 10, 900, 0, 1, 1000, 4, 0, 0 },
            { R.string.building_4_9, 11, 5, 11, 1000, 0, 1, 1000, 4, 0, 0 },
            { R.string.building_4_10, 12, 6, 12, 1100, 0, 1, 1000, 5, 0, 0 },
            { R.string.building_4_11, 13, 6, 13, 1200, 0, 1, 1000, 5, 0, 0 },
            { R.string.building_4_12, 14, 7, 14, 1300, 0, 1, 1000, 6, 0, 0 },
            { R.string.building_4_13, 15, 7, 15, 1400, 0, 1, 1000, 6, 0, 0 },
            { R.string.building_4_14, 16, 8, 16, 1500, 0, 1, 1000, 7, 0, 0 },
            { R.string.building_4_15, 17, 8, 17, 0, 3, 1, 1000, 7, 0, 0 },
            { R.string.building_4_16, 18, 9, 18, 1700, 0, 1, 1000, 8, 0, 0 },
            { R.string.building_4_17, 19, 9, 19, 1800, 0, 1, 1000, 8, 0, 0 },
            { R.string.building_4_18, 20, 10, 20, 1900, 0, 1, 1000, 9, 0, 0 },
            { R.string.building_4_19, 21, 10, 21, 2000, 0, 1, 1000, 9, 0, 0 },
            { R.string.building_4_20, 22, 11, 22, 2100, 0, 1, 1000, 10, 0, 0 },
            { R.string.building_4_21, 23, 11, 23, 2200, 0, 1, 1000, 10, 0, 0 },
            { R.string.building_4_22, 24, 12, 24, 2300, 0, 1, 1000, 11, 0, 0 },
            { R.string.building_4_23, 25, 12, 25, 0, 4, 1, 1000, 11, 0, 0 },
            { R.string.building_4_24, 26, 13, 26, 2500, 0, 1, 1000, 12, 0, 0 },
            { R.string.building_4_25, 27, 13, 27, 2600, 0, 1, 1000, 12, 0, 0 },
            { R.string.building_4_26, 28, 14, 28, 2700, 0, 1, 1000, 13, 0, 0 },
            { R.string.building_4_27, 29, 14, 29, 2800, 0, 1, 1000, 13, 0, 0 },
            { R.string.building_4_28, 30, 15, 30, 2900, 0, 1, 1000, 14, 0, 0 },
            { R.string.building_4_29, 31, 15, 31, 3000, 0, 1, 1000, 14, 0, 0 },
            { R.string.building_4_30, 32, 16, 32, 3100, 0, 1, 1000, 15, 0, 0 },
            { R.string.building_4_31, 33, 16, 33, 0, 5, 1, 1000, 15, 0, 0 } };
        // Three rows, each with tile size 2 and build time 0. They cost 10, 20 and 50 coins and
        // unlock at levels 0, 5 and 10, so they follow no single formula.
        kind5 = new int[][] {
            { R.string.building_5_0, 1, 0, 0, 10, 0, 2, 0, 0, 0, 0 },
            { R.string.building_5_1, 2, 0, 1, 20, 0, 2, 0, 5, 0, 0 },
            { R.string.building_5_2, 3, 0, 2, 50, 0, 2, 0, 10, 0, 0 } };
        // Matches kind3 in every column except coin cost, which is 80 percent of it: 640(r+1)
        // instead of 800(r+1). For row 13 that is 8960 against 11200. The gem rows are unchanged,
        // since 0 coins stays 0.
        thirdTypeLevelsAlt = new int[][] {
            { R.string.building_3_0, 15, 0, 10, 640, 0, 2, 3000, 0, 0, 0 },
            { R.string.building_3_1, 25, 0, 15, 1280, 0, 2, 6000, 1, 0, 0 },
            { R.string.building_3_2, 35, 0, 20, 1920, 0, 2, 9000, 2, 0, 0 },
            { R.string.building_3_3, 45, 0, 25, 2560, 0, 2, 12000, 3, 0, 0 },
            { R.string.building_3_4, 55, 0, 30, 0, 8, 2, 15000, 4, 0, 0 },
            { R.string.building_3_5, 65, 0, 35, 3840, 0, 2, 18000, 5, 0, 0 },
            { R.string.building_3_6, 75, 0, 40, 4480, 0, 2, 21000, 6, 0, 0 },
            { R.string.building_3_7, 85, 0, 45, 5120, 0, 2, 24000, 7, 0, 0 },
            { R.string.building_3_8, 95, 0, 50, 5760, 0, 2, 27000, 8, 0, 0 },
            { R.string.building_3_9, 105, 0, 55, 0, 9, 2, 30000, 9, 0, 0 },
            { R.string.building_3_10, 115, 0, 60, 7040, 0, 2, 33000, 10, 0, 0 },
            { R.string.building_3_11, 125, 0, 65, 7680, 0, 2, 36000, 11, 0, 0 },
            { R.string.building_3_12, 135, 0, 70, 8320, 0, 2, 39000, 12, 0, 0 },
            { R.string.building_3_13, 145, 0, 75, 8960, 0, 3, 42000, 13, 0, 0 },
            { R.string.building_3_14, 155, 0, 80, 0, 10, 3, 45000, 14, 0, 0 },
            { R.string.building_3_15, 165, 0, 85, 10240, 0, 3, 48000, 15, 0, 0 },
            { R.string.building_3_16, 175, 0, 90, 10880, 0, 3, 51000, 16, 0, 0 },
            { R.string.building_3_17, 185, 0, 95, 11520, 0, 3, 54000, 17, 0, 0 },
            { R.string.building_3_18, 195, 0, 100, 12160, 0, 3, 57000, 18, 0, 0 },
            { R.string.building_3_19, 205, 0, 105, 0, 11, 3, 60000, 19, 0, 0 },
            { R.string.building_3_20, 215, 0, 110, 13440, 0, 3, 63000, 20, 0, 0 },
            { R.string.building_3_21, 225, 0, 115, 14080, 0, 3, 66000, 21, 0, 0 },
            { R.string.building_3_22, 235, 0, 120, 14720, 0, 3, 69000, 22, 0, 0 },
            { R.string.building_3_23, 245, 0, 125, 15360, 0, 3, 72000, 23, 0, 0 },
            { R.string.building_3_24, 255, 0, 130, 0, 12, 3, 75000, 24, 0, 0 },
            { R.string.building_3_25, 265, 0, 135, 16640, 0, 3, 78000, 25, 0, 0 } };
        // Matches kind4 except coin cost, which is 80(r+1) rather than 100(r+1), so row 9 costs
        // 800 against 1000. The gem rows keep 0 coins and the same gem cost.
        fourthTypeLevelsAlt = new int[][] {
            { R.string.building_4_0, 2, 1, 2, 80, 0, 1, 1000, 0, 0, 0 },
            { R.string.building_4_1, 3, 1, 3, 160, 0, 1, 1000, 0, 0, 0 },
            { R.string.building_4_2, 4, 2, 4, 240, 0, 1, 1000, 1, 0, 0 },
            { R.string.building_4_3, 5, 2, 5, 320, 0, 1, 1000, 1, 0, 0 },
            { R.string.building_4_4, 6, 3, 6, 400, 0, 1, 1000, 2, 0, 0 },
            { R.string.building_4_5, 7, 3, 7, 480, 0, 1, 1000, 2, 0, 0 },
            { R.string.building_4_6, 8, 4, 8, 560, 0, 1, 1000, 3, 0, 0 },
            { R.string.building_4_7, 9, 4, 9, 0, 2, 1, 1000, 3, 0, 0 },
            { R.string.building_4_8, 10, 5, 10, 720, 0, 1, 1000, 4, 0, 0 },
            { R.string.building_4_9, 11, 5, 11, 800, 0, 1, 1000, 4, 0, 0 },
            { R.string.building_4_10, 12, 6, 12, 880, 0, 1, 1000, 5, 0, 0 },
            { R.string.building_4_11, 13, 6, 13, 960, 0, 1, 1000, 5, 0, 0 },
            { R.string.building_4_12, 14, 7, 14, 1040, 0, 1, 1000, 6, 0, 0 },
            { R.string.building_4_13, 15, 7, 15, 1120, 0, 1, 1000, 6, 0, 0 },
            { R.string.building_4_14, 16, 8, 16, 1200, 0, 1, 1000, 7, 0, 0 },
            { R.string.building_4_15, 17, 8, 17, 0, 3, 1, 1000, 7, 0, 0 },
            { R.string.building_4_16, 18, 9, 18, 1360, 0, 1, 1000, 8, 0, 0 },
            { R.string.building_4_17, 19, 9, 19, 1440, 0, 1, 1000, 8, 0, 0 },
            { R.string.building_4_18, 20, 10, 20, 1520, 0, 1, 1000, 9, 0, 0 },
            { R.string.building_4_19, 21, 10, 21, 1600, 0, 1, 1000, 9, 0, 0 },
            { R.string.building_4_20, 22, 11, 22, 1680, 0, 1, 1000, 10, 0, 0 },
            { R.string.building_4_21, 23, 11, 23, 1760, 0, 1, 1000, 10, 0, 0 },
            { R.string.building_4_22, 24, 12, 24, 1840, 0, 1, 1000, 11, 0, 0 },
            { R.string.building_4_23, 25, 12, 25, 0, 4, 1, 1000, 11, 0, 0 },
            { R.string.building_4_24, 26, 13, 26, 2000, 0, 1, 1000, 12, 0, 0 },
            { R.string.building_4_25, 27, 13, 27, 2080, 0, 1, 1000, 12, 0, 0 },
            { R.string.building_4_26, 28, 14, 28, 2160, 0, 1, 1000, 13, 0, 0 },
            { R.string.building_4_27, 29, 14, 29, 2240, 0, 1, 1000, 13, 0, 0 },
            { R.string.building_4_28, 30, 15, 30, 2320, 0, 1, 1000, 14, 0, 0 },
            { R.string.building_4_29, 31, 15, 31, 2400, 0, 1, 1000, 14, 0, 0 },
            { R.string.building_4_30, 32, 16, 32, 2480, 0, 1, 1000, 15, 0, 0 },
            { R.string.building_4_31, 33, 16, 33, 0, 5, 1, 1000, 15, 0, 0 } };
    }
}
