/*
 * Draws a white rounded speech bubble with a downward tail and a line of text. The constructor
 * adds the camera offset to the given screen position, and draw subtracts whatever offset it is
 * passed, which ties the bubble to the map rather than the screen.
 */
package com.solbelor.empire.creeps;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.solbelor.empire.state.TextPaints;
import com.solbelor.engine.map.MapCamera;

public final class SpeechBubble {
   private float startX = 0;
   private float startY = 0;
   private float width;
   private String text;
   private Path bubblePath = new Path();
   public long elapsed   = 0;
   private RectF bounds;
   
   public SpeechBubble(String text, float x, float y) {
      this.text = text;
      startX = MapCamera.offsetX + x - 10;
      startY = MapCamera.offsetY + y - 55;
      // The text is centered along a path as wide as the bubble, which leaves about 20 pixels on
      // each side.
      width = TextPaints.centerTextPaint.measureText(this.text) + 40;
      bounds = new RectF();
   }
   
   public final void draw(Canvas canvas, float offsetX, float offsetY) {
      // Grows by 40 per draw call, so it counts draws rather than measured time.
      elapsed += 40;
      
      float x = startX - offsetX;
      float y = startY - offsetY;

      bounds.left = x;
      bounds.top = y;
      bounds.right = x + width;
      bounds.bottom = y + 35;
      
      canvas.drawRoundRect(bounds, 5, 5, TextPaints.fillPaint);
      
      bubblePath.reset();
      // The tail is a triangle from x+10 down to x+17 at y+49 and back up to x+24. Its top edge
      // sits one pixel inside the 35-pixel body so the two shapes join.
      bubblePath.moveTo(x + 10, y + 34);
      bubblePath.rLineTo(7, 15);
      bubblePath.rLineTo(7, -15);
      bubblePath.close();
      
      canvas.drawPath(bubblePath, TextPaints.fillPaint);
      
      bubblePath.reset();
      bubblePath.moveTo(x, y + 22);
      bubblePath.rLineTo(width, 0);
      canvas.drawTextOnPath(text , bubblePath, 0, 0, TextPaints.centerTextPaint);
   }
}
