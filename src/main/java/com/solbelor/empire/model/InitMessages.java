/*
 * Filled by JsonConverter.parseInitMessages: rewards is an empty list when absent, never null, and
 * both flags default to false.
 */
package com.solbelor.empire.model;

import java.util.List;

/**
 * What waits for the player on the server: messages to hand out and the two notice flags.
 */
public class InitMessages {
	public List<ServerMessage> rewards;
	public boolean isNetworkReady;
	public boolean hasNewItems;
}
