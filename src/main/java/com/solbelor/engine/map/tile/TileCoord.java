/*
 * Mutable holder for a tile's row and column, both zero when created.
 */
package com.solbelor.engine.map.tile;

public final class TileCoord {

	public int row;

	public int column;

	public TileCoord() {
		// do nothing
	}

}
