package com.solbelor.engine.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.engine.map.entity.MapEntity;
import com.solbelor.engine.map.entity.shape.MapItem;
import com.solbelor.engine.map.tile.TileCoord;
import com.solbelor.engine.map.tile.TilePlotter;

import java.util.ArrayList;
import java.util.HashMap;

public final class TileMap {

	public static float originX = 100f;

	/**
	 * The centered map's entry X.
	 * @see #setGridSize(int)
	 */
	public static float centerX = 0F;
	public static float originY = 0F;
	public static float tileWidth = 0F;
	public static float tileHeight = 0F;
	public static float halfTileWidth = 0F;
	public static float halfTileHeight = 0F;
	public static int size = 0;

	private static MapTile[][] tileSprites;
	private static MapEntity[][] tiles;//grid
	private static ArrayList<MapEntity> drawOrder;
	private static TileCoord[] visibleRange;
	private static MapEntity draggedObject;
	private static int dragStartX;
	private static int dragStartY;
	private static HashMap<String, MapEntity> objectRegistry = new HashMap<String, MapEntity>();
	private static HashMap<String, String> nameRegistry = new HashMap<String, String>();

	public static Object lock = new Object();

	/**
	 * Must run before setGridSize, resizeGrid or setTiles, because centerX and MapBounds are
	 * derived from tileWidth and tileHeight.
	 */
	public static void initTileSize() {
		tileWidth = 64f;
		tileHeight = 32f;
		halfTileWidth = tileWidth / 2f;
		halfTileHeight = tileHeight / 2;
	}

	/**
	 * Set up the map
	 * @param amount
	 */
	public static void setGridSize(int amount) {
		synchronized (lock) {
			size = amount;
			// For 10 tiles: (64 * 10 - 64) / 2 + 100 = 388.
			centerX = (tileWidth * size - tileWidth) / 2 + originX;
			originY = 100F;
			MapBounds.setFromTileCount(amount);

			createTileSprites();
			// Drops every placed entity and registry entry. Use resizeGrid to keep them.
			tiles = new MapEntity[size][size];
			clearRegistry();
			rebuildDrawOrder();
		}
	}

	/**
	 * Resizes the grid, keeping the entities already placed.
	 * @param amount
	 */
	public static void resizeGrid(int amount) {
		synchronized (lock) {

			size = amount;
			centerX = (tileWidth * size - tileWidth) / 2 + originX;
			originY = 100F;
			MapBounds.setFromTileCount(amount);
			createTileSprites();

			MapEntity[][] newTiles = new MapEntity[amount][amount];
			// Copies by the old dimension, so amount must be at least the old size or newTiles is
			// indexed past its end.
			for (int y = 0; y < tiles.length; y++) {
				for (int x = 0; x < tiles.length; x++) {
					newTiles[x][y] = tiles[x][y];
					// Only an entity's origin cell triggers setMapPosition, so a multi-cell entity
					// is repositioned once.
					if (newTiles[x][y] != null && isAt(newTiles[x][y], x, y)) {
						newTiles[x][y].setMapPosition(x, y);
					}
				}
			}
			tiles = newTiles;
			rebuildDrawOrder();
		}
	}

	public static MapEntity[][] getTiles() {
		// A new outer array holding the same entity references.
		MapEntity[][] map = new MapEntity[size][size];
		for (int y = 0; y < tiles.length; y++) {
			for (int x = 0; x < tiles.length; x++) {
				map[x][y] = tiles[x][y];
			}
		}
		return map;
	}

