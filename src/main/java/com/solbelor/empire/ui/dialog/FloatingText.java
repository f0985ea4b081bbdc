/*
 * Animates a one-line text banner that slides in from beyond the right screen edge, holds, and
 * slides back out, with all state kept in static fields. init() must run first: it derives speeds,
 * positions and the text size from ScreenConfig and then calls reset(). show() arms the banner.
 * Each update() call moves it by one frame, and draw() paints it while it is active.
 */
package com.solbelor.empire.ui.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.age.graphics.BitmapDrawer;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.util.StringUtil;

public final class FloatingText
{
    private static boolean active = false;

    // 0 slide in, 1 hold, 2 slide out
    private static int     phase;
    private static int     startX, startY, textStartX, textStartY;
    private static int     backgroundX, backgroundY;
    private static int     textX, textY;
    private static int     maxWidth;
    private static int     maxX;
    private static int     stopX;
    private static int     holdFrames;

    private static String  text   = "";
    
    /**
     * One Paint serves for measuring in show() and for drawing both the background bitmap and the
     * text.
     */
    private static Paint   paint  = new Paint();
    private static int     slideInSpeed = -25;
    private static int     slideOutSpeed = 30;

    private static int     currentSlideIn = slideInSpeed;
    private static int     currentSlideOut = slideOutSpeed;



    public static void show(
            final String s) {
        // reset() first cancels any banner in progress, so a string that StringUtil.isEmpty
        // rejects simply hides the current banner.
        reset();

        if (!StringUtil.isEmpty(s)) {
            text = s;

            // stopX is where the background's left edge halts. With scaleX 1, maxX is 754 and
            // maxWidth 402: a 300-pixel text stops at 454, while a 500-pixel text is capped at 352
            // and extends past maxX.
            int textWidth = (int) paint.measureText(text);

            if (textWidth <= maxWidth) {
                stopX = maxX - textWidth;
            }
            else {
                stopX = maxX - maxWidth;
            }

            active = true;
        }
    }



    private static void reset() {
        active = false;
        backgroundX = startX;
        backgroundY = startY;

        textX = textStartX;
        textY = textStartY;

        phase = 0;
        stopX = 0;
        holdFrames = 0;
        text = "";

        // The working speeds are copied from the scaled speeds, which init() sets before its own
        // call to reset().
        currentSlideIn = slideInSpeed;
        currentSlideOut = slideOutSpeed;
    }



    public static void init() {
    	 slideInSpeed = (int) (-37f * ScreenConfig.scaleX);
         slideOutSpeed = (int) (45f *  ScreenConfig.scaleX);
        
         // startX lies 10 scaled pixels past the right edge, so the banner begins off screen, and
         // sliding out ends once it is back there.
         startX = ScreenConfig.width + (int) (10f  * ScreenConfig.scaleX);
         startY = (int) (40f * ScreenConfig.scaleY);
         textStartX = startX + (int) (40f *  ScreenConfig.scaleX);
         textStartY = startY + (int) (50f * ScreenConfig.scaleY);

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
                    backgroundX, backgroundY, paint);
            canvas.drawText(text, textX, textY, paint);
        }
    }



    /**
     * Advances one frame. backgroundX and textX move by the same step, so the text keeps its offset
     * from the background. Phase 0 may overshoot stopX by up to one step before holding.
     */
    public static void update() {
        if (active) {
            switch (phase) {
                case 0:
                    backgroundX += currentSlideIn;
                    textX += currentSlideIn;

                    if (backgroundX <= stopX) {
                        phase = 1;
                    }

                    break;

                case 1:
                    holdFrames++;

                    // At one update per call, the banner holds for 40 calls before sliding out.
                    if (holdFrames >= 40) {
                        phase = 2;
                    }

                    break;

                case 2:
                    backgroundX += currentSlideOut;
                    textX += currentSlideOut;

                    if (backgroundX >= startX) {
                        active = false;
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
