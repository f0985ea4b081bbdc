/*
 * Shows three story pages, each a bitmap paired with a string, advancing one page per tap on the
 * image. The tap after the last page records in prefs that the first launch is over and opens
 * LoadingActivity. A banner is prepared and shown over the story, and onDestroy recycles the
 * bitmaps.
 */
package com.solbelor.empire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.age.graphics.BitmapDrawer;
import com.solbelor.bannerad.BannerManager;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.util.prefs.PrefsUtil;

public class StoryActivity extends Activity
{
	private ImageView storyImage;
	private TextView contentText;
	/**
	 * Index of the page on screen, 0 to 2 while shown; reaching 3 ends the story.
	 */
	private int storyIndex = 0;
	/**
	 * Filled by loadBitmaps from the "story" images and indexed in step with storyTextIds.
	 */
	private Bitmap[] storyBitmaps = new Bitmap[3];

	private int[] storyTextIds =
	{ R.string.story_1, R.string.story_2, R.string.story_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.storyIndex = 0;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.story_view);
		storyBitmaps = BitmapDrawer.loadBitmaps(storyBitmaps, this, "story", 3);
		this.contentText = (TextView) findViewById(R.id.content);
		this.storyImage = ((ImageView) findViewById(R.id.storyView));
		this.storyImage.setBackgroundDrawable(new BitmapDrawable(
				storyBitmaps[storyIndex]));
		this.contentText.setText(storyTextIds[storyIndex]);
		this.storyImage.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				// On page index 2, a tap makes the index 3, which ends the story. At index 0 or 1,
				// the tap shows the next bitmap and text.
				StoryActivity.this.storyIndex += 1;
				if (StoryActivity.this.storyIndex == 3)
				{
					GameState.isFirstLaunch = false;
					// The false flag is written under GameState.firstPlayKey before
					// LoadingActivity starts and this activity finishes.
					PrefsUtil.putBoolean(StoryActivity.this, GameState.firstPlayKey,
							GameState.isFirstLaunch);
					Intent intent = new Intent(StoryActivity.this,
							LoadingActivity.class);
					StoryActivity.this.startActivity(intent);
					StoryActivity.this.finish();
				}
				else
				{
					if (StoryActivity.this.storyIndex <= 2)
					{
						StoryActivity.this.storyImage
								.setBackgroundDrawable(new BitmapDrawable(
										StoryActivity.this.storyBitmaps[StoryActivity.this.storyIndex]));
						StoryActivity.this.contentText
								.setText(StoryActivity.this.storyTextIds[StoryActivity.this.storyIndex]);
					}
				}
			}
		});
		BannerManager.prepare(this);
		BannerManager.show(this);
	}

	/**
	 * Each bitmap is recycled after super.onDestroy, then the array is dropped before collection
	 * is requested.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		for (int i = 0; i < storyBitmaps.length; i++)
		{
			storyBitmaps[i].recycle();
		}
		this.storyBitmaps = null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
}
