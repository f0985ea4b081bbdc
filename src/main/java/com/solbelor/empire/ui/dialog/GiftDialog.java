/*
 * Shows the gift catalogue from GiftService.gifts in a grid, three items per page. The previous
 * and next arrows drive a PageIndicater whose current page counts from 1. Tapping a card maps the
 * page and grid position back to a catalogue index, shows the progress dialog and starts a
 * GiftSendThread. That thread stores the send result in sendStatus and posts message 200 to
 * handler. show(targetId) records the recipient the thread reads and returns to the first page.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.gift.CustomItem;
import com.solbelor.empire.gift.GiftService;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.adapter.CustomItemAdapter;
import com.solbelor.empire.ui.customized.PageIndicater;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.util.ToastUtil;

import java.util.List;

public final class GiftDialog extends Dialog
{
    private View                                    panel;
    private ImageView                               titleImage;
    private ImageView                               closeButton;
    private ImageView                               nextButton;
    private ImageView                               prevButton;
    private PageIndicater                           pageIndicator;

    private CustomItemAdapter                       adapter;
    private GridView                                cardsGrid;
    /**
     * This is the same list object as GiftService.gifts, so the page count reflects its size when
     * the constructor runs, and later pages read its current contents.
     */
    private List<CustomItem>                        gifts          = GiftService.gifts;

    /**
     * Field initializers run after the Dialog super constructor has set the context, so
     * getContext() is usable here.
     */
    public ProgressDialog                           progressDialog = new
                                                                           ProgressDialog(
                                                                           getContext());

    /**
     * targetId and sendStatus are package-private so that GiftSendThread can read the recipient
     * and write the result.
     */
    String                                          targetId       = "";
    int                                             sendStatus     = 0;
    // handles the result of sending a gift
    Handler                                         handler        = new
                                                                           Handler()
                                                                           {
                                                                               @Override
                                                                               public final void handleMessage(
                                                                                       Message msg) {
                                                                               switch (msg.what) {
                                                                                           // Both dialogs close whatever the result. Only a
                                                                                           // sendStatus of 1 hides the menu's gift button,
                                                                                           // lowers giftsLeft without going below zero (0 stays
                                                                                           // 0, 3 becomes 2), shows the success toast and
                                                                                           // clears the status back to 0.
                                                                                           case 200:
                                                                                               progressDialog
                                                                                                       .dismiss();
                                                                                               dismiss();
                                                                                                if (sendStatus == 1) {
                                                                                                   MainMenuScreen
                                                                                                           .hideGiftButton();
                                                                                                   if (PlayerState.giftsLeft > 0) {
                                                                                                       PlayerState.giftsLeft--;
                                                                                                   }
                                                                                                   ToastUtil
                                                                                                           .show(
                                                                                                                   getContext(),
                                                                                                                   R.string.gift_send_success);
                                                                                                   sendStatus = 0;
                                                                                               }
                                                                                               break;
                                                                                           default:
                                                                                               break;
                                                                               }
                                                                           }
                                                                       };



    public GiftDialog(
            final Context context) {
        super(context, R.style.customized_dialog);
        this.setContentView(R.layout.gift_dialog);

        cardsGrid = (GridView) findViewById(R.id.cards);

        // Grid positions are relative to the current page and run from 0 to 2.
        cardsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                    final AdapterView<?> parent,
                    final View view,
                    final int position,
                    final long id) {
                SoundManager.play(SoundManager.clickSound);
                // Pages count from 1, so the catalogue index is (page - 1) * 3 + position: page 2,
                // position 1 gives index 4.
                int index = pageIndicator.getCurrentPage() - 1;
                index *= 3;
                index += position;

                final CustomItem gift = gifts.get(index);

                progressDialog.show();
                // The send runs on its own thread; the progress dialog stays up until the handler
                // receives 200.
                new GiftSendThread(GiftDialog.this, gift).start();
            }
        });
        panel = findViewById(R.id.panel);
        panel.setBackgroundDrawable(ImageAssets.panelBackground);
        titleImage = (ImageView) findViewById(R.id.title);
        titleImage.setImageBitmap(ImageAssets.giftsTitle);
        closeButton = (ImageView) findViewById(R.id.close);
        nextButton = (ImageView) findViewById(R.id.next);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton.setImageBitmap(ImageAssets.nextArrow);
        prevButton.setImageBitmap(ImageAssets.prevArrow);

        // Each arrow moves the indicator first and then rebuilds the grid, so refreshPage reads
        // the new page.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                pageIndicator.nextPage();
                refreshPage();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                pageIndicator.previousPage();
                refreshPage();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                GiftDialog.this.dismiss();
            }
        });

        // pageIndicator is assigned only here, after the grid and arrow listeners are registered;
        // those listeners read it when clicked, by which time it is set.
        pageIndicator = (PageIndicater) findViewById(R.id.pageIndicater);
        pageIndicator.setIcons(ImageAssets.pageDotInactive,
                ImageAssets.pageDotActive);

        // The page count is the ceiling of size / 3: 7 gifts give 7 / 3 = 2, plus one for the
        // remainder, so 3 pages; 6 gifts give exactly 2.
        int pageCount = gifts.size() / 3;
        if (gifts.size() % 3 != 0) {
            pageCount += 1;
        }

        pageIndicator.setPageCount(pageCount);

        refreshPage();

    }



    /**
     * Each show stores the recipient for later sends, returns to page 1 and reapplies the panel
     * background from ImageAssets.
     */
    public final void show(
            final String targetId) {
        super.show();
        this.targetId = targetId;
        pageIndicator.resetToFirstPage();
        refreshPage();

        panel.setBackgroundDrawable(ImageAssets.panelBackground);

    }



    @Override
    protected final void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Builds a fresh adapter over the current page's slice of the catalogue.
     */
    private void refreshPage() {
        int position = pageIndicator.getCurrentPage() - 1;

        // The slice is [start, end) with end clipped to the list size: with 7 gifts, page 3 gives
        // start 6 and end 9 clipped to 7, which is a single card.
        int start = position * 3;
        int end = start + 3;

        if (end >= gifts.size()) {
            end = gifts.size();
        }

        // subList returns a view backed by gifts rather than a copy, so the adapter sees the
        // catalogue's own items.
        final List<CustomItem> pageGifts = gifts
                .subList(start, end);

        adapter = new CustomItemAdapter(getContext(),
                pageGifts);
        cardsGrid.setAdapter(adapter);

    }



    @Override
    public final boolean onKeyDown(
            final int keyCode,
            final KeyEvent event) {
        // Blocked keys are consumed so they never reach Dialog's default handling.
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
