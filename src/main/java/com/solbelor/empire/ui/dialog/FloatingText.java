package com.solbelor.empire.ui.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.age.graphics.BitmapDrawer;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.util.StringUtil;

/**
 * Static banner that slides in from just past the right screen edge, holds for 40 frames, then
 * slides back out; init() must run before show().
 */
public final class FloatingText
{
    private static boolean active = false;

    // 0 slide in, 1 hold, 2 slide out
    private static int     phase;
    private static int     startX, startY, centerY, bottomY;
    private static int     currentY, baseY;
    private static int     textX, textY;
    private static int     maxWidth;
    private static int     maxX;
    private static int     stopY;
    private static int     holdFrames;

    private static String  text   = "";
    
    private static Paint   paint  = new Paint();
    private static int     riseSpeed = -25;
    private static int     fallSpeed = 30;

    private static int     currentRise = riseSpeed;
    private static int     currentFall = fallSpeed;



    /**
     * Always resets first; an empty string leaves the banner inactive, so nothing is drawn.
     */
    public static void show(
            final String s) {
        reset();

        if (!StringUtil.isEmpty(s)) {
            text = s;

            int textWidth = (int) paint.measureText(text);

            // The slide-in stops at maxX minus the text width, with the width capped at maxWidth:
            // at scale 1 a 300-wide text stops at 454, and wider text stops at 754 - 402 = 352.
            if (textWidth <= maxWidth) {
                stopY = maxX - textWidth;
            }
            else {
                stopY = maxX - maxWidth;
            }

            active = true;
        }
    }



    private static void reset() {
        active = false;
        currentY = startX;
        baseY = startY;

        textX = centerY;
        textY = bottomY;

        phase = 0;
        stopY = 0;
        holdFrames = 0;
        text = "";

        currentRise = riseSpeed;
        currentFall = fallSpeed;
    }



    public static void init() {
    	 // Negative so that phase 0 moves left; both speeds scale with screen width.
    	 riseSpeed = (int) (-37f * ScreenConfig.scaleX);
         fallSpeed = (int) (45f *  ScreenConfig.scaleX);
        
         // Starts just off the right edge; phase 2 ends once the background returns here.
         startX = ScreenConfig.width + (int) (10f  * ScreenConfig.scaleX);
         startY = (int) (40f * ScreenConfig.scaleY);
         centerY = startX + (int) (40f *  ScreenConfig.scaleX);
         bottomY = startY + (int) (50f * ScreenConfig.scaleY);

        maxX = (int) (754f * ScreenConfig.scaleX);
        maxWidth = (int) (402f * ScreenConfig.scaleX);
        
        paint.setTextSize(26f * ScreenConfig.scaleX);
        paint.setColor(Color.parseColor("#451105"));
        reset();
    }



    public static void draw(
            final Canvas canvas) {
        if (active) {
            BitmapDrawer.draw(canvas, ImageAssets.floatingTextBackground,
                    currentY, baseY, paint);
            canvas.drawText(text, textX, textY, paint);
        }
    }



    /**
     * Advances one frame. currentY and textX move by the same step, so the text keeps its offset
     * from the background. Phase 0 may overshoot stopY by up to one step before holding.
     */
    public static void update() {
        if (active) {
            switch (phase) {
                case 0:
                    currentY += currentRise;
                    textX += currentRise;

                    if (currentY <= stopY) {
                        phase = 1;
                    }

                    break;

                case 1:
                    holdFrames++;

                    if (holdFrames >= 40) {
                        phase = 2;
                    }

                    break;

                case 2:
                    currentY += currentFall;
                    textX += currentFall;

                    if (currentY >= startX) {
                        active = false;
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
