package com.solbelor.empire.building;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solbelor.age.animation.AnimationPlayer;
import com.solbelor.empire.images.CityBitmaps;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.widget.CountdownButton;
import com.solbelor.empire.ui.widget.TransitionListener;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.util.EffectSpawner;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.shape.MapItem;
import com.solbelor.engine.map.entity.shape.TimedEntity;

/**
 * The base class of all other building classes.
 */
public abstract class BaseBuilding extends TimedEntity {
    /**
     * The Animation player.
     */
    protected AnimationPlayer animation;
    /**
     * The Build progress.
     */
    protected CountdownButton buildProgress;
    /**
     * Is building selected?
     */
    public boolean selected = false;
    /**
     * The Center x.
     */
    protected float centerX;
    /**
     * The Label y.
     */
    protected float labelY;

    public int goldValue;
    public int foodValue;

    protected int status = 0;

    public BaseBuilding() {
        bounds = new RectF();
    }

    /**
     * Draws the building according to its state
     * 
     * @param canvas
     * @param offsetX
     * @param offsetY
     */
    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY) {
        // A building being dragged ignores its state and is only tinted by whether it can be
        // placed.
        if (!visible) {
            // Index 0 is set while construction counts down and index 1 once it finishes. Index 2
            // and any other value draw nothing.
            switch (index) {
                case 0:
                    // The countdown is drawn over the tinted image, so it must be created by
                    // startBuild before the building is drawn in state 0.
                    drawWithPaint(canvas, offsetX, offsetY, ImageAssets.constructionPaint);
                    buildProgress.draw(canvas, offsetX, offsetY);
                    break;
                case 1:
                    drawSprite(canvas, offsetX, offsetY);
                    drawExtra(canvas, offsetX, offsetY);
                    break;
                case 3:
                    drawHighlight(canvas, offsetX, offsetY);
                    break;
                case 4:
                    drawPlain(canvas, offsetX, offsetY);
                    break;
                default:
                    break;
            }
        } else {
            if (active) {
                drawHighlight(canvas, offsetX, offsetY);
            } else {
                drawWithPaint(canvas, offsetX, offsetY, ImageAssets.blockedPaint);
            }
        }
    }

    /**
     * Caculate bounds
     * 
     * @param mapOffsetX
     * @param mapOffsetY
     */
    @Override
    public final void layout(float mapOffsetX, float mapOffsetY) {
        // This shifts left so that an image covering tileSize tiles starts at its leftmost tile. A
        // building of size 1 keeps the given x.
        this.left = mapOffsetX - (tileSize - 1) * TileMap.halfTileWidth;

        // Exactly one of bitmap and sprite is expected to be set: a null bitmap means the building
        // is animated.
        if (bitmap == null) {
            height = sprite.getHeight();
            width = sprite.getWidth();
        } else {
            height = bitmap.getHeight();
            width = bitmap.getWidth();
        }

        // This lines the bottom of the image up with the bottom of the footprint. For example,
        // with tileSize 2, tileHeight 32 and height 100, top = y + 64 - 100 = y - 36.
        top = mapOffsetY + tileSize * TileMap.tileHeight - height;
        bounds.left = this.left;
        bounds.right = this.left + width;
        bounds.top = top;
        bounds.bottom = top + height;

        // This uses the first frame's width for sprites. The integer halving drops the odd pixel,
        // so width 101 gives 50.
        int imageWidth = bitmap == null ? sprite.getFirstFrame().getWidth() : bitmap.getWidth();
        centerX = this.left + imageWidth / 2 - 36.0f;
        labelY = top - 3.0f;
    }

    /**
     * Draw sprite based on the type: static or animation
     * 
     * @param canvas
     * @param offsetX
     * @param offsetY
     */
    protected void drawSprite(Canvas canvas, float offsetX, float offsetY) {
        if (bitmap == null) {
            sprite.draw(canvas, this.left - offsetX, this.top - offsetY, null);
        } else {
            BackKeyHelper.drawBitmap(canvas, bitmap, this.left, this.top, offsetX, offsetY);
        }
    }

    /**
     * Creates the construction countdown. When it starts, the building is
     * registered and sent to the server; when it ends, the building is
     * finished and its effects are shown.
     */
    public final void startBuild() {

        // This only creates the countdown. It does not run until advanceBuild calls start, so
        // restored buildings get one without building again.
        buildProgress = new CountdownButton(buildTime, new TransitionListener() {

            @Override
            public void onStart() {
                index = 0;
                BackKeyHelper.registerBuilding(BaseBuilding.this);
                SoundManager.play(SoundManager.buildStart);

                // A failed upload is only printed, and the building stays registered and under
                // construction.
                try {
                    NetworkCenter.getInstance().uploadBuilding(
                            BackKeyHelper.toRequest((MapItem) BaseBuilding.this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                index = 1;

                SoundManager.play(SoundManager.buildFinish);

                // Connected buildings pick their joined image only when they finish, and they
                // refresh their same-level neighbours too.
                if (BaseBuilding.this instanceof ConnectedBuilding) {
                    ((ConnectedBuilding) BaseBuilding.this).updateLinks(true);
                }

                // When gemCost is non-zero it is shown instead of goldCost and the flag is true.
                // With gemCost 0 the gold cost is shown.
                EffectSpawner.spawnBuildEffect(kind, left, top, gemCost == 0 ? goldCost : gemCost,
                        goldValue, experience, foodValue, gemCost == 0 ? false : true);
            }
        });

        // This centres the countdown on the building's bounds, so layout must already have set
        // top, left, width and height.
        float progressY = top + height / 2 - buildProgress.height / 2;
        float progressX = left + width / 2 - buildProgress.width / 2;

        buildProgress.setPosition(progressX, progressY);
    }

    /**
     * Starts the construction countdown
     */
    public final void advanceBuild() {
        buildProgress.start();
    }

    /**
     * Set the frame to the building and reload its image
     * 
     * @param frameIndex The index of the Bitmap to be set
     */
    public final void setFrame(int frameIndex) {
        frame = frameIndex;

        // The shared placeholder image for unknown levels is never replaced. Other buildings
        // reload an image of the same type for kind, level and the new frame.
        if ((bitmap == null) || (bitmap != CityBitmaps.defaultUnknowns[0])) {
            if (bitmap == null) {
                sprite = (AnimationPlayer) BackKeyHelper.getImage(kind, level, frame);
            } else {
                bitmap = (Bitmap) BackKeyHelper.getImage(kind, level, frame);
            }
        }
    }

    private void drawHighlight(Canvas canvas, float offsetX, float offsetY) {
        drawWithPaint(canvas, offsetX, offsetY, ImageAssets.highlightPaint);
    }

    /**
     * Draw a plain building
     * 
     * @param canvas
     * @param offsetX
     * @param offsetY
     */
    public void drawPlain(Canvas canvas, float offsetX, float offsetY) {
        drawWithPaint(canvas, offsetX, offsetY, ImageAssets.plainPaint);
    }

    private void drawWithPaint(Canvas canvas, float offsetX, float offsetY,
            Paint paint) {
        if (bitmap == null) {
            sprite.draw(canvas, this.left - offsetX, this.top - offsetY, paint);
        } else {
            canvas.drawBitmap(bitmap, this.left - offsetX, this.top - offsetY, paint);
        }
    }

    /**
     * @return Width of the image
     */
    public final int getWidth2() {
        return bitmap == null ? sprite.getWidth() : bitmap.getWidth();
    }

    /**
     * @return Height of the image
     */
    public final int getHeight() {
        return bitmap == null ? sprite.getHeight() : bitmap.getHeight();
    }

    /**
     * @return The first frame of the image if it isn't Static, the image if it is Static
     */
    public final Bitmap getBitmap() {
        return bitmap == null ? sprite.getFirstFrame() : bitmap;
    }

    /**
     * Used by sub-class to draw the extra stuff provided to it
     * 
     * @param canvas
     * @param offsetX
     * @param offsetY
     */
    protected abstract void drawExtra(Canvas canvas, float offsetX,
            float offsetY);
}
