/*
 * A plain mutable holder that WallService.toRecords fills field by field and InboxDialog passes to
 * its list adapters.
 */
package com.solbelor.empire.social.wall;

/**
 * One wall or news message as the message lists show it: who left it, what it says and when.
 */
public class Record {
	/** The server's message id, used to delete it. */
	public long id;
	/** The uid of the player who left the message, the target of the visit button. */
	public String senderId;
	/**
	 * The sender name as the server sent it.
	 */
	public String senderName;
	public String content;
	/** The time it was left, already formatted for display. */
	public String date;
}
