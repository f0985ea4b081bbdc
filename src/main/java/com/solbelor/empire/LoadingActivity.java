/*
 * Shows a loading screen while the game starts up. initViews decodes the splash image and the
 * shared dialog bitmaps, then installs the GameState handler, which turns posted codes into
 * dialogs on the thread that ran it. doLoad logs in, loads player info and assets, and returns
 * true only when the account check passes. Its background threads settle pending gems and a failed
 * purchase report, download up to two banner images into GameState.bannerList, and fetch the
 * server status for the main menu. onLoadFinished then opens the game or signup screen, and Back,
 * or dismissing some error dialogs, ends the process.
 */
package com.solbelor.empire;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.solbelor.ads.api.model.AdItem;
import com.solbelor.age.framework.AbsLoadingActivity;
import com.solbelor.age.graphics.BitmapDrawer;
import com.solbelor.bannerad.BannerInfo;
import com.solbelor.bannerad.BannerManager;
import com.solbelor.bannerad.prefs.BannerPrefs;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.MusicManager;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.battle.BattleRecordFactory;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.config.AppConfig;
import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.model.InitInfo;
import com.solbelor.empire.model.InitMessages;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.setup.GameSetup;
import com.solbelor.empire.share.ShareManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TextPaints;
import com.solbelor.empire.task.TaskScheduler;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.Callback;
import com.solbelor.empire.ui.dialog.MessageDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.engine.map.TileMap;
import com.solbelor.kps.EntryManager;
import com.solbelor.kps.OnResultListener;
import com.solbelor.rpc.error.RpcException;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.DialogCallback;
import com.solbelor.util.DialogUtil;
import com.solbelor.util.StringUtil;
import com.solbelor.util.prefs.PrefsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class LoadingActivity extends AbsLoadingActivity
{
	/**
	 * Splash image decoded in initViews and shown as the lock layout's background; onDestroy
	 * recycles it.
	 */
	private Bitmap loadingBitmap;

	/**
	 * The native library loads once, when the class is initialized, so it is present before doLoad
	 * calls jniPassHander.
	 */
	static
	{
		System.loadLibrary("felapp");
	}

	/**
	 * Native method; doLoad passes this activity to it before any other startup step.
	 */
	private native void jniPassHander(Activity act);

	@Override
	protected final void initViews()
	{
		GameData.switchTables();
		setContentView(R.layout.loading);
		// The model string is matched to set a GameState flag that other code reads.
		if (Build.MODEL.contains("Kindle Fire"))
		{
			GameState.isKindleFire = true;
		}
		// The splash bitmap is kept in a field so onDestroy can recycle it.
		loadingBitmap = BitmapDrawer.decodeResource(loadingBitmap, R.drawable.loading, getResources(), false);
		((RelativeLayout) findViewById(R.id.lock)).setBackgroundDrawable(new BitmapDrawable(loadingBitmap));
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(128);
		// The dialog and button bitmaps come from the application context's resources and are
		// stored statically in ImageAssets, where other code reads them.
		Resources res = getApplicationContext().getResources();
		ImageAssets.commonDialogBitmap = BitmapDrawer.decodeResource(ImageAssets.commonDialogBitmap,
				R.drawable.common_dialog, res, false);
		ImageAssets.dialogBackground = new BitmapDrawable(ImageAssets.commonDialogBitmap);
		ImageAssets.buttonBitmap = BitmapDrawer.decodeResource(ImageAssets.buttonBitmap, R.drawable.button_bg, res,
				false);
		ImageAssets.buttonBackground = new BitmapDrawable(ImageAssets.buttonBitmap);
		// The MessageDialog is bound to this activity and stored where handler cases 1, 2, 3 and
		// 10 reach it.
		SyncErrorDialog.messageDialog = new MessageDialog(this);
		// The handler binds to the looper of the thread running initViews. Other threads post
		// codes 1, 2, 3, 7 and 10 to it so the dialogs are raised there, and these codes must match
		// the ones SyncListener sends.
		GameState.handler = new Handler()
		{
			public final void handleMessage(Message aMsg)
			{
				// Each case wraps its dialog in try/catch, so a failure to show it only prints a
				// stack trace; codes without a case are ignored.
				switch (aMsg.what)
				{
					case 1:
						try
						{
							// Code 1: network error; its callback exits the process.
							SyncErrorDialog.messageDialog.showNetworkError(new com.solbelor.empire.ui.dialog.Callback()
							{
								@Override
								public final void execute()
								{
									System.exit(0);

								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();

						}
						break;
					case 2:
						try
						{
							// Code 2: server maintenance; its callback exits the process.
							SyncErrorDialog.messageDialog.showServerMaintenance(new com.solbelor.empire.ui.dialog.Callback()
							{
								@Override
								public final void execute()
								{
									System.exit(0);

								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();

						}
						break;
					case 3:
						try
						{
							// Code 3: upgrade dialog, posted by SyncListener after it stores the
							// link and text in GameState.
							SyncErrorDialog.messageDialog.showUpgrade();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						break;
					case 7:
						try
						{
							// Code 7 is the only one that offers a retry: Try again calls
							// retryLoading, and Quit exits the process.
							DialogUtil.showDialog(LoadingActivity.this, R.string.info_network_error,
									R.string.title_network_error, R.string.try_again, R.string.quit,
									new DialogCallback()
									{
										@Override
										public final void onClick()
										{
											LoadingActivity.this.retryLoading();
										}
									}, new DialogCallback()
									{
										@Override
										public final void onClick()
										{
											System.exit(0);
										}
									});
						}
						catch (Exception e)
						{
							e.printStackTrace();

						}
						break;
					case 10:
						try
						{
							// Code 10: fatal error dialog.
							SyncErrorDialog.messageDialog.showFatalError();
						}
						catch (Exception e)
						{
							e.printStackTrace();

						}
						break;
				}
			}
		};
		// The hardware volume keys adjust game audio on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Runs the blocking part of startup in a fixed order and returns false when login yields no
	 * fid, player info fails, assets fail to load or the account check fails. The background
	 * threads it starts may still be running when it returns true.
	 */
	@Override
	protected final boolean doLoad()
	{
		boolean retVal = false;
		Context context = getApplicationContext();
		Resources res = context.getResources();
		jniPassHander(this);
		AppConfig.init(context);
		EntryManager.initDatabase(context);
		// the promoted apps' installed days, counted while the game loads: the menu's fast-play
		// button shows when some were earned (EntryManager.count)
		EntryManager.fetchCountAsync(context, new OnResultListener()
		{
			// The count passed here is ignored.
			public final void onResult(int count)
			{
			}
		});
		GameState.init();
		// The device id serves as the player name sent to login.
		GameState.playerName = DeviceInfo.getDeviceId(context);
		// login also gets the app's version code and a SyncListener, whose callbacks post dialog
		// codes to the handler set in initViews.
		PlayerState.fid = NetworkCenter.login(GameState.playerName, BackKeyHelper.getVersionCode(this),
				new SyncListener());
		// A null fid skips everything below, so doLoad returns false.
		if (PlayerState.fid != null)
		{
			new Thread()
			{
				public final void run()
				{
					Context context = LoadingActivity.this.getApplicationContext();
					try
					{
						// -1 means nothing is pending. With 5 gems, the 5 are synced, added to
						// PlayerState.gems, then cleared. If syncPendingGems throws, the add and
						// the clear are both skipped, so the gems stay pending for a later load.
						int gems = BackKeyHelper.getPendingGems(context);
						if (gems != -1)
						{
							NetworkCenter.getInstance().syncPendingGems(gems);
							PlayerState.gems += gems;
							BackKeyHelper.clearPendingGems(context);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// report a gem purchase whose earlier report failed
					try
					{
						// The record is reset to -1 only after reportPurchase returns, so a
						// failed report is tried again on a later load.
						int record = PrefsUtil.getInt(context, "BUY_GEMS_FAILED_RECORD");
						if (record != -1)
						{
							NetworkCenter.getInstance().reportPurchase(record);
							PrefsUtil.putInt(context, "BUY_GEMS_FAILED_RECORD", -1);
							PrefsUtil.putString(context, "BUY_GEMS_FAILED_TRANSACTIONID", "");
						}
					}
					catch (JSONException e)
					{
						// Only JSON and RPC failures are caught here, and both go through the
						// GameState network error path.
						e.printStackTrace();
						GameState.notifyNetworkError();
					}
					catch (RpcException e)
					{
						e.printStackTrace();
						GameState.notifyNetworkError();
					}
				}
			}.start();

			// Takes at most the first two banner items and downloads their images, and a failed
			// download leaves that bitmap null. bannerList is assigned only after every download has
			// finished, and it is an empty list rather than null when there are no items.
			new Thread()
			{
				public void run()
				{
					// When items is null or empty, bannerInfos stays empty. With 5 items, only
					// items 0 and 1 are used, and with 1 item only item 0.
					List<AdItem> items = BannerManager.getBannerItems();
					List<BannerInfo> bannerInfos = new LinkedList<BannerInfo>();
					List<AdItem> infos = new LinkedList<AdItem>();
					if (null != items && items.size() > 0)
					{
						if (items.size() < 2)
						{
							infos.add(items.get(0));
						}
						else
						{
							infos.add(items.get(0));
							infos.add(items.get(1));
						}
						if (infos.size() > 0)
						{
							for (AdItem info : infos)
							{
								BannerInfo bannerInfo = new BannerInfo();
								bannerInfo.info = info;
								bannerInfos.add(bannerInfo);
							}
							// Downloads run one after another on this thread, after every
							// BannerInfo has been created.
							for (BannerInfo bannerInfo : bannerInfos)
							{
								bannerInfo.bitmap = LoadingActivity.loadBitmap(bannerInfo.info.imageUrl);
							}
						}
					}
					GameState.bannerList = bannerInfos;
				}

			}.start();

			// The fid is appended to ImageAssets.errorText, so that text carries it.
			if (!StringUtil.isEmpty(PlayerState.fid))
			{
				ImageAssets.errorText = ImageAssets.errorText + " FID:" + PlayerState.fid;
			}
			InitInfo playerInfo = null;
			try
			{
				// Any failure here sends the network error notice and returns false before any
				// asset setup.
				playerInfo = NetworkCenter.getInstance().getPlayerInfo();
				GameState.inTutorial = playerInfo.inTutorial;
			}
			catch (Exception e)
			{
				GameState.notifyNetworkError();
				e.printStackTrace();
				return retVal;
			}
			// Tile size, factories, scheduler and paints are set up before loadAssets.
			TileMap.initTileSize();
			BuildingFactory.setContext(context);
			BattleRecordFactory.init(context);
			TaskScheduler.init(context);
			TextPaints.initPaints();
			// When loadAssets returns false, the rest is skipped and doLoad returns false.
			if (ImageAssets.loadAssets(context, res))
			{
				GameSetup.prepare();
				// The player info fetched above is checked against the account; only a pass runs
				// menu, audio and scroller setup.
				if (BackKeyHelper.checkAccount(context, playerInfo))
				{
					MainMenuScreen.refresh();
					CreepSpawner.refreshWalkerTiles();
					MainMenuScreen.updateMissionButton();
					MusicManager.init(context);
					SoundManager.init(context);
					MapScroller.initStart();
					ShareManager.buildItems(context);
					// Both flags are reset before the status thread starts, so they read false
					// until the server answers. If isNetworkReady is true and hasNewItems is
					// false, hasNewItems is still set true. If getServerStatus throws, both stay
					// false and showPlayButtons is not called.
					GameState.hasNewItems = false;
					GameState.isNetworkReady = false;
					new Thread()
					{
						public final void run()
						{
							try
							{
								InitMessages status = NetworkCenter.getInstance().getServerStatus();
								if (status.isNetworkReady)
								{
									GameState.isNetworkReady = true;
								}
								else
								{
									GameState.isNetworkReady = false;
								}
								if ((status.hasNewItems) || (status.isNetworkReady))
								{
									GameState.hasNewItems = true;
								}
								MainMenuScreen.showPlayButtons();
							}
							catch (Exception exception)
							{
								exception.printStackTrace();
							}
						}
					}.start();
					retVal = true;
				}

			}
		}
		return retVal;
	}

	/**
	 * A logged-in player, or one who earlier cancelled signup (stored in BannerPrefs), goes to
	 * GameActivity; anyone else goes to SignupActivity. finish removes this screen from the back
	 * stack.
	 */
	@Override
	protected final void onLoadFinished()
	{
		Intent i;
		if ((PlayerState.isLoggedIn)
				|| (BannerPrefs.getBoolean(this, "sign_up_canceled", false).booleanValue()))
			i = new Intent(this, GameActivity.class);
		else {
			i = new Intent(this, SignupActivity.class);
		}
		startActivity(i);
		finish();
	}

	/**
	 * The splash bitmap is recycled after super.onDestroy and the field is nulled, so the null
	 * check guards against a second recycle. The repeated gc calls then request collection.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.loadingBitmap != null)
		{
			this.loadingBitmap.recycle();
			this.loadingBitmap = null;
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.gc();

		}
	}

	/**
	 * Back always exits the process; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// On this screen Back terminates the process instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			System.exit(0);
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Downloads and decodes one image and returns null on any failure, including out of memory. A
	 * malformed address leaves url null, so openConnection throws and the last catch returns null.
	 */
	static Bitmap loadBitmap(String address)
	{
		Bitmap bitmap = null;
		URL url = null;
		try
		{
			url = new URL(address);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			url = null;
		}
		try
		{
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
}
