/*
 * Sells coin packs for gems in a paged grid of three cards per page, built from PayTable.gemItems.
 * A card click checks the player's gem balance on the UI thread. With enough gems it shows a
 * progress dialog and starts a BuyCoinThread; otherwise it posts message 404 to its own handler.
 * The handler joins the two paths: 404 closes the shop and shows the not-enough-gems message,
 * while 200, sent by the worker after a successful purchase, closes both the progress dialog and
 * the shop.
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
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.pay.GemItem;
import com.solbelor.empire.pay.PayTable;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.PayItemAdapter;
import com.solbelor.empire.ui.customized.PageIndicater;

import java.util.List;

public final class BuyCoinDialog extends Dialog {

    private GridView cardGrid;
    private View root;
    private ImageView title;
    private ImageView nextButton;
    private ImageView prevButton;
    private PageIndicater pageIndicator;
    private ImageView closeButton;
    private List<GemItem> products;
    private PayItemAdapter adapter;
    /**
     * Created in a field initializer, which runs after the Dialog super constructor, so
     * getContext() already returns the dialog's context here.
     */
    public ProgressDialog progressDialog = new ProgressDialog(getContext());

    public BuyCoinDialog(Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.buy_coin_dialog);

        cardGrid = (GridView) findViewById(R.id.cards);
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                SoundManager.play(SoundManager.clickSound);
                // The literal 3 is the cards-per-page count and must match refreshPage and the
                // page count in the constructor: page 2, position 0 selects products index 3.
                int selectPosition = 3
                        * (pageIndicator.getCurrentPage() - 1) + position;
                final GemItem item = products.get(selectPosition);
                // The comparison is inclusive, so a pack costing exactly the current balance is
                // allowed.
                if (PlayerState.gems >= item.gemAmount) {
                    BuyCoinDialog.this.progressDialog.show();
                    // The worker thread gets the card's page-relative position and the chosen
                    // item, and the network call and balance changes run off the UI thread.
                    new BuyCoinThread(BuyCoinDialog.this, position, item)
                            .start();
                } else {
                    handler.sendEmptyMessage(404);
                }
            }
        });

        root = findViewById(R.id.root);
        root.setBackgroundDrawable(ImageAssets.dialogBackground);

        // Set the title icon.
        title = (ImageView) findViewById(R.id.title);
        title.setImageBitmap(ImageAssets.buyCoinTitle);

        nextButton = (ImageView) findViewById(R.id.next);
        prevButton = (ImageView) findViewById(R.id.prev);

        nextButton.setImageBitmap(ImageAssets.nextArrow);
        prevButton.setImageBitmap(ImageAssets.prevArrow);

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            	SoundManager.play(SoundManager.clickSound);
                pageIndicator.nextPage();
                refreshPage();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            	SoundManager.play(SoundManager.clickSound);
                pageIndicator.previousPage();
                refreshPage();
            }
        });

        pageIndicator = (PageIndicater) findViewById(R.id.pageIndicater);
        pageIndicator.setIcons(ImageAssets.pageDot, ImageAssets.pageDotCurrent);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            	SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });

        products = PayTable.gemItems;
        int pages = products.size() / 3;
        pages = products.size() % 3 != 0 ? pages + 1 : pages;
        pageIndicator.setPageCount(pages);

        // With a single page the arrows and the dot indicator are hidden. The page count is fixed
        // here because products is read only once, at construction.
        if (pages == 1) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        refreshPage();
    }

    public void show() {
        super.show();
        root.setBackgroundDrawable(ImageAssets.dialogBackground);
    }

    /** Shows the shop at the given page, from 1. */
    public void openPage(int page) {
        // Moves to the requested page by resetting to page 1 and stepping forward page - 1 times,
        // so openPage(3) calls nextPage twice; a page of 1 or less stays on page 1.
        pageIndicator.resetToFirstPage();
        for (int i = 1; i < page; i++) {
            pageIndicator.nextPage();
        }
        refreshPage();
        show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Slices three cards per page with the end index clamped, so with 5 products page 2 covers
     * indices 3 to 4.
     */
    private void refreshPage() {
        int page = pageIndicator.getCurrentPage();
        int start = 3 * (page - 1);
        int end = 3 * (page - 1) + 3;
        end = end >= (products.size()) ? products.size() : end;
        List<GemItem> pageItems = products.subList(start, end);
        adapter = new PayItemAdapter(this.getContext(), pageItems);
        cardGrid.setAdapter(adapter);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the dialog, so messages
     * posted from BuyCoinThread are handled on that thread rather than on the worker.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    BuyCoinDialog.this.dismiss();
                    SyncErrorDialog.messageDialog.showNotEnoughGems();
                    break;
                // In this code only BuyCoinThread sends 200, after the server call and the balance
                // updates have finished.
                case 200:
                    BuyCoinDialog.this.progressDialog.dismiss();
                    BuyCoinDialog.this.dismiss();
                    break;
            }
        }
    };
}
