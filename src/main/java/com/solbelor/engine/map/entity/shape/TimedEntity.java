/*
 * Abstract MapItem subtype that adds a timestamp and an index field.
 */
package com.solbelor.engine.map.entity.shape;

public abstract class TimedEntity extends MapItem{
	public long timestamp;
	public int index;
	
}
