/*
 * Holds five signed amounts with no logic; callers fill and read the fields directly.
 */
package com.solbelor.empire.balance;

/**
 * What buying or selling a building changes: negative values are costs.
 */
public final class ResourceDelta {
    public int coins;
    public int gems;
    public int experience;
    public int foodValue;
    public int goldValue;
}
