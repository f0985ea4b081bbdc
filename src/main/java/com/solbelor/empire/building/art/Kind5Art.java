/*
 * A static table of drawn road pieces, with one lookup that turns a hex-digit link mask into its
 * 4-bit column.
 */
package com.solbelor.empire.building.art;

import android.graphics.Bitmap;

/**
 * Images of the road pieces: one row per level and one image per combination of joined sides.
 * A link mask has one hex digit per side: 4096 above, 256 right, 16 below, 1 left. Filled by
 * ImageAssets.loadAssets.
 */
public final class Kind5Art {
    /**
     * images[level][i], where bit 3 of i is the side above, bit 2 the right, bit 1 below and bit 0
     * the left.
     */
    public static Bitmap[][] images;

    public static Bitmap getImage(int level, int linkMask) {
        // Only the lowest bit of each hex digit counts: mask 4096 + 16 (above and below) gives 8 |
        // 2 = 10. The level must be 0 to 2, the three rows ImageAssets draws.
        int i = ((linkMask >> 12) & 1) << 3 | ((linkMask >> 8) & 1) << 2 | ((linkMask >> 4) & 1) << 1
                | (linkMask & 1);
        return images[level][i];
    }
}
