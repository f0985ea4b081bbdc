/*
 * A static holder for market product icons, null until the asset loader fills it.
 */
package com.solbelor.empire.tech.art;

import android.graphics.Bitmap;

/**
 * Icons of the goods a market produces, one per row of ProductionTable. Filled by
 * ImageAssets.loadAssets.
 */
public final class TechArt {
    public static Bitmap[] icons;
}
