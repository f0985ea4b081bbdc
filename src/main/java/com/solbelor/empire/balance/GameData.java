/*
 * Holds the game's balance tables as public static arrays filled once when the class loads, plus
 * two helpers that read the Edition codes. switchTables repoints some of these fields, and two
 * BuildingData fields, at alternate arrays, so callers that read the fields after it runs see the
 * edition- or region-specific data. getIdentifier picks one of two fixed strings by region code.
 */
package com.solbelor.empire.balance;

public final class GameData {
    public static int[] experienceThresholds;
    public static final int[] tierPrices;
    public static int[][] bundlePrices;
    public static int[][] gemBundlePrices;
    public static double[][] iapProductsV1;
    public static double[][] iapProducts;
    public static double[][] goldPackPrices;
    public static double[][] gemPackAmounts;
    public static double[][] iapProductsAlt;
    public static final int[] rankThresholds;
    public static final int[][] buildingBonuses;

    static {
        // 100 ascending values from 0 to 640000, so any lookup by index must stay within 0 to 99.
        GameData.experienceThresholds = new int[] { 0, 10, 20, 80, 180, 280, 420, 850, 1300, 1900, 2600, 3400, 4300, 5300, 6400, 7600, 8900, 10300, 11800, 13400, 15100, 16900, 18900, 21000, 23000, 25000, 28000, 30500, 33100, 36300, 40600, 45000, 48500, 51500, 57800, 63600, 68600, 74700, 81800, 87000, 94300, 102700, 110000, 117200, 125000, 132000, 138000, 144000, 150000, 156000, 162000, 168000, 174000, 180000, 186000, 193000, 200000, 207000, 214000, 221000, 228000, 235000, 242000, 250000, 258000, 264000, 272000, 280000, 288000, 296000, 304000, 312000, 320000, 329000, 338000, 347000, 356000, 365000, 374000, 383000, 392000, 401000, 410000, 420000, 430000, 440000, 450000, 460000, 471000, 488000, 500000, 512000, 524000, 535000, 548000, 558000, 572000, 587000, 610000, 640000 };
        tierPrices = new int[] { 1000, 1400, 1600, 1900, 2000 };
        GameData.bundlePrices = new int[][] { { 5000, 10 }, { 20000, 35 }, { 50000, 80 } };
        GameData.gemBundlePrices = new int[][] { { 2500, 10 }, { 10000, 35 }, { 25000, 80 } };
        GameData.iapProductsV1 = new double[][] { { 25.0, 1.99 }, { 60.0, 4.99 }, { 120.0, 9.99 }, { 260.0, 19.99 }, { 550.0, 39.99 }, { 1200.0, 79.99 } };
        GameData.iapProducts = new double[][] { { 25.0, 1.99 }, { 60.0, 4.99 }, { 120.0, 9.99 }, { 260.0, 19.99 }, { 550.0, 29.99 }, { 1200.0, 59.99 }, { 12.0, 0.99 } };
        GameData.goldPackPrices = new double[][] { { 25.0, 1000.0 }, { 60.0, 2000.0 }, { 120.0, 3500.0 }, { 260.0, 7000.0 }, { 550.0, 14000.0 }, { 1200.0, 28000.0 } };
        GameData.gemPackAmounts = new double[][] { { 25.0, 2.0 }, { 60.0, 5.0 }, { 120.0, 10.0 }, { 260.0, 20.0 }, { 550.0, 40.0 }, { 1200.0, 80.0 } };
        GameData.iapProductsAlt = new double[][] { { 12.0, 1.99 }, { 30.0, 4.99 }, { 60.0, 9.99 }, { 130.0, 19.99 }, { 275.0, 39.99 }, { 600.0, 79.99 } };
        // 24 non-decreasing values; the first two are both 0.
        rankThresholds = new int[] { 0, 0, 3, 6, 9, 13, 18, 23, 28, 32, 36, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100 };
        // Ten rows of four values each, and the second value is 0 in every row.
        buildingBonuses = new int[][] { { 4, 0, 4, 3 }, { 1, 0, 2, 4 }, { 5, 0, 4, 4 }, { 1, 0, 2, 6 }, { 2, 0, 6, 0 }, { 4, 0, 3, 8 }, { 5, 0, 6, 4 }, { 5, 0, 4, 6 }, { 5, 0, 8, 4 }, { 5, 0, 4, 8 } };
    }

    // Edition 3 uses the alternate tables; region 2 uses its own product list
    public static final void switchTables() {
        // The edition check comes first, so an edition of 3 takes the first branch even when the
        // region is 2. With the loaded defaults (edition 2, region 1), neither branch runs.
        // Nothing here restores the original arrays, so changing the codes after a call does not
        // undo earlier reassignments.
        if (Edition.versionCode == 3) {
            BuildingData.kind4 = BuildingData.fourthTypeLevelsAlt;
            BuildingData.kind3 = BuildingData.thirdTypeLevelsAlt;
            // The fields are assigned by reference, not copied. After this line, bundlePrices and
            // gemBundlePrices name the same array, and a write through either field shows in both.
            GameData.bundlePrices = GameData.gemBundlePrices;
            // The array first loaded into iapProductsV1 is no longer reachable through this field.
            GameData.iapProductsV1 = GameData.iapProductsAlt;
        } else if (Edition.regionCode == 2) {
            GameData.iapProductsV1 = GameData.iapProducts;
        }
    }

    public static String getIdentifier() {
        // Every region code other than 1, not only 2, gets the second string.
        if (Edition.regionCode == 1) {
            return "YOUR_APP_ID_1";
        }
        return "YOUR_APP_ID_2";
    }
}
