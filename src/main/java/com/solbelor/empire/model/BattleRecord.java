/*
 * Holds one deck product's fixed figures and its live run state in public fields, which other code
 * reads and writes directly with no checks or copies.
 */
package com.solbelor.empire.model;

import android.graphics.Bitmap;

/**
 * A product a deck makes: what it costs and gives and how long it takes (made by
 * BattleRecordFactory), and while it runs its start, progress and state (0 running, 1 done).
 */
public class BattleRecord {
	/** The product's id on the server. */
	public String id;
	/** The product kind and its row in ProductionTable. */
	public int kind;
	public int level;
	/** The deck's slots when it was started. */
	public int troops;
	public String enemyTroops;
	public String name;
	public Bitmap icon;
	public int levelRequired;
	public int coinCost;
	public int gemCost;
	public int xp;
	public int coins;
	/** In milliseconds. */
	public long duration;
	public long startTime;
	/**
	 * OperationSerializer.applyProduct sets this to 1 when the server reports the product with
	 * status 2, so two numbering schemes meet here.
	 */
	public int state;
	/** 0 to 100. */
	public float progress;
	/** The end time and the percent done, while it runs. */
	public String progressText = "";
}
