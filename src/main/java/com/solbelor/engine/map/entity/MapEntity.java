/*
 * Abstract base for objects placed on the tile map, holding their tile position, drawing state and
 * an id that alone decides equality. Subclasses position themselves in world coordinates and draw
 * with a given offset.
 */
package com.solbelor.engine.map.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.solbelor.age.animation.AnimationPlayer;
import com.solbelor.engine.map.tile.TilePlotter;

public abstract class MapEntity {
    public int tileSize;

    public int mapX;

    public int mapY;

    public float left;

    public float top;

    public boolean needsRedraw = false;

    public AnimationPlayer sprite;

    public boolean placeable;

    public boolean dragging;

    public Bitmap bitmap;

    public int width;

    public int height;

    public int depth;

    public RectF bounds;

    public String id;

    /**
     * Converts the tile position to world coordinates through TilePlotter and hands them to the
     * subclass first, so setWorldPosition still sees the previous mapX and mapY.
     */
    public final void setMapPosition(int x, int y) {
        setWorldPosition(TilePlotter.toWorldX(x, y),
                TilePlotter.toWorldY(x, y));

        this.mapX = x;
        this.mapY = y;
    }

    public abstract void setWorldPosition(float x, float y);
    
    public abstract void draw(Canvas canvas, float offsetX, float offsetY);

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof MapEntity) || this.id == null)
            return false;
        String id = ((MapEntity) other).id;
        return this.id.equals(id);
    }
}
