package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one icon per page in a row, highlighting the current page. Pages count from 1.
 */
public class PageIndicater extends View
{
    // The count of the pages.
    private int pageCount;
    // The current shown page number.
    private int currentPage;
    // The icon image when the page select is not current page.
    private Bitmap normalIcon;
    // The icon image when the page select is current page.
    private Bitmap selectedIcon;
    // The spacing of the icons.
    private int spacing = 5;
    // The width of the icon image.
    private int itemWidth = 5;

    public PageIndicater(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void setIcons(final Bitmap normal, final Bitmap selected)
    {
        this.normalIcon = normal;
        this.selectedIcon = selected;

        if (this.normalIcon != null)
        {
            // Spacing is based on the normal icon's width only, so the selected icon is placed on
            // the same grid.
            this.itemWidth = this.normalIcon.getWidth();
        }
    }

    public final void setPageCount(final int count)
    {
        this.pageCount = count;
        // Always returns to page 1, even for a count of 0, so currentPage can exceed pageCount
        // when there are no pages.
        this.currentPage = 1;

        invalidate();
    }

    public final void resetToFirstPage()
    {
        this.currentPage = 1;
        invalidate();
    }

    public final int getCurrentPage()
    {
        return this.currentPage;
    }

    public final void nextPage()
    {
        // Stays on the last page; with 0 or 1 pages this does nothing.
        if (this.currentPage < this.pageCount)
        {
            this.currentPage++;
            invalidate();
        }
    }

    public final void previousPage()
    {
        if (this.currentPage > 1)
        {
            this.currentPage--;
            invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // Icon i is drawn at x = (itemWidth + spacing) * (i - 1). With width 20 and spacing 5, the
        // third icon is at 50. Every icon uses y = 10.
        final int initX = this.itemWidth + this.spacing;
        // Initial the start x coordinate.
        float startX = 0;
        // The y coordinate of the first icon.
        final float startY = 10;
        // Draw an icon for each page.
        for (int i = 1; i <= this.pageCount; i++)
        {
            startX = initX * (i - 1);
            if (i == this.currentPage)
            {
                // setIcons must have been called before any page is drawn, since both bitmaps are
                // drawn directly.
                canvas.drawBitmap(this.selectedIcon, startX, startY, null);
            }
            else
            {
                canvas.drawBitmap(this.normalIcon, startX, startY, null);
            }
        }

        super.onDraw(canvas);
    }

}
