/*
 * Keeps a tree of drawable, tappable nodes in absolute design coordinates. Each node stores its
 * own position, not an offset, so setPosition walks the subtree and adds the same delta to every
 * descendant. drawTree paints a parent before its children, in list order. find walks the same
 * list backwards, so whatever is painted last is hit first. Size comes from the bitmap unless it
 * is set by hand, and only nodes with an action can be hit.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.ui.callback.ActionTask;
import com.solbelor.age.ui.callback.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the ui tree. x and y are where it is drawn (design coordinates, see UiManager); a
 * child keeps its offset from its parent, because moving the parent moves its children. draw()
 * draws the node itself (its bitmap); the ui manager draws each node, then its visible children,
 * so a node that draws itself otherwise keeps its children drawn. A tap runs run(), which runs
 * execute(), which runs the action, as ActionTask does.
 */
public class Sprite implements Task {
	protected float x;
	protected float y;
	/**
	 * Width and height are taken from the bitmap in setBitmap. A node without a bitmap is 0 by 0,
	 * and never hit, until setWidth and setHeight give it a size.
	 */
	protected int width;
	protected int height;
	protected Bitmap bitmap;
	protected boolean visible = true;
	protected ActionTask listener;

	private final List<Sprite> children = new ArrayList<Sprite>();

	public Sprite() {
	}

	/**
	 * A node without a bitmap at x, y.
	 */
	public Sprite(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Sprite(Bitmap bitmap) {
		setBitmap(bitmap);
	}

	protected void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Places the child at this node's position plus dx, dy.
	 */
	public void addChild(Sprite child, float dx, float dy) {
		// Example: with the parent at (10, 20), addChild(c, 5, 5) puts c at (15, 25). A later
		// parent.setPosition(100, 20) then moves c by dx 90, to (105, 25).
		child.setPosition(x + dx, y + dy);
		children.add(child);
	}

	public void setPosition(float x, float y) {
		float dx = x - this.x;
		float dy = y - this.y;
		this.x = x;
		this.y = y;
		for (Sprite child : children) {
			child.setPosition(child.x + dx, child.y + dy);
		}
	}

	public void moveTo(int x, int y) {
		setPosition(x, y);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAction(ActionTask action) {
		listener = action;
	}

	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

	/** This node, then its visible children and theirs. */
	final void drawTree(Canvas canvas) {
		draw(canvas);
		for (Sprite child : children) {
			if (child.visible) {
				child.drawTree(canvas);
			}
		}
	}

	@Override
	public void run() {
		execute();
	}

	public void execute() {
		if (listener != null) {
			listener.run();
		}
	}

	/**
	 * Shown pressed while a finger is down on it.
	 */
	protected void setPressed(boolean pressed) {
	}

	boolean contains(float px, float py) {
		// The right and bottom edges are excluded: x 10 with width 20 accepts 10 up to, but not
		// including, 30.
		return px >= x && px < x + getWidth() && py >= y && py < y + getHeight();
	}

	/**
	 * The topmost visible node with an action under the point: later children are on top, and a
	 * child is on top of its parent.
	 */
	Sprite find(float px, float py) {
		if (!visible) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			Sprite hit = children.get(i).find(px, py);
			if (hit != null) {
				return hit;
			}
		}
		// A node with no action returns null, so the tap falls through to earlier siblings and
		// then to the parent.
		return listener != null && contains(px, py) ? this : null;
	}
}
