/*
 * Shows a building shop whose grid holds one page of the catalog list chosen by the current tab.
 * The constructor wires every view and listener, then opens category 1 on page 1. showCategory
 * swaps the shared items list and recounts the pages, and refreshPage builds a new adapter over
 * the slice for the indicator's current page. A card click maps the page-relative grid position
 * back to an index into items, so items, columns and the page indicator must agree whenever a
 * click arrives. Coin and gem labels are reread from PlayerState on every show.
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
import android.widget.TextView;

import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.BuildingAdapter;
import com.solbelor.empire.ui.catalog.Catalog;
import com.solbelor.empire.ui.catalog.CatalogItem;
import com.solbelor.empire.ui.customized.PageIndicater;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.ui.game.building.BuildingInfoPanel;
import com.solbelor.empire.ui.game.building.BuildingInfoUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged catalog of buildings, `columns` cards per page, switched by four category tabs. Picking a
 * card either opens the building info panel or, while GameState.inTutorial, places the building
 * straight at the cell given to setTarget.
 */
public final class BuildingDialog extends Dialog {
    /**
     * Cards per page. Both refreshPage and the click handler use it to convert between
     * page-relative positions and indices into items, so changing it changes the grid slice and
     * the index math together.
     */
    private int columns = 3;
    /**
     * The default of -1 for both coordinates means setTarget has not been called, and the tutorial
     * placement passes these values to BuildingFactory.tryPlace unchanged.
     */
    private int targetX = -1;
    private int targetY = -1;

    private GridView cardGrid;
    private View panel;
    private ImageView homeTab;
    private ImageView homeFocus;
    private ImageView publicBuildingTab;
    private ImageView publicBuildingFocus;
    private ImageView marketTab;
    private ImageView marketFocus;
    private ImageView decorationsTab;
    private ImageView decorationsFocus;
    private ImageView closeButton;
    /**
     * Holds a reference to one of the Catalog lists, not a copy. showCategory replaces it, and any
     * change made to that Catalog list shows up on the next refreshPage.
     */
    public ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
    /**
     * The focus overlay now shown. Each tab click hides it before showing its own overlay, so it
     * must be set before the first click, which the end of the constructor does.
     */
    private ImageView currentFocus;
    private BuildingAdapter adapter;
    private ImageView title;
    private TextView coinsView;
    private TextView gemsView;
    private ImageView nextButton;
    private ImageView prevButton;
    private PageIndicater pageIndicator;
    