	private static final void createTileSprites() {
		tileSprites = new MapTile[size][size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				float mx = TilePlotter.toWorldX(x, y);
				float my = TilePlotter.toWorldY(x, y);
				tileSprites[x][y] = new MapTile(mx, my, ImageAssets.groundTile);
			}
		}
	}

	public static void draw(Canvas canvas, float offsetX, float offsetY) {
		synchronized (lock) {
			visibleRange = MapCamera.getVisibleTiles();
			TileCoord start = visibleRange[0];
			TileCoord end = visibleRange[1];
			for (int y = start.row; y <= end.row; y++) {
				for (int x = start.column; x <= end.column; x++) {
					// continue if tile not in range
					if (!isInBounds(x, y))
						continue;

					// The camera range can reach past the grid, which the isInBounds check above
					// guards against.
					tileSprites[x][y].draw(canvas, offsetX, offsetY);
				}
			}

			// should only draw entities in active tile range. 开始在 画  地图上
			// 图形了
			if (drawOrder != null) {
				// drawOrder is kept in descending depth, so walking it backwards paints low-depth
				// (far) entities first and near ones over them.
				for (int e = drawOrder.size() - 1; e >= 0; e--) {
					MapEntity entity = drawOrder.get(e);
					// Culling looks only at the entity's origin cell.
					if (entity == null || entity.mapX < start.column
							|| entity.mapX > end.column
							|| entity.mapY < start.row
							|| entity.mapY > end.row) {
						continue;
					}
					// skip non-ready entities
					if (entity.dragging || !isAt(entity, entity.mapX, entity.mapY))
						continue;

					entity.draw(canvas, offsetX, offsetY);
				}
			}

			// The dragged entity is painted last, on top of everything.
			if (draggedObject != null) {
				draggedObject.draw(canvas, offsetX, offsetY);
			}
		}
	}

	/**
	 * Re-draw map
	 * @param canvas
	 * @param offsetX
	 * @param offsetY
	 */
	public static void drawAll(Canvas canvas, float offsetX, float offsetY) {
		synchronized (lock) {

			// The loop runs to size inclusive; isInBounds drops the extra row and column.
			for (int y = 0; y <= size; y++) {
				for (int x = 0; x <= size; x++) {
					// continue if tile not in range
					if (!isInBounds(x, y))
						continue;

					tileSprites[x][y].draw(canvas, offsetX, offsetY);
				}
			}

			if (drawOrder != null) {
				for (int e = drawOrder.size() - 1; e >= 0; e--) {
					MapEntity entity = drawOrder.get(e);
					// skip empty entries, non-ready entities and non-origin cells
					if (entity == null || entity.dragging
							|| !isAt(entity, entity.mapX, entity.mapY))
						continue;
					entity.draw(canvas, offsetX, offsetY);
				}
			}

			if (draggedObject != null) {
				draggedObject.draw(canvas, offsetX, offsetY);
			}
		}
	}

	public static void rebuildDrawOrder() {
		synchronized (lock) {
			if (drawOrder == null)
				drawOrder = new ArrayList<MapEntity>();

			drawOrder.clear();

			// Walks the anti-diagonals x + y = s - 1 from the far corner to (0,0). For size 3:
			// (2,2), then (1,2),(2,1), then (0,2),(1,1),(2,0), then (0,1),(1,0), then (0,0).
			for (int s = size * 2 - 1; s > 0; s--) {
				if (s >= size) {
					int sub = size * 2 - s;
					for (int i = 1; i <= sub; i++) {
						int p = size - i;
						MapEntity e = tiles[s - 1 - p][p];

						// A tileSize-by-tileSize entity fills several cells, and the contains check keeps
						// it in the list once.
						if (e == null || drawOrder.contains(e))
							continue;
						// tile found, pack and update
						e.depth = e.mapX + e.mapY + e.tileSize;
						// the smaller the depth, the earlier it is drawn
						if (drawOrder.isEmpty()) {
							drawOrder.add(e);
						} else {
							insertSorted(e);
						}
					}
				} else {
					for (int i = 1; i <= s; i++) {
						int p = s - i;
						MapEntity e = tiles[s - 1 - p][p];

						if (e == null || drawOrder.contains(e))
							continue;
						// tile found, pack and update
						e.depth = e.mapX + e.mapY + e.tileSize;
						// the smaller the depth, the earlier it is drawn
						if (drawOrder.isEmpty()) {
							drawOrder.add(e);
						} else {
							insertSorted(e);
						}
					}
				}
			}
		}
	}

	private static void insertSorted(MapEntity e) {
		// Inserts before the first entry with a smaller depth. Equal depths keep their insertion
		// order, and the new entry goes after them.
		for (int d = 0; d < drawOrder.size(); d++) {
			MapEntity t = drawOrder.get(d);
			if (t.depth < e.depth) {
				drawOrder.add(d, e);
				break;
			}
		}
		// append at the end
		if (!drawOrder.contains(e))
			drawOrder.add(e);
	}

	private static boolean isAt(MapEntity e, int x, int y) {
		return x == e.mapX && y == e.mapY;
	}

	public static MapEntity getTile(int x, int y) {
		return tiles[x][y];
	}

	public static MapEntity findObjectAt(float x, float y, int mapX, int mapY) {
		// A grid occupant wins. The pixel test runs only for an empty cell.
		MapEntity e = tiles[mapX][mapY];
		if (e != null)
			return e;

		// Front of drawOrder is the topmost drawn, so the first opaque pixel hit is the visible
		// object. Fully transparent pixels are skipped.
		for (MapEntity t : drawOrder) {
			if (!t.bounds.contains(x, y))
				continue;

			Bitmap bmp = t.bitmap != null ? t.bitmap : t.sprite.getCurrentBitmap();
			int i = (int) (x - t.bounds.left);
			int j = (int) (y - t.bounds.top);
			int c = bmp.getPixel(i, j);
			if (Color.alpha(c) == 0)
				continue;

			e = t;
			break;// found end
		}
		return e;
	}

	public static void pickUp(float x, float y, int mapX, int mapY) {
		// Sets draggedObject to null when nothing is found there.
		draggedObject = findObjectAt(x, y, mapX, mapY);
	}

	public static void placeObject(MapEntity entity) {
		// Fills a tileSize-by-tileSize square from the origin without bounds checks. Check with
		// canPlace first.
		for (int j = entity.mapY; j < entity.mapY + entity.tileSize; j++) {
			for (int i = entity.mapX; i < entity.mapX + entity.tileSize; i++) {
				tiles[i][j] = entity;
			}
		}
	}

	/**
	 * Places the object on the grid and rebuilds the draw order.
	 * @param e
	 */
	public static void addObject(MapEntity e) {
		placeObject(e);
		rebuildDrawOrder();
	}

	public static boolean canPlace(int x, int y, int tileSize) {
		boolean result = isInBounds(x, y);
		// Example: x 8, tileSize 3 on a 10-grid gives 11 > 10, which is rejected. This runs before
		// isAreaFree, so that loop never indexes off the grid.
		result &= x + tileSize <= size && y + tileSize <= size;
		if (!result)
			return false;
		result &= isAreaFree(x, y, tileSize);
		return result;
	}

	public static boolean isAreaFree(int x, int y, int tileSize) {
		for (int j = y; j < y + tileSize; j++) {
			for (int i = x; i < x + tileSize; i++) {
				MapEntity e = tiles[i][j];
				if (e != null) {
					return false;
				}
			}
		}
		return true;
	}

	public static void dragTo(int x, int y) {
		MapEntity t = draggedObject;

		// First move of a drag: records the start cell and lifts the entity off the grid, so its
		// own cells don't block canPlace.
		if (!t.dragging) {
			t.dragging = true;
			dragStartX = t.mapX;
			dragStartY = t.mapY;
			removeObject(t);
		}
		// placeable records whether the current cell can take the entity. drop relies on it.
		t.placeable = canPlace(x, y, t.tileSize);

		t.setMapPosition(x, y);
	}

	public static void removeObject(MapEntity objectEntity) {
		synchronized (lock) {
			// Clears the footprint at the current mapX/mapY, so call this before moving the
			// entity.
			for (int j = objectEntity.mapY; j < objectEntity.mapY
					+ objectEntity.tileSize; j++) {
				for (int i = objectEntity.mapX; i < objectEntity.mapX
						+ objectEntity.tileSize; i++) {
					tiles[i][j] = null;
				}
			}
			if (drawOrder != null)
				drawOrder.remove(objectEntity);
		}
	}

	public static boolean isInBounds(int x, int y) {
		return x >= 0 && y >= 0 && x < size && y < size;
	}

	public static MapEntity getDragged() {
		return draggedObject;
	}

	public static void register(MapEntity e) {
		// Keyed by id. An entity with the same id replaces the earlier one.
		objectRegistry.put(e.id, e);
	}

	public static void drop() {
		draggedObject.dragging = false;
		// An invalid drop snaps back to the start cell recorded by the first dragTo.
		if (!draggedObject.placeable) {
			draggedObject.setMapPosition(dragStartX, dragStartY);
		} else {
			TaskManager.onTaskType8();
			TaskManager.checkProgress();
		}

		placeObject(draggedObject);
		TileMap.register(draggedObject);
		draggedObject = null;
		rebuildDrawOrder();
	}

	public static void cancelDrag() {
		// An entity already lifted by dragTo goes back to the cell its drag started from.
		if (draggedObject.dragging) {
			draggedObject.setMapPosition(dragStartX, dragStartY);
			addObject(draggedObject);
		}
		draggedObject.dragging = false;
		draggedObject = null;
	}

	public static void clearRegistry() {
		objectRegistry.clear();
		nameRegistry.clear();
	}

	public static ArrayList<MapEntity> getObjectList() {
		ArrayList<MapEntity> list = new ArrayList<MapEntity>();
		// Order follows HashMap iteration and is unspecified.
		for (String key : objectRegistry.keySet()) {
			list.add(objectRegistry.get(key));
		}
		return list;
	}

	public static ArrayList<String> getKeyNames() {
		ArrayList<String> list = new ArrayList<String>();
		for (String key : nameRegistry.keySet()) {
			list.add(nameRegistry.get(key));
		}
		return list;
	}

	public static HashMap<String, MapEntity> getRegistry() {
		// Returns the live map, not a copy.
		return objectRegistry;
	}

	public static ArrayList<MapEntity> getDrawOrder() {
		// The live list. It is null until the first rebuildDrawOrder.
		return drawOrder;
	}

	public static void registerName(String name) {
		// Name maps to itself, so the map works as a set of names.
		nameRegistry.put(name, name);
	}

	public static void visitObjects(TileVisitor visitor) {
		for (int j = 0; j < size; j++) {
			for (int i = 0; i < size; i++) {
				// Every occupied cell must hold a MapItem or this cast throws. Each item is
				// visited once, at its origin cell.
				MapItem item = (MapItem) tiles[i][j];
				if (item == null || !isAt(item, i, j))
					continue;
				visitor.visit(item);
			}
		}
	}

	public static void setTiles(MapEntity[][] map) {
		synchronized (lock) {
			originY = 100F;
			// Takes the array as given and assumes it is square.
			size = map.length;
			centerX = (tileWidth * size - tileWidth) / 2.0f + originX;
			MapBounds.setFromTileCount(size);
			createTileSprites();

			tiles = map;
			clearRegistry();
			rebuildDrawOrder();
		}
	}
}
