/*
 * Bitmaps are drawn either scaled into a rectangle with filtering, or at a point with the caller's
 * paint. Loading goes through decodeResource, which reuses a bitmap that is still usable and
 * decodes afresh otherwise. loadBitmaps applies that rule to a numbered series of drawables, and
 * recycle releases a bitmap at most once.
 */
package com.solbelor.age.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Static helpers to draw bitmaps and to load them from drawable resources.
 */
public final class BitmapDrawer {
    /**
     * Shared by all drawInRect calls; the filter flag smooths the scaling.
     */
    private static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Draws the whole bitmap scaled into rect.
     */
    public static void drawInRect(Canvas canvas, Bitmap bitmap, Rect rect) {
        // A null source rectangle means the whole bitmap.
        canvas.drawBitmap(bitmap, null, rect, filterPaint);
    }

    /**
     * Draws the bitmap with its upper left corner at x, y; paint may be null.
     */
    public static void draw(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * Returns old while it is still usable, unless reload is set; otherwise decodes the resource
     * (null when it cannot be decoded).
     */
    public static Bitmap decodeResource(Bitmap old, int resId, Resources res, boolean reload) {
        // With reload set, the resource is decoded again even when old is still usable. old itself
        // is not recycled here.
        if (!reload && old != null && !old.isRecycled()) {
            return old;
        }
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Keeps old whenever it is non-null and not recycled.
     */
    public static Bitmap applyDrawable(Bitmap old, int resId, Resources res) {
        return decodeResource(old, resId, res, false);
    }

    /**
     * Loads the drawables named prefix1 to prefixN into old (or a new array when old is too
     * short), keeping the entries that are still usable.
     */
    public static Bitmap[] loadBitmaps(Bitmap[] old, Context context, String prefix, int count) {
        // The caller's array is reused when long enough. Entries at count and beyond are left
        // untouched.
        Bitmap[] bitmaps = old != null && old.length >= count ? old : new Bitmap[count];
        Resources res = context.getResources();
        for (int i = 0; i < count; i++) {
            // Names are numbered from 1: prefix "story" with count 3 looks up story1, story2 and
            // story3.
            int id = res.getIdentifier(prefix + (i + 1), "drawable", context.getPackageName());
            bitmaps[i] = decodeResource(bitmaps[i], id, res, false);
        }
        return bitmaps;
    }

    /**
     * Null-safe; a bitmap already recycled is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        // The check skips a second recycle of the same bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