    /**
     * The layout depends on GameState.isKindleFire at construction time, so changing that flag later
     * does not swap the layout of an existing dialog.
     */
    public BuildingDialog(Context context) {
        super(context, R.style.customized_dialog);
        if(GameState.isKindleFire){
            setContentView(R.layout.building_dialog_amazon);
        }else{
            setContentView(R.layout.building_dialog);
        }
        
        cardGrid = (GridView) findViewById(R.id.cards);
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                SoundManager.play(SoundManager.clickSound);
                int selectPosition;
                // Converts the grid position on the current page to an index into items: with
                // columns 3, page 2 and position 1 this is 3 * 1 + 1 = 4.
                selectPosition = columns * (pageIndicator.getCurrentPage() - 1)
                        + position;
                CatalogItem catalogItem = items.get(selectPosition);
                final BaseBuilding newB = BuildingFactory.createByType(
                        catalogItem.kind, catalogItem.index);

                /** can't buy */
                if (!BackKeyHelper.canBuy(newB)) {
                    // An unaffordable building closes the shop without opening the info panel or
                    // placing anything.
                    BuildingDialog.this.dismiss();
                    return;
                }

                /** can buy */
                if (!GameState.inTutorial) {
                    BuildingInfoPanel.showBuilding(newB);
                    if (!MainMenuScreen.shopOpenedFromButton) {
                        BuildingInfoUpdater.update();
                    }
                } else {
                    // Uses the new building's own kind and level with the cell from setTarget,
                    // which is (-1, -1) if setTarget was never called.
                    BuildingFactory.tryPlace(newB.kind, newB.level, BuildingDialog.this.targetX,
                            BuildingDialog.this.targetY);
                    MainMenuScreen.refresh();
                }

                // The dialog closes on both buy paths before the tutorial is advanced below.
                BuildingDialog.this.dismiss();

                // Tutorial progress depends on MapScroller.mode at the moment of the pick: mode 1
                // starts the second stage, mode 5 moves to sub-mode 102 and rechecks task
                // progress, and any other mode only closes the dialog.
                if (GameState.inTutorial) {
                    if (MapScroller.mode == 1) {
                        MapScroller.initSecondStage();
                    } else if (MapScroller.mode == 5) {
                        MapScroller.subMode = 102;
                        MapScroller.initSubMode();
                        TaskManager.checkProgress();
                    }
                }
            }
        });


        // Tab and focus images come from ImageAssets rather than the layout, and each tab is
        // paired with a focus overlay of its own.
        panel = findViewById(R.id.panel);
        homeTab = (ImageView) findViewById(R.id.home); 
        homeFocus = (ImageView) findViewById(R.id.home_focus);
        publicBuildingTab = (ImageView) findViewById(R.id.public_building);
        publicBuildingFocus = (ImageView) findViewById(R.id.public_building_focus);
        marketTab = (ImageView) findViewById(R.id.market);
        marketFocus = (ImageView) findViewById(R.id.market_focus);
        decorationsTab = (ImageView) findViewById(R.id.decorations);
        decorationsFocus = (ImageView) findViewById(R.id.decorations_focus);
        closeButton = (ImageView) findViewById(R.id.close); 
        panel.setBackgroundDrawable(ImageAssets.dialogBackground);
        homeTab.setImageBitmap(ImageAssets.homeTab);
        homeFocus.setImageBitmap(ImageAssets.homeTabFocus);
        publicBuildingTab.setImageBitmap(ImageAssets.publicBuildingTab);
        publicBuildingFocus.setImageBitmap(ImageAssets.publicBuildingTabFocus);
        marketTab.setImageBitmap(ImageAssets.marketTab);
        marketFocus.setImageBitmap(ImageAssets.marketTabFocus);
        decorationsTab.setImageBitmap(ImageAssets.decorationsTab);
        decorationsFocus.setImageBitmap(ImageAssets.decorationsTabFocus);

        homeTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	SoundManager.play(SoundManager.clickSound);
            	// During the tutorial the click sound still plays, but the tab, the page list and
            	// the title stay unchanged; the other three tabs follow the same rule.
            	if(GameState.inTutorial)
                    return;
            	currentFocus.setVisibility(View.INVISIBLE);
                homeFocus.setVisibility(View.VISIBLE);
                currentFocus = homeFocus;
                // Tabs map to showCategory numbers as home 1, market 2, public buildings 3 and
                // decorations 4.
                showCategory(1);
                title.setImageBitmap(ImageAssets.homeTitle);
            }
        });

        publicBuildingTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	SoundManager.play(SoundManager.clickSound);
            	if(GameState.inTutorial)
                    return;
                currentFocus.setVisibility(View.INVISIBLE);
                publicBuildingFocus.setVisibility(View.VISIBLE);
                currentFocus = publicBuildingFocus;
                showCategory(3);
                title.setImageBitmap(ImageAssets.publicBuildingTitle);
            }
        });

        marketTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	SoundManager.play(SoundManager.clickSound);
            	if(GameState.inTutorial)
                    return;
                currentFocus.setVisibility(View.INVISIBLE);
                marketFocus.setVisibility(View.VISIBLE);
                currentFocus = marketFocus;
                showCategory(2);
                title.setImageBitmap(ImageAssets.marketTitle);
            }
        });

        decorationsTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            	SoundManager.play(SoundManager.clickSound);
            	if(GameState.inTutorial)
                    return;
                currentFocus.setVisibility(View.INVISIBLE);
                decorationsFocus.setVisibility(View.VISIBLE);
                currentFocus = decorationsFocus;
                showCategory(4);
                title.setImageBitmap(ImageAssets.decorationsTitle);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });

        // The tab listeners above read title only when clicked, which can happen only after the
        // dialog is shown, so it is assigned by then.
        title = (ImageView) findViewById(R.id.title); 
        coinsView = (TextView) findViewById(R.id.coins);
        gemsView = (TextView) findViewById(R.id.gems);

        // Set background
        coinsView.setBackgroundDrawable(ImageAssets.coinsBackground);
        gemsView.setBackgroundDrawable(ImageAssets.gemsBackground);

        // Set next/prev button icon
        nextButton = (ImageView) findViewById(R.id.next);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton.setImageBitmap(ImageAssets.nextArrow);
        prevButton.setImageBitmap(ImageAssets.prevArrow);

        // Open the coins/gems shop dialogs.
        coinsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            	SoundManager.play(SoundManager.clickSound);
                // Opens the coin shop first and then closes this dialog.
                SyncErrorDialog.buyCoinDialog.show();
                dismiss();
            }
        });
        gemsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
            	SoundManager.play(SoundManager.clickSound);
                SyncErrorDialog.payDialog.show();
                dismiss();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	SoundManager.play(SoundManager.clickSound);
                // refreshPage must follow the page change so the grid shows the slice for the new
                // page number.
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

        // The indicator must exist before showCategory runs below, since showCategory sets its
        // page count and refreshPage reads its current page.
        pageIndicator = (PageIndicater) findViewById(R.id.pageIndicater);
        pageIndicator.setIcons(ImageAssets.pageDot, ImageAssets.pageDotCurrent);
        /* default */
        homeFocus.setVisibility(View.VISIBLE);
        currentFocus = homeFocus; // focus home and open home buildings
        title.setImageBitmap(ImageAssets.homeTitle);
        showCategory(1);
        refreshPage();
    }

    /**
     * Cell coordinates used only when a card is picked while GameState.inTutorial.
     */
    public void setTarget(int ceilX, int ceilY) {
        targetX = ceilX;
        targetY = ceilY;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a fresh adapter over the current page's slice of items, with the end index clamped to
     * the list size so the last page may hold fewer cards. Example: 7 items, columns 3 and page 3
     * give start 6 and end 9, clamped to 7, so one card. subList returns a view backed by items,
     * not a copy.
     */
    public void refreshPage() {
        int page = pageIndicator.getCurrentPage();
        int start = columns * (page - 1);
        int end = columns * (page - 1) + columns;
        end = end >= (items.size()) ? items.size() : end;
        List<CatalogItem> aitems = items.subList(start, end);
        adapter = new BuildingAdapter(this.getContext(), aitems);
        cardGrid.setAdapter(adapter);
    }

    /**
     * A category outside 1 to 4 leaves items as it was but still recounts the pages and refreshes
     * the grid.
     */
    private void showCategory(int category) {

        switch (category) {
            case 1:
                items = Catalog.primaryItems;// Home
                break;
            case 2:
                items = Catalog.secondaryItems;// Market
                break;
            case 3:
                items = Catalog.specialItems;// Public buildings
                break;
            case 4:
                items = Catalog.shipItems;// Decorations
                break;
        }

        // The page count is the ceiling of items.size() / columns: 7 items and 3 columns give 7 /
        // 3 = 2 plus one for the remainder, so 3 pages; an empty list gives 0.
        int pages = items.size() / columns;
        pages = items.size() % columns != 0 ? pages + 1 : pages;
        pageIndicator.setPageCount(pages);
        refreshPage();
    }

    protected void onStop() {
    }

    /**
     * Rebuilds the grid and rereads coins and gems each time the dialog is shown, so values
     * changed while it was hidden appear. The background drawable is also reapplied from
     * ImageAssets.
     */
    public void show() {
        super.show();
        refreshPage();
        panel.setBackgroundDrawable(ImageAssets.dialogBackground);

        // Set the coins and gems text.
        coinsView.setText(GameState.priceFormat.format(PlayerState.coins));
        gemsView.setText(GameState.priceFormat.format(PlayerState.gems));
    }

    /**
     * Keys that BackKeyHelper reports as blocked are consumed. During the tutorial Back is
     * consumed too, so it cannot close the dialog mid-step. Every other key goes to the default
     * Dialog handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (BackKeyHelper.isBlockedKey(keyCode)
                || (keyCode == KeyEvent.KEYCODE_BACK && GameState.inTutorial)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
