/*
 * Turns a gift message into a row for the received-gift list, filling the gift's name and picture
 * by looking its item id up in GiftService.gifts.
 */
package com.solbelor.empire.custom;

import android.content.Context;
import android.graphics.Bitmap;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.gift.CustomItem;
import com.solbelor.empire.gift.GiftService;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.model.ServerMessage;

/**
 * A gift received from another player (a type 7 message): the message id that accepts or declines
 * it, what was sent and how many, who sent it and when (ms since the epoch).
 */
public final class CustomEntry {
   public long giftId;
   public CustomItem item;
   public String sender;
   public long date;

   /**
    * The gift's name and picture come from the catalog of sendable gifts; a gift missing there is
    * shown as unknown.
    */
   public CustomEntry(ServerMessage m, Context ctx) {
      // Long.parseLong throws NumberFormatException when m.id is not a decimal number, and then no
      // entry is built.
      giftId = Long.parseLong(m.id);
      sender = m.fromName;
      date = m.time;
      String name = ctx.getString(R.string.unknown);
      Bitmap image = ImageAssets.giftIcon;
      // A linear search by item id in which the first match wins; when nothing matches, the name
      // and ImageAssets.giftIcon set just above stay.
      for (CustomItem gift : GiftService.gifts) {
         if (gift.id == m.itemId) {
            name = gift.name;
            image = gift.image;
            break;
         }
      }
      item = new CustomItem(m.itemId, m.itemCount, name, image);
   }
}
