/*
 * Turns a building type and level into a ResourceDelta by reading one row of that type's
 * BuildingData table. Upgrades subtract the row's coin and gem costs and add its other values.
 * Refunds return part of the cost and take those gains back. Because switchTables can repoint
 * kind3 and kind4, results for types 3 and 4 depend on whether it ran first.
 */
package com.solbelor.empire.balance;

public final class UpgradeCalculator {
    /**
     * Types outside 1 to 5 get a fresh ResourceDelta with nothing applied.
     */
    public static final ResourceDelta calculateUpgrade(final int type, final int level) {
        switch (type) {
            default:
                return new ResourceDelta();
            case 1:
                return applyUpgrade(level, BuildingData.kind1);
            case 2:
                return applyUpgrade(level, BuildingData.kind2);
            case 3:
                return applyUpgrade(level, BuildingData.kind3);
            case 4:
                return applyUpgrade(level, BuildingData.kind4);
            case 5:
                return applyUpgrade(level, BuildingData.kind5);
        }
    }

    public static final ResourceDelta calculateRefund(final int type, final int level) {
        switch (type) {
            default:
                return new ResourceDelta();
            case 1:
                return applyRefund(level, BuildingData.kind1);
            case 2:
                return applyRefund(level, BuildingData.kind2);
            case 3:
                return applyRefund(level, BuildingData.kind3);
            case 4:
                return applyRefund(level, BuildingData.kind4);
            case 5:
                return applyRefund(level, BuildingData.kind5);
        }
    }

    /**
     * Level is a zero-based row index. An out-of-range level returns the delta unchanged instead
     * of throwing. Columns 1 to 5 are read and column 0 is ignored.
     */
    private static final ResourceDelta applyUpgrade(final int level, final int[][] table) {
        final ResourceDelta result = new ResourceDelta();
        if (level >= 0 && level < table.length) {
            result.coins -= table[level][4];
            result.gems -= table[level][5];
            result.goldValue += table[level][3];
            result.foodValue += table[level][2];
            result.experience += table[level][1];
        }
        return result;
    }

    /**
     * Experience is not taken back, and gem costs come back only as coins.
     */
    private static final ResourceDelta applyRefund(final int level, final int[][] table) {
        final ResourceDelta result = new ResourceDelta();
        if (level >= 0 && level < table.length) {
            // Refund 30% of the coin cost, or of the gem cost valued at 500 coins per gem
            final int coinCost = table[level][4];
            // For coinCost 7, 7 × 0.3 = 2.1, which truncates to 2. For coinCost 0 and 3 gems, 3 ×
            // 500 = 1500, and 1500 × 0.3 gives 450. The gem product is computed in int before the
            // float factor applies.
            final int refund = coinCost == 0 ? (int)(table[level][5] * 500 * 0.3f) : (int)(coinCost * 0.3f);
            result.coins += refund;
            result.goldValue -= table[level][3];
            result.foodValue -= table[level][2];
        }
        return result;
    }
}
