/*
 * Static holders with no logic; there is a single row, matching row 0 of BuildingData.kind2, and
 * both arrays stay null until loadAssets runs.
 */
package com.solbelor.empire.building.art;

import android.graphics.Bitmap;

/**
 * Images of the market (the deck), one row per level. A row holds the two facings, [0] and [1] (the default),
 * each a Bitmap, or an AnimationPlayer where BuildingData marks the level animated. icons are the
 * catalog pictures, null where the art is not loaded. Filled by ImageAssets.loadAssets.
 */
public final class Kind2Art {
    public static Object[][] images;
    public static Bitmap[] icons;
}
