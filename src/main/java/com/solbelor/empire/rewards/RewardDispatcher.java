package com.solbelor.empire.rewards;

import android.content.Context;

import com.solbelor.empire.cards.CardItem;
import com.solbelor.empire.custom.CustomEntry;
import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.state.GameState;
import com.solbelor.kps.Entry;
import com.solbelor.kps.EntryManager;

import java.util.List;

public final class RewardDispatcher {
   /**
    * Replaces the pending invitations, messages and gifts with what this batch holds.
    * GameState.init() must have run, since the adds and size checks below do not guard against
    * null lists. Type 8 goes to EntryManager and unknown types are skipped.
    */
   public static final void distribute(List<ServerMessage> messages, Context ctx) {
      if (GameState.pendingMessages    != null) GameState.pendingMessages.clear();
      if (GameState.pendingInvitations != null) GameState.pendingInvitations.clear();
      if (GameState.pendingGifts       != null) GameState.pendingGifts.clear();

      for (ServerMessage m : messages) {
         switch (m.type) {
         case 2:
            GameState.pendingInvitations.add(new CardItem(m));
            break;
         case 3:
         case 4:
         case 5:
         case 6:
            GameState.pendingMessages.add(m);
            break;
         case 7:
            GameState.pendingGifts.add(new CustomEntry(m, ctx));
            break;
         case 8:
            Entry entry = new Entry();
            entry.iconPath = m.iconUrl;
            entry.name = m.description;
            entry.packageName = m.packageName;
            entry.marketLink = "market://details?id=" + entry.packageName;
            entry.goalDays = m.itemCount;
            entry.startTime = m.time;
            EntryManager.recordCheck(entry, m.id);
            break;
         default:
            break;
         }
      }

      // These flags are only raised here. An empty batch leaves them as they were.
      if (GameState.pendingInvitations.size() > 0) GameState.hasInvitations = true;
      if (GameState.pendingGifts.size() > 0) GameState.hasNewGifts = true;
   }
}
