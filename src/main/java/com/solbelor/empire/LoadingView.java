/*
 * Reports its size to ScreenConfig on each change, passing true when the width is at least the
 * height (800x480 gives true, 480x800 gives false).
 */
package com.solbelor.empire;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solbelor.age.framework.display.ScreenConfig;

public class LoadingView extends View
{
	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if (w < h)
		{
			ScreenConfig.configure(w, h, false);
		}
		else
		{
			ScreenConfig.configure(w, h, true);
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}
}
