/*
 * Game view that runs per-frame logic, draws the map scene and routes touch and back-key input.
 * update advances scheduled tasks and floating text. drawScene paints background, terrain and
 * tiles under the world transform, then overlays, menus and effects under the UI transform; it
 * also advances the long-press timer and serves screenshot requests. handleTouch turns down, move
 * and up events into map scrolling, tile selection, building drag and drop, or building-info taps,
 * split by GameState.gameMode. Touch state lives in instance fields and in static GameState fields
 * that drawScene and the helpers also read, so storeTouchTile must run before any call that reads
 * GameState.touchTileX/Y.
 */
package com.solbelor.empire.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.framework.view.AbsGameView;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.balance.Edition;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.building.TrainingBuilding;
import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.empire.creeps.EffectRenderer;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.storage.StorageManager;
import com.solbelor.empire.task.TaskScheduler;
import com.solbelor.empire.terrain.TerrainRenderer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.FloatingText;
import com.solbelor.empire.ui.game.building.BuildingInfoPanel;
import com.solbelor.empire.ui.game.building.BuildingInfoUpdater;
import com.solbelor.empire.ui.game.command.CommandPanel;
import com.solbelor.empire.ui.game.command.CommandSelector;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.ui.overlay.OverlayManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.util.CanvasTransform;
import com.solbelor.empire.util.EffectSpawner;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.tile.TilePlotter;
import com.solbelor.util.DialogCallback;
import com.solbelor.util.DialogUtil;
import com.solbelor.util.prefs.PrefsUtil;

import java.io.IOException;

import org.json.JSONException;

public final class GameSurface extends AbsGameView {
    /**
     * Last seen touch point; each move scrolls by the difference from it and then replaces it.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * Set once a move passes the threshold; while true, the menu is not asked to take touches and
     * a release skips tap handling.
     */
    private boolean isDragging = false;

    /**
     * Armed on a down in mode 2 while the command selector is closed, counted up in drawScene, and
     * cleared either when it fires or by cancelPendingSelect.
     */
    private boolean longPressPending;
    private long pressElapsed;
    /**
     * Recomputed only while not dragging, so a drag that began on the map stays on the map even if
     * it passes over the menu.
     */
    private boolean consumedByUi = false;

    public GameSurface(AbsGameActivity absGameActivity) {
        //initialize components
        super(absGameActivity);

        // Static setup runs here because drawScene and handleTouch use these panels from the first
        // frame on.
        BuildingInfoUpdater.init(absGameActivity);
        CommandPanel.init();
    }

    @Override
    public final void render() {
        drawFrame();
    }

    @Override
    public final void update() {
        // Tasks are driven by wall-clock time, not by a frame count.
        TaskScheduler.updateTasks(System.currentTimeMillis());
        FloatingText.update();

        if (GameState.inTutorial) {
            MapScroller.update();
        }
    }

