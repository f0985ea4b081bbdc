/*
 * Converts between tile coordinates and world coordinates by passing the current static layout
 * values of TileMap to native routines, which do the arithmetic. TileMap's fields are read on
 * every call, so a change to them takes effect on the next conversion.
 */
package com.solbelor.engine.map.tile;

import com.solbelor.engine.map.TileMap;

public class TilePlotter {

    private static float[] worldBuffer = new float[2];

    private static int[] mapBuffer = new int[2];

    public static float toWorldX(int mapX, int mapY) {
        return jniconvertToWorldPointX(mapX, mapY, TileMap.halfTileWidth,
                TileMap.centerX);
    }

    public static float toWorldY(int mapX, int mapY) {
        return jniconvertToWorldPointY(mapX, mapY, TileMap.halfTileHeight,
                TileMap.originY);
    }

    /**
     * Both inverse conversions pass the same five layout values; only the native routine that
     * receives them differs.
     */
    public static int toMapX(float worldX, float worldY) {
        return jniconvertToMapX(worldX, worldY, TileMap.tileHeight, TileMap.tileWidth, TileMap.centerX, 
                TileMap.halfTileHeight, TileMap.originY);

    }

    public static int toMapY(float worldX, float worldY) {

        return jniconvertToMapY(worldX, worldY, TileMap.tileHeight, TileMap.tileWidth, TileMap.centerX, 
                TileMap.halfTileHeight, TileMap.originY);

    }

    
    
    /**
     * Calling these native methods throws UnsatisfiedLinkError unless the library that implements
     * them has been loaded first.
     */
    public static  native int jniconvertToMapX( float worldX, float worldY, float mapTileHeight, 
            float  mapTileWidth, float  centerX,
            float  halfTileHeight,float  originY);

    public static native int jniconvertToMapY(float worldX, float worldY,
            float mapTileHeight, float  mapTileWidth,float
            mapCenterX,float  halfTileHeight,float  originY);
    
    public static native float jniconvertToWorldPointX( int mapX, int mapY, float  halfTileWidth,
            float  centerX);
    
    public static native float jniconvertToWorldPointY( int mapX, int mapY, float  halfTileHeight,
            float  originY);

}
