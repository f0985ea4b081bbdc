/*
 * Callback that TileMap.visitObjects calls once for each entity, at its origin cell.
 */
package com.solbelor.engine.map;

import com.solbelor.engine.map.entity.shape.MapItem;

public interface TileVisitor {
	void visit(MapItem item);
}
