/*
 * Keeps a shared list of SpeechBubble objects that each draw pass renders and prunes. add, draw
 * and clear take the same lock, so a bubble added from another thread waits until the pass ends.
 * The two public text arrays are pools of lines, one for walkers and one for fighters.
 */
package com.solbelor.empire.creeps;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * The walkers' speech bubbles. Each is drawn until it has been shown 3000 (its elapsed count,
 * which grows 40 per draw), as long as a walker stops to talk.
 */
public final class EffectRenderer {
   public static String[] walkerTexts = { "Nice day!", "Hello!", "Lovely town.", "I'm hungry.",
         "Where is the market?", "What a view!", "Hi there!", "So busy today.", "I love it here.",
         "Off to work.", "Need some bread.", "Look at that house!", "Good morning!",
         "Time for tea.", "Such nice roads.", "Let's go shopping.", "Sunny again!",
         "My feet hurt.", "Great mayor!", "See you later!" };
   public static String[] fighterTexts = { "Welcome!", "Hello, visitor!", "Enjoy our town.",
         "Nice to meet you!", "Come again!", "Look around!", "Our market is best.",
         "Who are you?", "Lovely weather.", "Greetings!", "Stay a while.", "A visitor!",
         "Have you eaten?", "Our mayor is kind.", "Mind the road.", "Good day!",
         "Visiting friends?", "So many houses!", "Take care!", "Bye now!" };

   private static final long SHOWN = 3000;

   private static ArrayList<SpeechBubble> bubbles = new ArrayList<SpeechBubble>();

   public static void add(SpeechBubble bubble) {
      synchronized (bubbles) {
         bubbles.add(bubble);
      }
   }

   public static void draw(Canvas canvas, float offsetX, float offsetY) {
      synchronized (bubbles) {
         // Walks from the end so that removing index i does not shift the bubbles still to be
         // visited.
         for (int i = bubbles.size() - 1; i >= 0; i--) {
            SpeechBubble bubble = bubbles.get(i);
            bubble.draw(canvas, offsetX, offsetY);
            // A bubble is drawn on the pass where it reaches SHOWN and is then dropped; at 40 per
            // draw that is about 75 draws (3000 / 40).
            if (bubble.elapsed >= SHOWN) {
               bubbles.remove(i);
            }
         }
      }
   }

   /**
    * Drops every bubble at once; DataStore.reload calls it so that no bubble from the old city is
    * drawn.
    */
   public static void clear() {
      synchronized (bubbles) {
         bubbles.clear();
      }
   }
}
