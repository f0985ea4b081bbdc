package com.solbelor.empire.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.state.GameState;
import com.solbelor.engine.map.MapBounds;
import com.solbelor.facebook.FacebookPhotoPoster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The canvas transform of a frame. In the view modes (4 and 5) the map is drawn scaled down to
 * fit the screen, and mirrored while it is rotated; everything else is drawn as it is. Also keeps
 * the screenshot the screenshot dialog saves and shares.
 */
public final class CanvasTransform {
    public static float scale = 1f;
    public static Bitmap screenshot;

    private static boolean rotated = false;
    private static File lastFile;

    public static void begin(Canvas canvas) {
        canvas.save();
        if (GameState.gameMode == 4 || GameState.gameMode == 5) {
            scale = Math.min(1f, Math.min(ScreenConfig.width / MapBounds.width,
                    ScreenConfig.height / MapBounds.height));
        } else {
            scale = 1f;
        }
    }

    /**
     * From screen to map drawing: scaled, and mirrored about the screen's middle while rotated.
     */
    public static void applyWorld(Canvas canvas) {
        if (GameState.gameMode == 4 || GameState.gameMode == 5) {
            if (rotated) {
                canvas.scale(-1f, 1f, ScreenConfig.width / 2f, 0f);
            }
            canvas.scale(scale, scale);
        }
    }

    /**
     * The interface is drawn in screen coordinates, so nothing is applied.
     */
    public static void applyUi(Canvas canvas) {
    }

    public static void end(Canvas canvas) {
        canvas.restore();
    }

    public static void rotate() {
        rotated = !rotated;
    }

    /**
     * The view mode's shutter: the next frame is drawn once more into screenshot, which the
     * screenshot dialog then shows (GameSurface.drawScene).
     */
    public static void requestScreenshot() {
        shotPending = true;
    }

    public static boolean shotPending = false;

    public static void reset() {
        rotated = false;
        scale = 1f;
    }

    /**
     * Writes the screenshot as a PNG to the ElfCity folder of the SD card: 1 saved, 2 failed, 4 no
     * SD card.
     */
    public static int saveToSdCard() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 4;
        }
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "ElfCity");
            dir.mkdirs();
            File file = new File(dir, "city_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            lastFile = file;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Saves the screenshot, then offers it to the apps that share images.
     */
    public static int shareScreenshot(Context context) {
        int ret = saveToSdCard();
        if (ret == 1) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lastFile));
            context.startActivity(Intent.createChooser(send, "Share").addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return ret;
    }

    /**
     * Saves the screenshot and posts it to the player's Facebook photos.
     */
    public static int saveScreenshot(Context context) {
        int ret = saveToSdCard();
        if (ret == 1) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            FacebookPhotoPoster.postPhoto((Activity) context, bytes.toByteArray(), "My city");
        }
        return ret;
    }
}
