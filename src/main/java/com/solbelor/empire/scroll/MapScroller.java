/*
 * Animates a single arrow bitmap that bobs up and down, stepping through numbered stages held in
 * static state. Each init method places the arrow and sets the bounds and direction of the bob. It
 * uses map coordinates from a tile via TilePlotter, or fixed screen coordinates scaled by
 * ScreenConfig. update is meant to run once per frame, moving the offsets 2 units at a time
 * between minY and maxY and reversing at either bound. draw renders the bitmap chosen by the
 * current mode at those offsets, and startFinalStage ends the sequence by switching to a mode that
 * draws nothing and showing a dialog.
 */
package com.solbelor.empire.scroll;

import android.graphics.Canvas;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.graphics.BitmapDrawer;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.tile.TilePlotter;

public final class MapScroller {
    /**
     * Bounds of the vertical bob; both start at 0, so before any init method runs update only
     * flips ascending and never moves the arrow.
     */
    private static float minY = 0;
    private static float maxY = 0;

    /**
     * Current draw position, in map coordinates for modes 1, 2 and sub-step 101 and in screen
     * coordinates otherwise.
     */
    private static float offsetX = 0;
    private static float offsetY = 0;

    /**
     * Selects drawing and motion in draw and update: 1 to 5 animate, while 6 and any other value
     * do nothing there. initStart does not set it, so the first stage runs with this starting
     * value unless a caller changes it.
     */
    public static int mode = 1;

    /**
     * Direction of the next step: true adds 2 to offsetY, false subtracts 2.
     */
    public static boolean ascending = true;

    /**
     * Sub-step within mode 5; only 100, 101 and 102 draw and move.
     */
    public static int subMode = 100;

    /**
     * Tile pair read by initStart; secondTile is read by initSecondStage and endTile by
     * initSubMode for sub-step 101.
     */
    public static int[] startTile = {
            6, 6
    };

    public static int[] endTile = {
            8, 6
    };

    public static int[] secondTile = {
            6, 0
    };

