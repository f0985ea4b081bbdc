/*
 * Shows stored items in a dialog as a grid of six per page, with next and previous arrows, a page
 * indicator and a close button. refreshPages derives the page count from StorageManager.items and
 * calls refreshCards, which gives the grid an adapter over the current page's slice; the arrows
 * move the indicator and refresh that slice. An item tap turns page and position into an absolute
 * index, selects that item in StorageManager, opens the item popup and dismisses the dialog. The
 * back key is swallowed.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.storage.StorageManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.StorageBoxAdapter;
import com.solbelor.empire.ui.customized.PageIndicater;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.ui.view.popup.ItemPopup;
import com.solbelor.empire.util.BackKeyHelper;

import java.util.List;

public final class StorageBoxDialog extends Dialog
{
    private PageIndicater pageIndicater;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView closeButton;
    private GridView cardGrid;
    private View panel;

    public StorageBoxDialog(Context context)
    {
        super(context, R.style.customized_dialog);

        // The close view gets a listener here and again below through closeButton. A view holds
        // only one click listener, so the later one, which also plays the click sound, is the one
        // in effect.
        setContentView(R.layout.storage_box);
        ((ImageView) findViewById(R.id.close))
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(final View v)
                    {
                        dismiss();
                        MainMenuScreen.closeStorageToggle();
                    }
                });

        this.cardGrid = ((GridView) findViewById(R.id.cards));
        this.cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(final AdapterView<?> parent,
                    final View view, final int position, final long id)
            {
                // Play the click sound
                SoundManager.play(SoundManager.clickSound);
                GameState.level = 3;

                // Get the index of the selected item:
                // (page number, starting from 1, minus 1) * (item count per
                // page) + position of the selected item in the page
                final int index = (pageIndicater.getCurrentPage() - 1) * 6
                        + position;

                // select the item
                StorageManager.selectItem(index);

                // show the selected item in pop up window
                ItemPopup.show(StorageManager.storageView.getView().getWidth(),
                        StorageManager.storageView.getView().getHeight());
                SyncErrorDialog.storageBoxDialog.dismiss();
            }
        });

        this.panel = findViewById(R.id.panel);
        this.panel.setBackgroundDrawable(ImageAssets.panelBackground);

        this.pageIndicater = (PageIndicater) findViewById(R.id.pageIndicater);
        // setIcons also takes the item width from the normal icon, and that width spaces the
        // indicator dots.
        this.pageIndicater.setIcons(ImageAssets.pageNormalIcon,
                ImageAssets.pageSelectedIcon);
        this.nextButton = (ImageView) findViewById(R.id.next);
        this.prevButton = (ImageView) findViewById(R.id.prev);
        this.nextButton.setImageBitmap(ImageAssets.nextIcon);
        this.prevButton.setImageBitmap(ImageAssets.prevIcon);

        this.nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // 每次点击都播放声音
                SoundManager.play(SoundManager.clickSound);
                // nextPage and previousPage stop at the last and first page, so a tap at either
                // end leaves the page unchanged but still rebuilds the adapter.
                StorageBoxDialog.this.pageIndicater.nextPage();
                refreshCards();
            }
        });

        this.prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // 每次点击都播放声音
                SoundManager.play(SoundManager.clickSound);
                StorageBoxDialog.this.pageIndicater.previousPage();
                refreshCards();
            }
        });

        this.closeButton = (ImageView) findViewById(R.id.close);
        this.closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                StorageBoxDialog.this.dismiss();
                MainMenuScreen.closeStorageToggle();
            }
        });
        // Computes the page count and fills the first page before the dialog is first shown.
        refreshPages();
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridden with an empty body, so the base class's onStop does not run.
     */
    @Override
    protected final void onStop()
    {
    }

    /**
     * Each show resets to page 1 and recomputes the pages, so items added or removed while the
     * dialog was hidden are picked up.
     */
    @Override
    public final void show()
    {
        super.show();

        if (this.pageIndicater != null)
        {
            // Reset the page indicater to the first page.
            this.pageIndicater.resetToFirstPage();
        }

        refreshPages();

        if (this.panel != null)
        {
            this.panel.setBackgroundDrawable(ImageAssets.panelBackground);
        }
    }

    private void refreshPages()
    {
        // Ceiling division by six: 13 items give 13/6 = 2, plus 1 for the remainder, so 3 pages;
        // 12 items give exactly 2.
        int pageCount = StorageManager.items.size() / 6;
        if (StorageManager.items.size() % 6 != 0)
        {
            pageCount = pageCount + 1;
        }

        // setPageCount also resets the current page to 1, so the refreshCards call below starts
        // from the first page.
        this.pageIndicater.setPageCount(pageCount);

        refreshCards();
    }

    private void refreshCards()
    {
        int start = (this.pageIndicater.getCurrentPage() - 1) * 6;
        int end = start + 6;

        // The end is clamped to the list size so the last page can hold fewer than six. On page 3
        // of 13 items, start is 12 and end 18 becomes 13, so one item is shown.
        if (end >= StorageManager.items.size())
        {
            end = StorageManager.items.size();
        }

        List<StorageBoxItem> list = StorageManager.items.subList(start, end);

        this.cardGrid.setAdapter(new StorageBoxAdapter(getContext(), list));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the back key, so it does not cancel the dialog.
        if (BackKeyHelper.isBackKey(keyCode))
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
