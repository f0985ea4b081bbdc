package com.solbelor.engine.map.entity.shape;

import com.solbelor.engine.map.entity.MapEntity;

/**
 * A map entity the game places: its kind and level, what it costs and gives, its facing frame and
 * its display name. Its position on the map is laid out from the tile's world point.
 */
public abstract class MapItem extends MapEntity {
	public int kind;
	public int level;
	public int frame;
	public String name;
	public int goldCost;
	public int gemCost;
	public int experience;
	public int unlockLevel;
	public int buildTime;
	public boolean special;

	/**
	 * Places the item's image for the tile whose world point is x, y.
	 */
	public abstract void layout(float x, float y);

	@Override
	public void setWorldPosition(float x, float y) {
		layout(x, y);
	}
}
