/*
 * Holds the logged-in player's data in static fields for the whole process. Other code reads and
 * writes these fields directly, with no locking and no change notice. StorageManager.place, for
 * example, increments deckCount when it puts a building on the map.
 */
package com.solbelor.empire.state;

/**
 * The player's own values, held in static fields: the login's id, the balance, the level and the
 * profile. Levels are 0-based and shown 1-based.
 */
public final class PlayerState {
   /** The player id the login returned; null when the login failed. */
   public static String  fid;
   public static boolean isLoggedIn;

   public static String  userId;
   /** The key of the player's own wall. */
   public static String  userKey;
   /** The display name. */
   public static String  userName;
   public static int     avatarIndex;

   public static int     coins;
   public static int     gems;
   public static int     cash;
   public static int     level;
   public static int     experience;
   public static int     rank;
   /**
    * This is the only double here, so it can hold fractional amounts.
    */
   public static double  stamina;

   public static int     friendCount;
   public static int     inviteCount;
   /** Gifts the player may still send. */
   public static int     giftsLeft;

   /** The map's size, for TileMap.setGridSize. */
   public static int     mapSize;
   public static int     castleLevel;
   public static int     dailyCount;
   public static int     deckCount;
   /** The city's happiness and population: the gold and the food value of its buildings. */
   public static int     totalGoldValue;
   public static int     totalFoodValue;

   public static int     collectCount;
   public static int     winCount;
   public static int     battleCount;

   /**
    * These flags start false, as static booleans do, until code sets them.
    */
   public static boolean rated;
   /** The share list's one-time rewards taken: the Facebook post, the other-app share, the feedback quest. */
   public static boolean facebookShared;
   public static boolean otherShared;
   public static boolean questRewardClaimed;

   public static boolean tapjoyHidden;
}