    /**
     * Modes 1 and 2 and sub-step 101 store map-relative offsets, so cameraX and cameraY are subtracted
     * to follow the map. The other cases draw at fixed screen offsets. Mode 6 and unknown
     * sub-steps draw nothing.
     */
    public static void draw(Canvas canvas, float cameraX, float cameraY) {
        switch (mode) {
            case 1:
                BitmapDrawer.draw(canvas, ImageAssets.mapArrow, offsetX - cameraX, offsetY - cameraY, null);
                break;
            case 2:
                BitmapDrawer.draw(canvas, ImageAssets.mapArrow, offsetX - cameraX, offsetY - cameraY, null);
                break;
            case 3:
                BitmapDrawer.draw(canvas, ImageAssets.screenArrow, offsetX, offsetY, null);
                break;
            case 4:
                BitmapDrawer.draw(canvas, ImageAssets.panelArrow, offsetX, offsetY, null);
                break;
            case 5:
                switch (subMode) {
                    case 100:
                        BitmapDrawer.draw(canvas, ImageAssets.screenArrow, offsetX, offsetY, null);
                        break;
                    case 101:
                        BitmapDrawer.draw(canvas, ImageAssets.mapArrow, offsetX - cameraX, offsetY - cameraY, null);
                        break;
                    case 102:
                        BitmapDrawer.draw(canvas, ImageAssets.screenArrow, offsetX, offsetY, null);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Advances the bob one step for the current mode. Modes 1, 2 and sub-step 101 move only in y,
     * while modes 3, 4 and sub-steps 100 and 102 also shift x by 1 for every 2 in y, giving a
     * diagonal path.
     */
    public static void update() {
        switch (mode) {
            case 1:
                scrollVertical();
                break;
            case 2:
                scrollVertical();
                break;
            case 3:
                scrollVerticalWithX();
                break;
            case 4:
                // Same diagonal stepping as scrollVerticalWithX, written inline.
                if (ascending) {
                    if (offsetY < maxY) {
                        offsetY += 2;
                        offsetX += 1;
                    } else {
                        ascending = false;
                    }
                } else {
                    if (offsetY > minY) {
                        offsetY -= 2;
                        offsetX -= 1;
                    } else {
                        ascending = true;
                    }
                }
                break;
            case 5:
                switch (subMode) {
                    case 100:
                        scrollVerticalWithX();
                        break;
                    case 101:
                        scrollVertical();
                        break;
                    case 102:
                        scrollVerticalWithX();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places the first stage at startTile. The bitmap height h is subtracted to raise the arrow by
     * its own height above the tile's point; if mapArrow is not loaded, h is 0 and the arrow sits
     * on the point. The bob starts at minY and moves toward maxY.
     */
    public static void initStart() {
        ascending = true;
        int h = 0;
        if (ImageAssets.mapArrow != null) {
            h = ImageAssets.mapArrow.getHeight();
        }

        float x = TilePlotter.toWorldX(startTile[0], startTile[1]);
        float y = TilePlotter.toWorldY(startTile[0], startTile[1]);

        // Stored in map coordinates, matching the map-relative drawing in draw.
        offsetX = x;
        minY = offsetY = y - h;
        // The range is 25 units scaled by scaleY. With scaleY 1 and steps of 2, offsetY climbs 0,
        // 2, … 24, then 26, overshooting maxY by 1 before reversing, and comes back to exactly
        // minY after 13 steps down.
        maxY = offsetY + 25 * ScreenConfig.scaleY;
    }

    /**
     * Same placement as initStart but at secondTile, and it sets mode 2, which update and draw
     * treat exactly as mode 1.
     */
    public static void initSecondStage() {
        mode = 2;
        ascending = true;
        int h = 0;
        if (ImageAssets.mapArrow != null) {
            h = ImageAssets.mapArrow.getHeight();
        }

        float x = TilePlotter.toWorldX(secondTile[0], secondTile[1]);
        float y = TilePlotter.toWorldY(secondTile[0], secondTile[1]);

        offsetX = x;
        minY = offsetY = y - h;
        maxY = offsetY + 25 * ScreenConfig.scaleY;
    }

    /**
     * Uses fixed screen coordinates scaled by ScreenConfig, so draw ignores the camera in this
     * mode.
     */
    public static void initThirdStage() {
        mode = 3;
        ascending = false;
        offsetX = 75 * ScreenConfig.scaleX;
        // starts at the lowest point and moves up first
        minY = 68 * ScreenConfig.scaleY;
        offsetY = maxY = minY + 25 * ScreenConfig.scaleY;
    }

    /**
     * Fixed screen position starting at minY and moving diagonally toward maxY, drawn with
     * panelArrow.
     */
    public static void initFourthStage() {
        mode = 4;
        ascending = true;

        offsetX = 638 * ScreenConfig.scaleX;
        minY = offsetY = 288 * ScreenConfig.scaleY;
        maxY = offsetY + 25 * ScreenConfig.scaleY;
    }

    /**
     * subMode must be set before initSubMode because that method switches on it.
     */
    public static void startSubStages() {
        mode = 5;
        subMode = 100;
        initSubMode();
    }

    /**
     * Mode 6 has no case in draw or update, so the arrow vanishes and stays still while the dialog
     * shows.
     */
    public static void startFinalStage() {
        mode = 6;
        SyncErrorDialog.taskDialog.show();
    }

    /**
     * Positions the arrow for the current subMode, which callers set first. Cases 100 and 102 give
     * the same screen position, starting at maxY and moving toward minY; 101 places the arrow
     * above endTile in map coordinates as initStart does. Any other value leaves the previous
     * offsets and bounds untouched.
     */
    public static void initSubMode() {
        switch (subMode) {
            case 100:
                ascending = false;
                offsetX = 120 * ScreenConfig.scaleX;
                minY = 140 * ScreenConfig.scaleY;
                offsetY = maxY = minY + 25 * ScreenConfig.scaleY;
                break;
            case 101:
                ascending = true;
                int h = 0;
                if (ImageAssets.mapArrow != null) {
                    h = ImageAssets.mapArrow.getHeight();
                }

                float x = TilePlotter.toWorldX(endTile[0], endTile[1]);
                float y = TilePlotter.toWorldY(endTile[0], endTile[1]);

                offsetX = x;
                minY = offsetY = y - h;
                maxY = offsetY + 25 * ScreenConfig.scaleY;
                break;
            case 102:
                ascending = false;
                offsetX = 120 * ScreenConfig.scaleX;
                minY = 140 * ScreenConfig.scaleY;
                offsetY = maxY = minY + 25 * ScreenConfig.scaleY;
                break;
            default:
                break;
        }
    }

    /**
     * Reaching or passing a bound only flips direction, so each reversal takes one update with no
     * movement.
     */
    private static void scrollVertical() {
        if (ascending) {
            if (offsetY < maxY) {
                offsetY += 2;
            } else {
                ascending = false;
            }
        } else {
            if (offsetY > minY) {
                offsetY -= 2;
            } else {
                ascending = true;
            }
        }
    }

    /**
     * x moves 1 with each y step of 2 and back on the return; up and down legs take equal step
     * counts, so x comes back to its start every full cycle.
     */
    private static void scrollVerticalWithX() {
        if (ascending) {
            if (offsetY < maxY) {
                offsetY += 2;
                offsetX += 1;
            } else {
                ascending = false;
            }
        } else {
            if (offsetY > minY) {
                offsetY -= 2;
                offsetX -= 1;
            } else {
                ascending = true;
            }
        }
    }

    /**
     * Frees all three arrow bitmaps through BitmapDrawer.recycle, then asks the VM to collect
     * garbage with System.gc.
     */
    public static void releaseImages() {
        BitmapDrawer.recycle(ImageAssets.mapArrow);
        BitmapDrawer.recycle(ImageAssets.screenArrow);
        BitmapDrawer.recycle(ImageAssets.panelArrow);
        System.gc();
    }
}
