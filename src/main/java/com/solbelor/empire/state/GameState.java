/*
 * Static fields shared by the game's screens and systems, plus helpers that post fixed message
 * codes to the UI handler. init() sets mode and level to 1, creates the pending lists, the
 * achievement list and the price format, then loads PayTable. It must run before RewardDispatcher
 * or anything else uses those lists. Each notify method posts an empty message only when handler
 * is set, and otherwise does nothing.
 */
package com.solbelor.empire.state;

import android.graphics.Color;
import android.os.Handler;

import com.solbelor.age.animation.AnimationPlayer;
import com.solbelor.bannerad.BannerInfo;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.cards.CardItem;
import com.solbelor.empire.custom.CustomEntry;
import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.pay.PayTable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide game state held in static fields. pendingInvitations, pendingGifts, pendingMessages,
 * achievementList and priceFormat stay null until init() runs.
 */
public final class GameState {
   public static boolean isKindleFire    = false;
   public static int     friendRequestsSent = 0;
   public static int     friendLimit     = 30;
   public static String  playerName      = null;
   public static int     difficulty      = 1;
   public static int     touchTileX      = 0;
   public static int     wave            = 0;
   public static boolean isMuted         = false;
   public static boolean isGameOver      = false;
   /**
    * Parsed once, when the class is loaded.
    */
   public static int     highlightColor  = Color.parseColor("#ff539914");
   public static boolean inTutorial      = false;
   /**
    * Receiver for the notify methods below; they do nothing until it is set.
    */
   public static Handler handler;
   public static boolean isFirstLaunch   = true;
   public static String  firstPlayKey    = "first_play";
   
   /**
    * CreepSpawner spawns walkers when this is 1 and fighters when it is 3. TaskManager never
    * completes a type 1 task while it is 3.
    */
   public static int     gameMode        = 1;
   public static int     level           = 1;
   
   public static int     touchTileY      = 0;
   public static boolean hasInvitations = false;
   public static boolean hasNewGifts = false;
   public static boolean hasNewItems = false;
   public static float   touchMapX;
   public static float   touchMapY;
   
   public static boolean isNetworkReady = false;
   public static boolean missionsDisabled = false;
   public static boolean liteMode = false;
   /** From PlayerState.dailyCount at this value on, the rank button asks for a sync. */
   public static int     rewardLimit     = 5;
   
   public static LinkedList<CardItem> pendingInvitations = null;
   public static LinkedList<CustomEntry> pendingGifts = null;
   public static LinkedList<ServerMessage> pendingMessages = null;
   public static List<BannerInfo> bannerList = null;
   public static ArrayList<AnimationPlayer> achievementList = null;
   
   public static DecimalFormat priceFormat = null;
   
   public static String upgradeLink = "";
   
   public static String upgradeText = "";
   
   public static final void init() {
      gameMode = 1;
      level = 1;
      pendingInvitations = new LinkedList<CardItem>();
      pendingGifts = new LinkedList<CustomEntry>();
      pendingMessages = new LinkedList<ServerMessage>();
      achievementList = new ArrayList<AnimationPlayer>();
      // Groups digits by thousands using the locale's grouping separator. Where that separator is
      // a comma, 1234567 prints as 1,234,567.
      priceFormat = new DecimalFormat(",###");
      PayTable.load();
   }
   public static double priceFactor = 1.0d;
   public static int retryCount = 0;
   public static int pressedBuildingIndex = 1;

   /**
    * Each notifier sends only a message code with no payload, so the code alone tells the handler
    * which event happened.
    */
   public static final void notifyRequestFailed() { if (handler != null) handler.sendEmptyMessage(8); }
   public static final void notifyNetworkError()  { if (handler != null) handler.sendEmptyMessage(1); }
   public static final void notifySyncError()     { if (handler != null) handler.sendEmptyMessage(10); }
   public static final void notifyReconnected()   { if (handler != null) handler.sendEmptyMessage(11); }

   public static final void notifyQuestDone()  {
      if (handler != null) handler.sendEmptyMessage(100);
   }
   public static final void notifyQuitWithBanners()  {
      if (handler != null) handler.sendEmptyMessage(300);
   }
   public static final void notifyPurchase()  {
      if (handler != null) handler.sendEmptyMessage(200);
   }
   public static final void notifyNetworkSync()  {
      if (handler != null) handler.sendEmptyMessage(204);
   }

   public static BaseBuilding pressedBuilding = null;
}
