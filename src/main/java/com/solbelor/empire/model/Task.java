/*
 * Built by JsonConverter.parseTask, which requires id and type and defaults the rest to 0, empty
 * text or false.
 */
package com.solbelor.empire.model;

/**
 * A mission. type 1 builds buildingType/buildingSubtype, 3 collects, 4 reaches a level, 5 to 8
 * count game events, 9 wins, 10 battles; targetCount is the number to reach.
 */
public class Task {
	public int id;
	public int type;
	public int buildingType;
	public int buildingSubtype;
	public int targetCount;
	public String title;
	public String description;
	public int coinReward;
	public int xpReward;
	public boolean skippable;
}
