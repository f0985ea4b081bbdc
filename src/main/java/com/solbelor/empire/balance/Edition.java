/*
 * Holds the two codes GameData.switchTables reads to choose balance tables.
 */
package com.solbelor.empire.balance;

public final class Edition {
    public static int versionCode;

    public static int regionCode;

    static {
        Edition.versionCode = 2;
        Edition.regionCode = 1;
    }
}
