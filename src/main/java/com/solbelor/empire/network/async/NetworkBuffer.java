/*
 * Static store shared across the app: cached friend, message and ranking lists with countdown
 * counters, plus the pending batch that AsyncNetworkCenter fills and flushes under its own lock.
 * The name tests compare exactly against fixed operation names, so a null or differently cased
 * name gives false.
 */
package com.solbelor.empire.network.async;

import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.model.operation.NetworkOperation;

import java.util.LinkedList;
import java.util.List;

public abstract class NetworkBuffer
{
    // friends
    public static List<Friend> communityList;
    public static List<Friend> friendList;

    // wall and news messages
    public static List<ServerMessage> wallMessages;
    public static List<ServerMessage> newsMessages;

    //top users
    public static List<Friend> rankByLevel;
    public static List<Friend> rankByCoins;
    public static List<Friend> rankByHappiness;
    public static List<Friend> rankByPopulation;

    //统计
    public static int communityListCountdown = 0;
    /**
     * In this class only friendListCountdown is read, by markPresentSent, which acts only while it
     * is above 0.
     */
    public static int friendListCountdown = 0;
    public static int newsMessagesCountdown = 0;
    public static String wallMessagesUid = "";
    public static int wallMessagesCountdown = 0;
    public static int rankByLevelCountdown = 0;
    public static int rankByCoinsCountdown = 0;
    public static int rankByHappinessCountdown = 0;
    public static int rankByPopulationCountdown = 0;

    /**
     * Empty while no batch is pending; AsyncNetworkCenter resets it at the same point where it
     * clears pendingOps.
     */
    public static String pendingOpName = "";
    public static List<NetworkOperation> pendingOps = new LinkedList<NetworkOperation>();

    public static boolean isCreateBuildingOp(final String name)
    {
        return "ecCreateBuilding".equals(name);
    }

    public static boolean isCollectCleanOp(final String name)
    {
        return "ecCollectClean".equals(name);
    }

    public static boolean isCleanOp(final String name)
    {
        return "ecClean".equals(name);
    }

    public static boolean isQuitOp(final String name)
    {
        return "ecQuit".equals(name);
    }

    /**
     * Decrements giftStatus of every cached friend whose id equals uid, with no lower bound.
     * Does nothing while friendListCountdown <= 0 or friendList is null.
     */
    public static void markPresentSent(final String uid)
    {
        if (friendListCountdown <= 0 || friendList == null)
        {
            return;
        }

        for (final Friend friend : friendList)
        {
            if (friend.id.equals(uid))
            {
                friend.giftStatus -= 1;
            }
        }
    }
}
