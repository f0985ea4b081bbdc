/*
 * Parsed with absent strings left null and numbers 0; when sending, only type, toUid, content,
 * itemId and itemCount are written, so the id, sender, time and offer fields never go out.
 */
package com.solbelor.empire.model;

/**
 * A message kept by the server: 0 wall post, 2 friend request, 3 to 6 news, 7 present, 8 app
 * offer.
 */
public class ServerMessage {
	public String id;
	public int type;
	public String fromUid;
	public String fromName;
	/** The sender's avatar and level (0-based), for a friend request. */
	public int fromAvatarId;
	public int fromLevel;
	public String toUid;
	public String content;
	public int itemId;
	public int itemCount;
	/** Milliseconds since the epoch. */
	public long time;
	public String iconUrl;
	public String description;
	public String packageName;
}
