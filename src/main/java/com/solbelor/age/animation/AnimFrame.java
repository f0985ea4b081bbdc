/*
 * Pairs a bitmap with repeats, its ticks per cycle, and remaining, the countdown draw uses for
 * pending frames.
 */
package com.solbelor.age.animation;

import android.graphics.Bitmap;

public final class AnimFrame {
    public int repeats;
    public int remaining;
    public Bitmap bitmap;

    public AnimFrame() {
        this.bitmap = null;
        this.repeats = 0;
    }

    public AnimFrame(Bitmap bitmap, int repeats) {
        this.bitmap = null;
        this.bitmap = bitmap;
        this.repeats = repeats;
    }
}
