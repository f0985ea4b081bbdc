/*
 * add places each child at that child's own x and y.
 */
package com.solbelor.age.ui;

/**
 * The root of a ui tree; sprites keep the positions they were given.
 */
public class Layer extends Sprite {
	public void add(Sprite sprite) {
		addChild(sprite, sprite.x, sprite.y);
	}
}
