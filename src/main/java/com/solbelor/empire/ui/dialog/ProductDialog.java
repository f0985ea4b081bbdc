/*
 * Shows a paged grid of buyable items from Catalog.techItems and turns a tap into a BattleRecord
 * added to the deck passed in through setDeck. The page shown is held by pageIndicator, and
 * refreshPage cuts the matching slice of cards into a new ProductAdapter. When an item is tapped,
 * the handler checks the player's level, then the gem or coin balance, and then creates and adds
 * the record, or shows a not-enough message and closes. The coins and gems labels show PlayerState
 * balances and open the matching purchase dialog. setDeck must be called before any item is
 * tapped, because the click handler uses deck directly.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.battle.BattleRecordFactory;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.ProductAdapter;
import com.solbelor.empire.ui.customized.PageIndicater;
import com.solbelor.empire.ui.catalog.Catalog;
import com.solbelor.empire.ui.catalog.TechItem;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.util.EffectSpawner;

import java.util.ArrayList;
import java.util.List;

public final class ProductDialog extends Dialog
{
    /**
     * Drives the page count, the slice bounds in refreshPage and the position-to-index mapping in
     * the click handler, so all three stay in step when it changes.
     */
    int                itemsPerPage = 3;
    
    private GridView   gridView;
    
    private ProductAdapter cardAdapter;
    
    /**
     * onCreate makes this field refer to the Catalog.techItems list itself, and each page handed
     * to the adapter is a subList view of that list.
     */
    public ArrayList<TechItem>  cards       = new ArrayList<TechItem>();
    
    private View            panelView;
    
    private TextView        coinsView, gemsView;
    
    private ImageView       nextButton, prevButton;
    
    PageIndicater   pageIndicator;
    
    /**
     * Set only through setDeck, and read without a null check when an item is bought.
     */
    Deck       deck;
    
    public ProductDialog(Context context)
    {
        super(context,R.style.customized_dialog);
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout depends on GameState.isKindleFire. Both layouts must define every id looked up
        // below.
        if(GameState.isKindleFire)
        {
           setContentView(R.layout.product_dialog_amazon);
        }
        else
        {
           setContentView(R.layout.product_dialog);
        }
        
        gridView = (GridView) findViewById(R.id.cards);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The grid shows only the current page, so the position is shifted by the items on
                // earlier pages, with pages counted from 1: position 1 on page 2 gives 1 + 3 * (2
                // - 1) = 4.
                int index = position+itemsPerPage*(pageIndicator.getCurrentPage()-1);
                TechItem card = cards.get(index);
                BattleRecord record = BattleRecordFactory.getTemplate(card.kind, card.index);
                
                // If the level is below the requirement, nothing happens and the dialog stays
                // open.
                if (PlayerState.level >= record.levelRequired)
                {
                    // A nonzero gem cost makes the item gem-priced; the coin balance is checked
                    // only when the gem cost is zero.
                    if (record.gemCost != 0)
                    {
                            if(PlayerState.gems<record.gemCost)
                            {
                                SyncErrorDialog.messageDialog.showNotEnoughGems();
                                dismiss();
                                return;
                            }
                    } else
                    {
                            if(PlayerState.coins<record.coinCost)
                            {
                                SyncErrorDialog.messageDialog.showNotEnoughCoins();
                                dismiss();
                                return;
                            }
                    } 
                    
                    // Builds the real record from the same kind and index as the template checked
                    // above, then adds it to the deck.
                    BattleRecord battleRecord = BattleRecordFactory.create(card.kind, card.index,
                            deck.slots, null, 0);
                    deck.addRecord(battleRecord);
                    // The last argument tells whether the cost is paid in gems
                    EffectSpawner.spawnCoinEffect(deck.left, deck.top, 
                            battleRecord.coinCost==0?battleRecord.gemCost:battleRecord.coinCost, 
                                    battleRecord.coinCost==0);
                    if (GameState.inTutorial)
                    {
                        PlayerState.gems -= 3;
                        // Tutorial purchases are finished at once rather than left to run.
                        deck.finishNow();
                        // the tutorial's product is made: its arrow moves on to the avatar
                        if (MapScroller.mode == 2)
                        {
                            MapScroller.initThirdStage();
                        }
                    }
                    dismiss();
                }
            }
        });
        coinsView = (TextView) findViewById(R.id.coins);
        gemsView = (TextView) findViewById(R.id.gems);
        coinsView.setBackgroundDrawable(ImageAssets.coinsBackground);
        gemsView.setBackgroundDrawable(ImageAssets.gemsBackground);
        nextButton = (ImageView) findViewById(R.id.next);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton.setImageBitmap(ImageAssets.nextIcon);
        prevButton.setImageBitmap(ImageAssets.prevIcon);
        coinsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                SyncErrorDialog.buyCoinDialog.show();
                dismiss();
            }
        });
        gemsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                SyncErrorDialog.payDialog.show();
                dismiss();
            }
        });
        
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                pageIndicator.nextPage();
                refreshPage();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                pageIndicator.previousPage();
                refreshPage();
            }
        });
        
        // Assigned after the listeners that use it, which is fine because those listeners read it
        // only when clicked, and that is after onCreate has returned.
        pageIndicator = (PageIndicater) findViewById(R.id.pageIndicater);
        pageIndicator.setIcons(ImageAssets.indicatorNormalIcon,
                ImageAssets.indicatorSelectedIcon);
        
        // Needs coinsView and gemsView, which are looked up above.
        refreshPanel();
        
        cards = Catalog.techItems;
        // Rounds up so that a partial last page still counts: 7 items give 7 / 3 = 2 full pages
        // plus 1 for the remainder, so 3 pages.
        int tempPages = cards.size() / itemsPerPage;
        if (cards.size() % itemsPerPage != 0)
            tempPages += 1;
        pageIndicator.setPageCount(tempPages);
        refreshPage();
        refreshPage();
    }
    
    public final void setDeck(Deck deck)
    {
        this.deck = deck;
    }
    
    /**
     * Reads the static PlayerState balances, so the labels show the values at the moment of the
     * call; it runs in onCreate and again on each show.
     */
    private void refreshPanel()
    {
        panelView = findViewById(R.id.panel);
        panelView.setBackgroundDrawable(ImageAssets.panelBackground);
        
        coinsView.setText(GameState.priceFormat.format(PlayerState.coins));
        gemsView.setText(GameState.priceFormat.format(PlayerState.gems));
    }
    
    /**
     * Cuts out the current page and clamps its end to the list size: on page 3 of 7 items, start
     * is 6 and end 9 becomes 7, giving just item 6. An empty cards list gives an empty slice.
     */
    public final void refreshPage()
    {
        List<TechItem> pageItems = null;
        int startIndex = (pageIndicator.getCurrentPage() - 1) * itemsPerPage;
        int endIndex = startIndex + itemsPerPage;
        if (endIndex >= cards.size())
            endIndex = cards.size();
        
        pageItems = cards.subList(startIndex, endIndex);
        cardAdapter = new ProductAdapter(getContext(), pageItems);
        gridView.setAdapter(cardAdapter);
    }
    
    @Override
    protected final void onStop()
    {
    }
    
    @Override
    public final void show()
    {
        // On the first show, Dialog runs onCreate inside super.show, so the views exist before the
        // refreshes below; later shows rebuild the page and the balances from the current state.
        super.show();
        refreshPage();
        refreshPanel();
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the key, so the default Dialog handling of back, which would
        // cancel the dialog, is skipped for these keys.
        if (BackKeyHelper.isBackKey(keyCode) || keyCode==KeyEvent.KEYCODE_BACK&&GameState.inTutorial)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
