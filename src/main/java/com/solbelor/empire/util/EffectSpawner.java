package com.solbelor.empire.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.engine.map.MapCamera;

import java.util.ArrayList;

/**
 * Floating texts over the map ("-100", "+5 XP", ...) that rise from a map point and fade. They
 * are kept in map coordinates and drawn on the screen with the camera offset.
 */
public final class EffectSpawner {
    private static final int FRAMES = 40;

    private static final ArrayList<Effect> effects = new ArrayList<Effect>();
    private static final Paint paint = new Paint();

    static {
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextSize(18);
    }

    private static final class Effect {
        String text;
        int color;
        float x;
        float y;
        int frame;
    }

    /**
     * The cost of a new building (in gems when isGem) and what it gives: one line each, zero
     * values left out.
     */
    public static void spawnBuildEffect(int kind, float x, float y, int cost, int goldValue,
            int experience, int foodValue, boolean isGem) {
        float line = y;
        if (cost != 0) {
            add("-" + cost + (isGem ? " gems" : " coins"), Color.RED, x, line);
            line += 20;
        }
        if (goldValue != 0) {
            add("+" + goldValue + " gold", Color.YELLOW, x, line);
            line += 20;
        }
        if (experience != 0) {
            add("+" + experience + " XP", Color.CYAN, x, line);
            line += 20;
        }
        if (foodValue != 0) {
            add("+" + foodValue + " food", Color.GREEN, x, line);
        }
    }

    public static void spawnTrainEffect(float x, float y) {
        add("Done!", Color.WHITE, x, y);
    }

    /**
     * An amount paid, in gems when isGem.
     */
    public static void spawnCoinEffect(float x, float y, int amount, boolean isGem) {
        add("-" + amount + (isGem ? " gems" : " coins"), isGem ? Color.MAGENTA : Color.YELLOW, x, y);
    }

    /**
     * Draws in screen coordinates: each effect rises one pixel a frame for FRAMES frames.
     */
    public static void draw(Canvas canvas) {
        synchronized (effects) {
            for (int i = effects.size() - 1; i >= 0; i--) {
                Effect e = effects.get(i);
                paint.setColor(e.color);
                paint.setAlpha(255 - 255 * e.frame / FRAMES);
                canvas.drawText(e.text, e.x - MapCamera.offsetX, e.y - e.frame - MapCamera.offsetY,
                        paint);
                if (++e.frame >= FRAMES) {
                    effects.remove(i);
                }
            }
        }
    }

    private static void add(String text, int color, float x, float y) {
        Effect e = new Effect();
        e.text = text;
        e.color = color;
        e.x = x;
        e.y = y;
        synchronized (effects) {
            effects.add(e);
        }
    }
}
