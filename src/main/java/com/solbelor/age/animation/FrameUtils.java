/*
 * Builds AnimFrame arrays from bitmaps, makes horizontally mirrored copies of them, and frees the
 * bitmaps held in a static cache. createUniformFrames fills a duration array with one value and
 * hands it to createFrames, which pairs bitmap i with duration i. clearCache recycles each
 * non-null cached bitmap, sets it to null, empties the list and then asks for a garbage
 * collection.
 */
package com.solbelor.age.animation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class FrameUtils
{
    private static ArrayList<AnimFrame[]> cache = new ArrayList<AnimFrame[]>();

    public static AnimFrame[] createFrames(Bitmap[] bitmaps, int[] durations)
    {
        AnimFrame[] frames = new AnimFrame[bitmaps.length];

        for (int i = 0; i < frames.length; i++)
        {
            // Each duration becomes the frame's repeats; durations must be at least as long as
            // bitmaps, or this throws ArrayIndexOutOfBoundsException.
            frames[i] = new AnimFrame(bitmaps[i], durations[i]);
        }

        return frames;
    }

    public static AnimFrame[] createUniformFrames(Bitmap[] bitmaps, int duration)
    {
        int[] durations = new int[bitmaps.length];

        for (int i = 0; i < durations.length; i++)
        {
            durations[i] = duration;
        }

        return FrameUtils.createFrames(bitmaps, durations);
    }

    public static AnimFrame[] mirrorFrames(AnimFrame[] frames)
    {
        // Sized to the input so the mirrored array keeps the same order and length as frames.
        ArrayList<AnimFrame> framesl = new ArrayList<AnimFrame>(frames.length);

        for (int i = 0; i < frames.length; i++)
        {
            Bitmap btm = frames[i].bitmap;
            // The negative x scale mirrors the bitmap horizontally. The source bitmap is left
            // as it is, and repeats is copied over.
            Matrix mirror = new Matrix();
            mirror.setScale(-1f, 1f);
            Bitmap flipped = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(),
                    btm.getHeight(), mirror, true);

            framesl.add(new AnimFrame(flipped, frames[i].repeats));
        }

        return framesl.toArray(new AnimFrame[0]);
    }

    public static void clearCache()
    {
        for (int j = 0; j < FrameUtils.cache.size(); j++)
        {
            AnimFrame[] arr = FrameUtils.cache.get(j);
            for (int i = 0; i < arr.length; i++)
            {
                AnimFrame frame = arr[i];
                // The null check lets a frame that appears in more than one cached array be
                // recycled only once.
                if (frame.bitmap != null)
                {
                    frame.bitmap.recycle();
                    frame.bitmap = null;
                }

            }
        }

        FrameUtils.cache.clear();
        System.gc();
    }
}
