/*
 * Copies the sender fields of one ServerMessage into a list row; nothing else is read from the
 * message and no field is checked.
 */
package com.solbelor.empire.cards;

import com.solbelor.empire.model.ServerMessage;

/**
 * A friend request waiting for an answer: who asked (id, name), their avatar and their level
 * (0-based, shown + 1).
 */
public final class CardItem {
   public String id;
   public String name;
   public int avatarId;
   public int level;

   public CardItem(ServerMessage m) {
      id = m.fromUid;
      name = m.fromName;
      avatarId = m.fromAvatarId;
      level = m.fromLevel;
   }
}
