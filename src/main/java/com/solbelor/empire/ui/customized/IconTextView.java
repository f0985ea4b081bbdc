package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * The implement of TextView with a icon before the text content.
 */
public class IconTextView extends TextView
{

    /**
     * Namespace in which the custom "iconSrc" attribute is looked up.
     */
    private final String namespace = "com.solbelor.ui";
    private Bitmap iconBitmap;
    private int iconResId = 0;

    /**
     * Construct a iconTextView object.
     * 
     * @param context
     * @param attrs
     */
    public IconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The value of attribute "iconSrc" is the resource id of the icon. If
        // not define in then xml file, the value is 0.
        this.iconResId = attrs.getAttributeResourceValue(this.namespace,
                "iconSrc", 0);
        // An id of 0 means the attribute is absent, so no icon is decoded and onDraw draws only
        // the text.
        if (this.iconResId > 0)
        {
            // If defined resId, make th bitmap
            this.iconBitmap = BitmapFactory.decodeResource(getResources(),
                    this.iconResId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (this.iconBitmap != null)
        {
            // draw the icon

            // general the rect bound
            Rect s = new Rect();
            Rect t = new Rect();

            // source: the icon rect
            s.left = 0;
            s.top = 0;
            s.right = this.iconBitmap.getWidth();
            s.bottom = this.iconBitmap.getHeight();

            // target: the rect that will be draw icon in canvas.
            int height = (int) getTextSize();
            t.left = 0;
            t.top = (int) ((getMeasuredHeight() - this.getTextSize()) / 2) + 1;
            t.bottom = t.top + height;
            // With text size 20 and a 40x20 bitmap the icon is 40 wide. The canvas then shifts
            // right by 40 + 2 so the text does not overlap the icon.
            t.right = (int) ((float) height * ((float) this.iconBitmap
                    .getWidth() / this.iconBitmap.getHeight()));

            // draw the icon
            canvas.drawBitmap(this.iconBitmap, s, t, this.getPaint());

            // Translate the canvas.
            canvas.translate(t.right + 2, 0);
        }

        // draw the text content
        super.onDraw(canvas);
    }
}
