/*
 * Shows the items held in ExpandItemStore as a paged grid of three per page and buys the one the
 * player taps. The constructor wires the buttons and ends with loadCards, which sets the page
 * count and fills the grid through updatePage; the next and previous buttons move pageIndicator
 * and refill the grid the same way. A tap maps the grid position to a list index, checks level,
 * population and price, then runs the purchase on a worker thread. That thread reports to
 * messageHandler with code 201 to show loadingDialog and 200 to close both dialogs and reload the
 * items.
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
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.expand.ExpandItem;
import com.solbelor.empire.expand.ExpandItemStore;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.ExpandAdapter;
import com.solbelor.empire.ui.customized.PageIndicater;
import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.rpc.error.RpcException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class CardExpandDialog extends Dialog
{

	/**
	 * Field initializers run after the super constructor call, so getContext() already returns the
	 * dialog's context here; messageHandler shows and dismisses this dialog around a purchase.
	 */
	public ProgressDialog loadingDialog = new ProgressDialog(getContext());

	private ExpandAdapter cardAdapter;

	private GridView cardGrid;

	private TextView coinsView;

	private TextView gemsView;

	private ImageView nextButton;

	private ImageView prevButton;

	private PageIndicater pageIndicator;

	private ImageView closeButton;

	private View panel;

	/**
	 * Number of items per page; the index arithmetic in buyCard, updatePage and loadCards all
	 * depend on it.
	 */
	private int columns = 3;
	/**
	 * loadCards replaces this with the ExpandItemStore.items reference itself, so the dialog reads
	 * the store's list rather than a copy.
	 */
	public ArrayList<ExpandItem> cards = new ArrayList<ExpandItem>();

	public CardExpandDialog(Context context) {

		super(context, R.style.customized_dialog);

		// Both layouts must provide every view id looked up below, or findViewById returns null
		// and the setup calls fail.
		if (GameState.isKindleFire)
			setContentView(R.layout.expand_dialog_amazon);
		else
			setContentView(R.layout.expand_dialog);

		cardGrid = (GridView) findViewById(R.id.cards);
		cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

				SoundManager.play(SoundManager.clickSound);
				// index is the position within the current page's grid, not within cards; buyCard
				// converts it.
				buyCard(index);

			}
		});

		coinsView = (TextView) findViewById(R.id.coins);
		gemsView = (TextView) findViewById(R.id.gems);

		coinsView.setBackgroundDrawable(ImageAssets.coinsBackground);
		gemsView.setBackgroundDrawable(ImageAssets.gemsBackground);

		nextButton = (ImageView) findViewById(R.id.next);
		prevButton = (ImageView) findViewById(R.id.prev);

		closeButton = (ImageView) findViewById(R.id.btnClose);
		nextButton.setImageBitmap(ImageAssets.nextIcon);
		prevButton.setImageBitmap(ImageAssets.prevIcon);

		// Tapping the coin counter opens the coin shop and closes this dialog; the gem counter
		// does the same for the gem shop.
		coinsView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);

				SyncErrorDialog.buyCoinDialog.show();

				CardExpandDialog.this.dismiss();
			}
		});

		gemsView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);

				SyncErrorDialog.payDialog.show();

				CardExpandDialog.this.dismiss();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);
				pageIndicator.nextPage();
				updatePage();
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);
				pageIndicator.previousPage();
				updatePage();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);
				CardExpandDialog.this.dismiss();
			}
		});

		// pageIndicator must be assigned before loadCards runs, because loadCards and updatePage
		// read it immediately.
		pageIndicator = (PageIndicater) findViewById(R.id.pageIndicater);
		pageIndicator.setIcons(ImageAssets.pageIconNormal, ImageAssets.pageIconSelected);
		panel = findViewById(R.id.panel);

		loadCards();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Page count is the ceiling of size divided by columns: 7 items give 7 / 3 = 2 with remainder
	 * 1, so 3 pages; an empty list gives 0 pages.
	 */
	private void loadCards() {

		cards = ExpandItemStore.items;

		int pageCount = cards.size() / columns;

		if (cards.size() % columns != 0) {
			pageCount += 1;
		}
		pageIndicator.setPageCount(pageCount);
		updatePage();
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that
	 * constructed the dialog, letting the purchase thread touch views only through it.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Purchase finished, whether it succeeded or raised a caught exception: close the
			// loading spinner and this dialog, reload the store and recompute pages.
			case 200:

				loadingDialog.dismiss();
				CardExpandDialog.this.dismiss();

				ExpandItemStore.load();

				loadCards();
				break;

			// Sent first by the purchase thread so the spinner shows while the network call runs.
			case 201:

				loadingDialog.show();
				break;

			default:
				break;
			}
		}
	};

	public void buyCard(int position) {

		// Pages are numbered from 1: on page 2, grid position 1 gives 3 * (2 - 1) + 1 = 4.
		int index = columns * (pageIndicator.getCurrentPage() - 1) + position;

		final ExpandItem item = cards.get(index);

		// If the level or population requirement is not met the tap does nothing, with no message
		// shown.
		if (PlayerState.level >= item.requiredLevel && PlayerState.totalFoodValue >= item.requiredPopulation) {

			// A non-zero gemPrice makes this a gem purchase and only gems are checked; otherwise
			// only coins are checked against coinPrice.
			if (item.gemPrice != 0) {

				if (PlayerState.gems < item.gemPrice) {

					SyncErrorDialog.messageDialog.showNotEnoughGems();
					dismiss();
					return;
				}
			} else {
				if (PlayerState.coins < item.coinPrice) {

					SyncErrorDialog.messageDialog.showNotEnoughCoins();
					dismiss();
					return;
				}
			}

			// The network call runs off the calling thread; all UI changes go through
			// messageHandler.
			new Thread() {
				@Override
				public void run() {

					messageHandler.sendEmptyMessage(201);

					try {

						// The server and BackKeyHelper receive twice the item id, and true for a
						// coin purchase or false for a gem purchase.
						NetworkCenter.getInstance().purchaseCard(item.id * 2, item.gemPrice == 0);
						BackKeyHelper.applyPurchase(item.id * 2, item.gemPrice == 0);
						CreepSpawner.refreshWalkerTiles();
						TaskManager.checkProgress();

					} catch (JSONException e) {

						e.printStackTrace();
						GameState.notifyNetworkError();

					} catch (RpcException e) {

						e.printStackTrace();
						GameState.notifyNetworkError();
					}

					// Sent after either success or one of the two caught exceptions, so the
					// spinner is always closed in those cases.
					messageHandler.sendEmptyMessage(200);
				}
			}.start();
		}
	}

	/**
	 * Shows the slice of cards for the current page. With 7 items on page 3, start is 6 and end 9
	 * is clamped to 7, giving one card.
	 */
	public void updatePage() {

		int pageNumber = pageIndicator.getCurrentPage();
		int start = columns * (pageNumber - 1);
		int end = start + columns;

		if (end > cards.size())
			end = cards.size();

		// subList is a view backed by cards, and a new adapter is built for every page change.
		List<ExpandItem> currentCards = cards.subList(start, end);
		cardAdapter = new ExpandAdapter(this.getContext(), currentCards);
		cardGrid.setAdapter(cardAdapter);
	}

	@Override
	public void show() {

		// Counters are refreshed on every show, after super.show(), so they reflect the current
		// coins and gems.
		super.show();

		panel.setBackgroundDrawable(ImageAssets.panelBackground);

		coinsView.setText(GameState.priceFormat.format(PlayerState.coins));
		gemsView.setText(GameState.priceFormat.format(PlayerState.gems));
	}

	/**
	 * Empty override: nothing runs when the dialog stops, and the superclass onStop is not called.
	 */
	@Override
	protected void onStop() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Blocked keys are consumed; all other keys, the back key included, get the default Dialog
		// handling.
		if (BackKeyHelper.isBlockedKey(keyCode)) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
