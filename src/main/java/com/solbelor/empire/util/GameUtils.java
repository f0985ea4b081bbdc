package com.solbelor.empire.util;

import android.content.Context;

import com.solbelor.empire.model.InitInfo;

/**
 * Account and display helpers for the dialogs and lists.
 */
public final class GameUtils
{
	/** What the login sends with the player id: the app's version code. */
	public static int getAccountName(Context context)
	{
		return BackKeyHelper.getUserKey(context);
	}

	/** Takes the account the server sent into the game state and puts the city on the map. */
	public static void saveAccount(Context context, InitInfo account)
	{
		BackKeyHelper.checkAccount(context, account);
	}

	public static String getBuildingName(int kind, int index, Context context)
	{
		return BackKeyHelper.getCardName(kind, index, context);
	}

	/** A duration in ms as whole days, hours and minutes, e.g. 90061000 gives {1, 1, 1}. */
	public static int[] splitTime(long millis)
	{
		long minutes = millis / 60000L;
		return new int[] { (int) (minutes / (24 * 60)), (int) (minutes / 60 % 24), (int) (minutes % 60) };
	}
}
