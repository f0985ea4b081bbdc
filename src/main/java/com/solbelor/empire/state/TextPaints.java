/*
 * Shared Paint objects for text and bubble fills. initPaints must run before any drawing, because
 * until then each paint keeps its defaults.
 */
package com.solbelor.empire.state;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import com.solbelor.age.framework.display.ScreenConfig;

public final class TextPaints {
   public static Paint smallTextPaint = new Paint();
   public static Paint centerTextPaint = new Paint();
   public static Paint labelPaint = new Paint();
   public static Paint   fillPaint       = new Paint();

   
   public static void initPaints() {
      smallTextPaint.setAntiAlias(true);
      // Text sizes scale with the screen: at scale 1.5 this paint is 30 and labelPaint is 36.
      smallTextPaint.setTextSize(20f * ScreenConfig.scale);

      centerTextPaint.setAntiAlias(true);
      // Centered so that drawTextOnPath in SpeechBubble places the name in the middle of the
      // bubble width.
      centerTextPaint.setTextAlign(Align.CENTER);

      labelPaint.setAntiAlias(true);
      labelPaint.setColor(Color.WHITE);
      labelPaint.setTextSize(24f * ScreenConfig.scale);
      
      fillPaint.setColor(Color.WHITE);
      fillPaint.setStyle(Style.FILL);
      fillPaint.setAntiAlias(true);
   }
}
