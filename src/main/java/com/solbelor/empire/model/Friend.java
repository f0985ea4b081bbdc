/*
 * Plain holder filled by JsonConverter.parseUsers, where id is required, name defaults to an empty
 * string and every number to 0.
 */
package com.solbelor.empire.model;

/**
 * One player in the friend, community and top-user lists.
 */
public class Friend {
	public String id;
	public String name;
	/** Level, 0-based. */
	public int rank;
	public int population;
	public int rating;
	public int portraitId;
	public int coins;
	public int happiness;
	/** 0 once a present has been sent to this player; the gift button is then hidden. */
	public int giftStatus;
}
