package com.solbelor.empire.network.async;

import com.solbelor.empire.model.Effect;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.model.operation.NetworkOperation;

import java.util.LinkedList;
import java.util.List;

/**
 * Static shared state. pendingOps and pendingOpName are read and cleared by AsyncNetworkCenter
 * while holding its instance lock.
 */
public abstract class NetworkBuffer
{
    // for task
    public static List<Friend> taskList;
    public static List<Friend> activeTasks;

    // for effects
    public static List<Effect> effectList;
    public static List<Effect> pendingEffects;

    //for stall task
    public static List<Friend> queuedTasks;
    public static List<Friend> lockedTasks;
    public static List<Friend> finishedTasks;
    public static List<Friend> waitingTasks;

    //统计
    public static int cleanCount = 0;
    public static int activeCount = 0;
    public static int queueCount = 0;
    public static String lastKey = "";
    public static int buildCount = 0;
    public static int collectCount = 0;
    public static int createCount = 0;
    public static int retryLimit = 0;
    public static int totalCount = 0;

    /**
     * Name shared by every op in pendingOps. It is "" after each flush.
     */
    public static String pendingOpName = "";
    public static List<NetworkOperation> pendingOps = new LinkedList<NetworkOperation>();

    /**
     * These match single-operation names. Flushed batches are posted under the plural names
     * ecCreateBuildings, ecCollectCleans and ecCleans.
     */
    public static boolean isCreateBuildingOp(final String var)
    {
        return "ecCreateBuilding".equals(var);
    }

    public static boolean isCollectCleanOp(final String var)
    {
        return "ecCollectClean".equals(var);
    }

    public static boolean isCleanOp(final String var)
    {
        return "ecClean".equals(var);
    }

    public static boolean isQuitOp(final String var)
    {
        return "ecQuit".equals(var);
    }

    /**
     * Decrements count on every active task whose key equals type, with no lower bound on count.
     * Does nothing while activeCount <= 0 or activeTasks is null.
     */
    public static void releaseTask(final String type)
    {
        if (activeCount <= 0 || activeTasks == null)
        {
            return;
        }

        for (final Friend friend : activeTasks)
        {
            if (friend.key.equals(type))
            {
                friend.count -= 1;
            }
        }
    }
}
