/*
 * Draws a row of bitmaps side by side from one top-left point and reports when a set lifetime has
 * passed since construction. The constructor adds up bitmap widths into offsets, so bitmaps 10, 20
 * and 15 pixels wide start at x, x+10 and x+30.
 */
package com.solbelor.age.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class Sprite
{
    protected int x;

    protected int y;

    protected Bitmap[] bitmaps;

    protected int[] offsets;

    private long startTime;

    private long duration;

    public Sprite(int x, int y, Bitmap[] bitmaps, long duration)
    {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;

        if (this.bitmaps != null)
        {
            this.offsets = new int[this.bitmaps.length];
            int off = 0;

            for (int i = 0; i < this.bitmaps.length; i++)
            {
                this.offsets[i] = off;
                off += this.bitmaps[i].getWidth();
            }
        }

        this.startTime = System.currentTimeMillis();
    }

    public final void moveY(int dy)
    {
        this.y += dy;
    }

    public final boolean isExpired()
    {
        // Measured from construction; a duration of 0 or less makes the sprite expired at once.
        return (System.currentTimeMillis() - startTime >= duration);
    }

    public final void draw(Canvas c)
    {
        if (bitmaps != null)
        {
            for (int i = 0; i < bitmaps.length; i++)
            {
                // Every bitmap shares the same y, and moveY shifts the whole row.
                c.drawBitmap(bitmaps[i], x + offsets[i], y, null);
            }
        }
    }
}