    @Override
    public final void drawScene(Canvas canvas) {
        // begin and end bracket all drawing; the world and UI transforms are switched between
        // them.
        CanvasTransform.begin(canvas);

        canvas.drawRect(0, 0, ScreenConfig.width, ScreenConfig.height,
                ImageAssets.backgroundPaint);

        // In modes 4 and 5 these offsets are divided by the scale to match scaled drawing; for
        // example, offset 300 at scale 1.5 becomes 200. The same adjusted values go on to
        // EffectRenderer and MapScroller.
        float mapOffsetX = MapCamera.offsetX;
        float mapOffsetY = MapCamera.offsetY;

        // The matching restore drops the world transform before the UI layer is drawn.
        canvas.save();
        CanvasTransform.applyWorld(canvas); // screen->world

        if ((GameState.gameMode == 4) || GameState.gameMode == 5) {
            mapOffsetX /= CanvasTransform.scale;
            mapOffsetY /= CanvasTransform.scale;
            //scaled rendering
            TerrainRenderer.drawTerrainScaled(canvas, mapOffsetX,
                    mapOffsetY);
            TileMap.drawAll(canvas, mapOffsetX, mapOffsetY);

        } else {
            TerrainRenderer.drawTerrain(canvas, mapOffsetX, mapOffsetY);
            TileMap.draw(canvas, mapOffsetX, mapOffsetY);

        }

        if (GameState.gameMode == 2) {
            CommandSelector.draw(canvas, mapOffsetX,mapOffsetY);
            CommandPanel.draw(canvas);
            //deal with long press
            if (longPressPending) {
                // Each frame adds 40, so the counter goes 40, 80, 120 and the pick-up fires on the
                // third frame after the down.
                pressElapsed += 40L;
                if (pressElapsed >= 100L) {
                    centerOnSelectedTile();
                    // Marks the picked-up building with index 3, which cancelPendingSelect turns
                    // back to 1 if a drag or tap follows.
                    BaseBuilding dragged = (BaseBuilding) TileMap.getDragged();
                    if (dragged != null) {
                        dragged.index = 3;
                    }
                    longPressPending = false;
                }
            }
        } else {
            BuildingInfoUpdater.draw(canvas);
            // In the tutorial the info panel is placed at the scroller's start tile in mode 1, or
            // at its end tile in mode 5 with sub-mode 101, after converting tile coordinates to
            // world coordinates.
            if (GameState.inTutorial) {
                if (MapScroller.mode == 1) {
                    final int[] startTile = MapScroller.startTile;
                    BuildingInfoPanel.draw(canvas,
                            TilePlotter.toWorldX(startTile[0], startTile[1]),
                            TilePlotter.toWorldY(startTile[0], startTile[1]),
                            mapOffsetX, mapOffsetY);
                } else if (MapScroller.mode == 5
                        && MapScroller.subMode == 101) {
                    final int[] endTile = MapScroller.endTile;
                    BuildingInfoPanel.draw(canvas,
                            TilePlotter.toWorldX(endTile[0], endTile[1]),
                            TilePlotter.toWorldY(endTile[0], endTile[1]),
                            mapOffsetX, mapOffsetY);
                }

            }
        }
        canvas.restore();

        CanvasTransform.applyUi(canvas); // world->screen

        // A walker spawn attempt happens on every drawn frame, not in update.
        CreepSpawner.spawnWalker();
        EffectRenderer.draw(canvas, mapOffsetX, mapOffsetY);
        OverlayManager.draw(canvas);
        MainMenuScreen.draw(canvas);
        EffectSpawner.draw(canvas);

        CanvasTransform.end(canvas);
        BackKeyHelper.process();

        // The flag is cleared before the nested drawScene, or that call would take this branch
        // again and recurse without end; the dialog is posted with runOnUiThread because Android
        // dialogs must be shown on the UI thread.
        if (CanvasTransform.shotPending) {
            CanvasTransform.shotPending = false;
            Bitmap shot = Bitmap.createBitmap(ScreenConfig.width, ScreenConfig.height, Bitmap.Config.ARGB_8888);
            drawScene(new Canvas(shot));
            CanvasTransform.screenshot = shot;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    SyncErrorDialog.screenshotDialog.show();
                }
            });
        }

        // The tutorial scroller is drawn last, after the transform bracket is closed.
        if (GameState.inTutorial) {
            MapScroller.draw(canvas, mapOffsetX, mapOffsetY);
        }
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        // The menu gets the first look at each event unless a drag is in progress.
        if (!isDragging) {
            // filter menu events
            consumedByUi = MainMenuScreen.onTouch(event);
        }
        // Width in pixels of the band along each screen edge that scrolls the map while a building
        // is dragged.
        final int OUT_GAP = 80;
        if (!consumedByUi) {
            final float eventX = event.getX();
            final float eventY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = eventX;
                    lastTouchY = eventY;
                    if (GameState.gameMode == 2) {
                        // In mode 2 with the selector open, a down only records the point; with it
                        // closed, it stores the tile and arms the long-press timer.
                        if (!CommandSelector.isOpen()) {
                            storeTouchTile(eventX, eventY);
                            // long press
                            longPressPending = true;
                            pressElapsed = 0;
                        }
                    } else {
                        // In other modes, pressing an unselected building while no info panel
                        // shows saves its index and sets 4; the release restores the saved index.
                        storeTouchTile(eventX, eventY);
                        if (TileMap.isInBounds(GameState.touchTileX, GameState.touchTileY)) {
                            TrainingBuilding touched = BackKeyHelper.getTouchedBuilding();
                            if ((touched != null) && !BuildingInfoPanel.isShowing() && !touched.selected) {
                                // remember the state to restore on release
                                GameState.pressedBuildingIndex = touched.index;
                                GameState.pressedBuilding = touched;
                                touched.index = 4;
                            } else {
                                GameState.pressedBuilding = null;
                            }
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Shift is previous minus current, so a finger moving from x 200 to 190 gives
                    // shiftX 10.
                    final float shiftX = lastTouchX - eventX;
                    final float shiftY = lastTouchY - eventY;

                    lastTouchX = eventX;
                    lastTouchY = eventY;

                    // The threshold is 10 pixels on a Kindle Fire and 5 otherwise. Once set,
                    // isDragging stays true until the finger is lifted.
                    if (GameState.isKindleFire) {
                        // on a Kindle Fire
                        if ((Math.abs(shiftX) >= 10)
                                || ((Math.abs(shiftY) >= 10) && !isDragging)) {
                            isDragging = true;
                        }
                    } else {
                        // elsewhere
                        {
                            if ((Math.abs(shiftX) >= 5)
                                    || ((Math.abs(shiftY) >= 5) && !isDragging)) {
                                isDragging = true;
                            }
                        }
                    }

                    // In mode 2 a drag cancels any pending long press and hides the command panel;
                    // a dragged building follows the finger tile by tile unless the selector is
                    // open, in which case the map scrolls instead.
                    if (isDragging) {
                        if (GameState.gameMode == 2) {
                            cancelPendingSelect();
                            storeTouchTile(eventX, eventY);
                            CommandPanel.setVisible(false);
                            if (TileMap.getDragged() != null) {
                                if (CommandSelector.isOpen()) {
                                    MapCamera.scroll(shiftX, shiftY);
                                } else {
                                    storeTouchTile(eventX, eventY);
                                    TileMap.dragTo(GameState.touchTileX,
                                            GameState.touchTileY);

                                    // scroll the map while dragging near a screen edge
                                    float spaceToRight = ScreenConfig.width
                                            - eventX;
                                    float spaceToBottom = ScreenConfig.height
                                            - eventY;
                                    float x = 0;
                                    float y = 0;
                                    if (eventX <= OUT_GAP) {
                                        x = -5.0f;
                                    }
                                    if (spaceToRight <= OUT_GAP) {
                                        x = 5.0f;
                                    }
                                    if (eventY <= OUT_GAP) {
                                        y = -5.0f;
                                    }
                                    if (spaceToBottom <= OUT_GAP) {
                                        y = 5.0f;
                                    }
                                    // A finger outside every band leaves x and y at 0, so none of
                                    // the three branches scrolls and only the building moves. On a
                                    // single axis, the other axis follows the finger shift.
                                    if ((x == 0) && (y != 0)) {
                                        MapCamera.scroll(shiftX, y);
                                    }
                                    if ((x != 0) && (y == 0)) {
                                        MapCamera.scroll(x, shiftY);
                                    }
                                    if ((x != 0) && (y != 0)) {
                                        MapCamera.scroll(x, y);
                                    }
                                }
                            } else {
                                MapCamera.scroll(shiftX, shiftY);
                            }
                        } else {
                            // Outside mode 2 a drag hides the info and command panels and just
                            // scrolls the map.
                            BuildingInfoUpdater.setActive(false);
                            CommandPanel.setVisible(false);
                            MapCamera.scroll(shiftX, shiftY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Every release undoes the pressed look set on the down, over the overlay too.
                    if (GameState.pressedBuilding != null) {
                        GameState.pressedBuilding.index = GameState.pressedBuildingIndex;
                    }
                    // Only releases outside the overlay reach the drop and tap handling.
                    if (!OverlayManager.isTouched((int) eventX, (int) eventY)) {
                        // A drop needs both a dragged building and a real drag; with the selector
                        // open the building stays held.
                        if ((TileMap.getDragged() != null) && isDragging) {
                            if (!CommandSelector.isOpen()) {
                                TileMap.drop();
                                BackKeyHelper.releaseSelection();
                            }
                        }
                        // A release without a drag counts as a tap.
                        if (!isDragging) {
                            if (GameState.gameMode == 2) {
                                int touchX = (int) eventX;
                                int touchY = (int) eventY;

                                cancelPendingSelect();

                                CommandPanel.setVisible(true);
                                // With the selector open, the tap is hit-tested and the selector
                                // cleared; a hit ends handling here, since break leaves the switch
                                // with isDragging already false. A miss drops any held building
                                // and falls through to tile selection.
                                if (CommandSelector.isOpen()) {
                                    boolean hit = CommandSelector.hitTest(
                                            touchX, touchY);
                                    CommandSelector.clear();
                                    if (hit) {
                                        break;
                                    }

                                    if (TileMap.getDragged() != null) {
                                        TileMap.cancelDrag();
                                    }
                                }

                                // The tile is stored before pickUp so centerOnSelectedTile reads
                                // this tap's position.
                                storeTouchTile(touchX, touchY);
                                centerOnSelectedTile();

                                // The cast expects the held item to be a BaseBuilding; a Deck
                                // opens the selector in its Deck form.
                                if (BackKeyHelper.hasSelection()) {
                                    BaseBuilding selected = (BaseBuilding) TileMap
                                            .getDragged();
                                    CommandSelector.select(
                                            selected.frame,
                                            selected instanceof Deck);
                                } else {
                                    CommandPanel.hide();
                                    // a storage-box pick goes onto the free tile tapped
                                    if (GameState.level == 3) {
                                        StorageManager.place(GameState.touchTileX, GameState.touchTileY);
                                    }
                                }
                            } else {
                                // Taps in modes 4 and 5 do nothing.
                                if ((GameState.gameMode != 4)
                                        && (GameState.gameMode != 5)) {
                                    BuildingInfoUpdater.setActive(true);
                                    BuildingInfoUpdater.onTap((int) eventX,
                                            (int) eventY);
                                }
                            }
                        }
                    }
                    // Every release ends the drag, over the overlay as well.
                    isDragging = false;
                    break;
            }
        }
    }

    /**
     * Reads the touch fields set by storeTouchTile; drawScene also calls it when a long press
     * fires, using the tile stored on the down. Out-of-bounds tiles are ignored.
     */
    private static void centerOnSelectedTile() {
        if (TileMap.isInBounds(GameState.touchTileX, GameState.touchTileY)) {
            TileMap.pickUp(GameState.touchMapX, GameState.touchMapY, GameState.touchTileX,
                    GameState.touchTileY);
        }
    }

    /**
     * Adds the camera offset to get an absolute map point. For example, offset (100, 40) plus
     * touch (20, 30) gives (120, 70). The tile indices go into touchTileX and touchTileY, and the
     * absolute point into touchMapX and touchMapY.
     */
    private static void storeTouchTile(float eventX, float eventY) {
        float absX = MapCamera.offsetX + eventX;
        float absY = MapCamera.offsetY + eventY;
        GameState.touchTileX = TilePlotter.toMapX(absX, absY);
        GameState.touchTileY = TilePlotter.toMapY(absX, absY);
        GameState.touchMapX = absX;
        GameState.touchMapY = absY;
    }

    /**
     * Reverts only the long-press mark (index 3 to 1), so a building in another state keeps its
     * index; the timer is disarmed either way.
     */
    private void cancelPendingSelect() {
        BaseBuilding dragged = (BaseBuilding) TileMap.getDragged();
        if ((dragged != null)
                && (dragged.index == 3)) {
            dragged.index = 1;
        }
        longPressPending = false;
    }

    @Override
    public final void onBackKey() {
        // Mode 3 goes to the home menu and mode 5 leaves view mode and applies pending changes;
        // any other mode flushes network data and then heads toward quitting.
        if (GameState.gameMode == 3) {
            MainMenuScreen.goHome();
        } else if (GameState.gameMode == 5) {
            MainMenuScreen.setViewMode(false);
            MainMenuScreen.applyPending();
        } else {
            try {
                // Flush errors are only printed, so the quit path still runs.
                NetworkCenter.getInstance().flush();

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When versionCode is 1, the process ends here, before any quit dialog.
            if (Edition.versionCode == 1) {
                System.exit(0);
            }

            // With banners present and a banner dialog, back raises the quit dialog with banners
            // instead of the plain one.
            if (GameState.bannerList != null && GameState.bannerList.size() > 0
                    && SyncErrorDialog.bannerDialog != null) {
                GameState.notifyQuitWithBanners();
            } else {
                // The dialog has no callback for the no button; yes clears the IS_ON_FRONT
                // preference, schedules the next alarm and exits the game.
                DialogUtil.showDialog(activity, R.string.ask_quit,
                        R.string.app_name, R.string.yes, R.string.no,
                        new DialogCallback() {
                            @Override
                            public final void onClick() {
                                com.flurry.android.e.a(activity);
                                PrefsUtil.putBoolean(activity,
                                        "IS_ON_FRONT", false);
                                TaskScheduler.scheduleNextAlarm();
                                activity.exitGame();
                            }
                        }, null);
            }

        }
    }
}
