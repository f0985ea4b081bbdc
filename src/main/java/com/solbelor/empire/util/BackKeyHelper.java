/*
 * Static helpers over shared player state. Balance changes such as registerBuilding, grantReward
 * and addRecord update PlayerState and set hudDirty. process, run each frame, then refreshes
 * MainMenuScreen once for any number of changes. checkAccount and visit both resize the grid and
 * fill it through BuildingFactory.restore; visit keeps the home tiles in homeCity. The catalog
 * lookups map kinds 1 to 4 to their own art and data, and every other kind to kind 5.
 */
package com.solbelor.empire.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solbelor.bannerad.prefs.BannerPrefs;
import com.solbelor.bannerad.store.StoreLinks;
import com.solbelor.empire.balance.BuildingData;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.building.TrainingBuilding;
import com.solbelor.empire.building.art.Kind1Art;
import com.solbelor.empire.building.art.Kind2Art;
import com.solbelor.empire.building.art.Kind3Art;
import com.solbelor.empire.building.art.Kind4Art;
import com.solbelor.empire.building.art.Kind5Art;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.expand.ExpandItem;
import com.solbelor.empire.expand.ExpandItemStore;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.model.FriendInitInfo;
import com.solbelor.empire.model.InitInfo;
import com.solbelor.empire.model.NetworkPacket;
import com.solbelor.empire.model.SavedBuilding;
import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.model.Task;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.network.async.NetworkBuffer;
import com.solbelor.empire.player.PlayerData;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.storage.StorageManager;
import com.solbelor.empire.terrain.TerrainRenderer;
import com.solbelor.empire.ui.game.command.CommandPanel;
import com.solbelor.empire.ui.game.command.CommandSelector;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.MapEntity;
import com.solbelor.engine.map.entity.shape.MapItem;
import com.solbelor.util.prefs.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Small game-wide helpers: key filters for the dialogs, the account read at loading, the player's
 * balance and level, visits to other cities, and the conversions between buildings on the map and
 * what the server keeps.
 */
public final class BackKeyHelper
{
	/** Preference holding gems earned outside the game, -1 when there are none. */
	private static final String PENDING_GEMS = "PENDING_GEMS";

	/** Set when the map or a building changed; the next frame refreshes the HUD. */
	private static volatile boolean hudDirty = false;

	/**
	 * One shared formatter using the default locale and time zone.
	 */
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

	// ----- keys: true means the dialog swallows the key -----

	/** The search key, which no dialog passes on. */
	public static boolean isBlockedKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

	/** Back as well as the blocked keys: the dialog closes only through its own buttons. */
	public static boolean isBackKey(int keyCode)
	{
		// Because it includes isBlockedKey, a dialog that checks this swallows the search key as
		// well as back.
		return keyCode == KeyEvent.KEYCODE_BACK || isBlockedKey(keyCode);
	}

	public static void hideKeyboard(Context context, EditText input)
	{
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the input's window token, so input must be attached to a
		// window.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/** A moment in ms since the epoch as month-day hour:minute, e.g. "03-15 14:05". */
	public static String formatTime(long millis)
	{
		synchronized (TIME_FORMAT)
		{
			// SimpleDateFormat is not thread-safe, so the shared instance is only used under its
			// own lock.
			return TIME_FORMAT.format(new Date(millis));
		}
	}

	/** A fraction rounded to two places, e.g. 0.19999 gives 0.2. */
	public static double toPercent(double fraction)
	{
		// Halves round up: -0.125 gives round(-12.5) = -12, so -0.12.
		return Math.round(fraction * 100.0) / 100.0;
	}

	/** The text cut so that it fits maxWidth pixels in paint, with "..." where it was cut. */
	public static String fitText(String text, Paint paint, int maxWidth)
	{
		if (text == null)
		{
			return "";
		}
		if (paint.measureText(text) <= maxWidth)
		{
			return text;
		}
		// breakText counts the characters that fit in maxWidth less the width of "..."; with
		// maxWidth 100 and "..." 12 px wide, 88 px of text are kept.
		int count = paint.breakText(text, true, maxWidth - paint.measureText("..."), null);
		// Math.max guards the case where "..." alone is wider than maxWidth.
		return text.substring(0, Math.max(0, count)) + "...";
	}

	public static boolean toBoolean(int value)
	{
		// Any nonzero value, negative ones included, is true.
		return value != 0;
	}

	// ----- the account -----

	/** The version code of this app, sent at login. */
	public static int getVersionCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// 0 stands in when the package manager cannot find this package.
			return 0;
		}
	}

	/** Gems earned while the game was not running, or -1 when there are none. */
	public static int getPendingGems(Context context)
	{
		return PrefsUtil.getInt(context, PENDING_GEMS);
	}

	public static void clearPendingGems(Context context)
	{
		// -1 is written rather than removing the key, matching the "none" value that
		// getPendingGems returns.
		PrefsUtil.putInt(context, PENDING_GEMS, -1);
	}

	/**
	 * Takes the account the server sent into the game state and puts the player's city on the
	 * map. False when there is no account to take.
	 */
	public static boolean checkAccount(Context context, InitInfo info)
	{
		// Returns before any assignment, so a missing account leaves the game state untouched.
		if (info == null || info.profile == null)
		{
			return false;
		}
		// userId and userKey both come from GameState.playerName, not from the profile.
		PlayerState.userId = GameState.playerName;
		PlayerState.userKey = GameState.playerName;
		PlayerState.userName = info.profile.displayName;
		PlayerState.avatarIndex = info.profile.avatarID;
		PlayerState.coins = info.profile.coins;
		PlayerState.gems = info.profile.gems;
		PlayerState.level = info.profile.level;
		PlayerState.experience = info.profile.experience;
		PlayerState.facebookShared = info.profile.facebookShared;
		PlayerState.otherShared = info.profile.otherShared;
		PlayerState.questRewardClaimed = info.profile.questRewardClaimed;
		// the (still empty) map was laid out before the account was known: it takes its size
		if (PlayerState.mapSize != info.profile.mapSize)
		{
			// The resize and terrain rebuild come before restore below, so the buildings land on a
			// grid of the new size.
			PlayerState.mapSize = info.profile.mapSize;
			TileMap.setGridSize(PlayerState.mapSize);
			TerrainRenderer.rebuild();
		}
		// Read from local preferences, false when never set.
		PlayerState.isLoggedIn = BannerPrefs.getBoolean(context, "has_sign_up_successful", false)
				.booleanValue();
		if (info.buildings != null)
		{
			// Restored with true here, while visit restores with false.
			BuildingFactory.restore(info.buildings, true);
		}
		if (info.storageBoxItems != null)
		{
			// The storage list is replaced only when the server sent one; otherwise the previous
			// list stays.
			StorageManager.items = info.storageBoxItems;
		}
		// the mission reached, its progress counted on the city just restored
		TaskManager.setTask(info.task);
		return true;
	}

	// ----- balance and level -----

	public static boolean isMaxLevel()
	{
		// Thresholds are indexed by level, so with 50 entries level 49 is the maximum.
		return PlayerState.level + 1 >= GameData.experienceThresholds.length;
	}

	/** Adds experience and goes up each level whose threshold is reached. */
	private static void addExperience(int amount)
	{
		PlayerState.experience += amount;
		// One gain can climb several levels: thresholds [0, 100, 250] at level 0 with 300
		// experience go to level 1, then level 2, then stop at the maximum.
		while (!isMaxLevel() && PlayerState.experience >= GameData.experienceThresholds[PlayerState.level + 1])
		{
			PlayerState.level++;
		}
	}

	/** The level is reached and the price (gems when it has one, else coins) can be paid. */
	public static boolean canBuy(BaseBuilding building)
	{
		// A building with a gem price never has its coins checked.
		if (PlayerState.level < building.unlockLevel)
		{
			return false;
		}
		if (building.gemCost != 0)
		{
			return PlayerState.gems >= building.gemCost;
		}
		return PlayerState.coins >= building.goldCost;
	}

	/**
	 * A bought building starts its construction: its price is paid, its experience earned and its
	 * values counted in the city's totals.
	 */
	public static void registerBuilding(BaseBuilding building)
	{
		// No balance check is made here; canBuy is the check.
		if (building.gemCost != 0)
		{
			PlayerState.gems -= building.gemCost;
		}
		else
		{
			PlayerState.coins -= building.goldCost;
		}
		PlayerState.totalGoldValue += building.goldValue;
		PlayerState.totalFoodValue += building.foodValue;
		addExperience(building.experience);
		hudDirty = true;
	}

	/** The reward of a finished mission. */
	public static void grantReward(Task task)
	{
		PlayerState.coins += task.coinReward;
		addExperience(task.xpReward);
		hudDirty = true;
	}

	/** A bought land expansion: its price is paid and the map grows to mapSize tiles a side. */
	public static void applyPurchase(int mapSize, boolean useCoins)
	{
		// Item id 12 is the one paid for mapSize 24; when no item matches, nothing is paid but the
		// map still grows.
		for (ExpandItem item : ExpandItemStore.items)
		{
			if (item.id * 2 == mapSize)
			{
				if (useCoins)
				{
					PlayerState.coins -= item.coinPrice;
				}
				else
				{
					PlayerState.gems -= item.gemPrice;
				}
				break;
			}
		}
		PlayerState.mapSize = mapSize;
		TileMap.resizeGrid(mapSize);
		hudDirty = true;
	}

	/** Reports the rating once, for the 6 gems it earns. */
	public static void rateApp(Context context)
	{
		if (PlayerState.rated)
		{
			return;
		}
		// rated and the gems are set only after reportRated returns, so a failed report leaves
		// rated false and a later call tries again.
		try
		{
			NetworkCenter.getInstance().reportRated();
			PlayerState.rated = true;
			PlayerState.gems += 6;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Tapjoy's offer wall. */
	public static void showTapjoy(Context context)
	{
		com.tapjoy.b.a();
		com.tapjoy.b.b();
	}

	/** A mail to email inviting to the game, with the player's id to add. */
	public static void sendEmailInvite(Activity activity, String email)
	{
		// The mailto URI carries the address; the body is the hint, the friend-id prefix,
		// PlayerState.fid and the store link, joined by spaces.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_other_title_hint));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_other_content_hint) + " "
				+ activity.getString(R.string.fid_pre) + PlayerState.fid + " "
				+ StoreLinks.getDownloadLink(activity.getPackageName()));
		activity.startActivity(intent);
	}

	// ----- happiness hearts: 0 happy, 1 content, 2 unhappy, 3 none (no population) -----

	private static int heartIndex(int population, int happiness)
	{
		if (population <= 0)
		{
			return 3;
		}
		if (happiness >= population)
		{
			return 0;
		}
		// Population 10 with happiness 10 gives 0, with 5 gives 1 (10 >= 10), and with 4 gives 2.
		return happiness * 2 >= population ? 1 : 2;
	}

	public static int getHeartIndex()
	{
		// totalFoodValue is passed as the population and totalGoldValue as the happiness.
		return heartIndex(PlayerState.totalFoodValue, PlayerState.totalGoldValue);
	}

	/**
	 * For the icon beside the balances the menu bar shows (it opens the coin shop): the first of
	 * them that has run out, 0 cash, 1 coins, 2 gems, or 3 (no icon) while none has.
	 */
	public static int getCurrencyIndex()
	{
		// Checked in this order, so cash 50, coins 0 and gems 0 give 1.
		if (PlayerState.cash <= 0)
		{
			return 0;
		}
		if (PlayerState.coins <= 0)
		{
			return 1;
		}
		return PlayerState.gems <= 0 ? 2 : 3;
	}

	/** The heart for a city of this population and happiness, sized for a text view; null for none. */
	public static Drawable statsDrawable(int population, int happiness)
	{
		Bitmap heart;
		switch (heartIndex(population, happiness))
		{
			case 0:
				heart = ImageAssets.heartImage;
				break;
			case 1:
				heart = ImageAssets.heartImage2;
				break;
			case 2:
				heart = ImageAssets.heartImage3;
				break;
			default:
				return null;
		}
		Drawable drawable = new BitmapDrawable(heart);
		// Bounds are set to the bitmap's own pixel size, because a drawable with no bounds draws
		// at zero size.
		drawable.setBounds(0, 0, heart.getWidth(), heart.getHeight());
		return drawable;
	}

	// ----- buildings -----

	/** The name of a building kind (1 to 5) and level. */
	public static String getCardName(int kind, int level, Context context)
	{
		// Entry 0 of the kind's row for this level is a string resource id; kinds other than 1 to
		// 4 read the kind 5 table.
		return context.getString(kindTable(kind)[level][0]);
	}

	/** The catalog picture of a building kind (1 to 5) and level. */
	public static Bitmap getCardImage(int kind, int level)
	{
		switch (kind)
		{
			case 1:
				return Kind1Art.icons[level];
			case 2:
				return Kind2Art.icons[level];
			case 3:
				return Kind3Art.icons[level];
			case 4:
				return Kind4Art.icons[level];
			// Every kind other than 1 to 4 gets road art.
			default:
				// the road piece joined on the right and below
				return Kind5Art.getImage(level, 4112);
		}
	}

	private static int[][] kindTable(int kind)
	{
		switch (kind)
		{
			case 1:
				return BuildingData.kind1;
			case 2:
				return BuildingData.kind2;
			case 3:
				return BuildingData.kind3;
			case 4:
				return BuildingData.kind4;
			default:
				return BuildingData.kind5;
		}
	}

	/**
	 * The image of a building kind and level in a facing: a Bitmap, or an AnimationPlayer for an
	 * animated one. For roads (kind 5) the frame is the link mask.
	 */
	public static Object getImage(int kind, int level, int frame)
	{
		switch (kind)
		{
			case 1:
				// frame indexes the facings of one level; a frame outside the array throws.
				return Kind1Art.images[level][frame];
			case 2:
				return Kind2Art.images[level][frame];
			case 3:
				return Kind3Art.images[level][frame];
			case 4:
				return Kind4Art.images[level][frame];
			default:
				return Kind5Art.getImage(level, frame);
		}
	}

	/** Draws the bitmap at the world point x, y seen from the camera offset. */
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, float offsetX, float offsetY)
	{
		// A null Paint draws the bitmap with default settings.
		canvas.drawBitmap(bitmap, x - offsetX, y - offsetY, null);
	}

	/** The building as the server keeps it. */
	public static SavedBuilding toRequest(MapItem item)
	{
		SavedBuilding saved = new SavedBuilding();
		saved.id = item.id;
		saved.kind = item.kind;
		saved.level = item.level;
		saved.x = item.mapX;
		saved.y = item.mapY;
		saved.frame = item.frame;
		// Other MapItems leave selected as SavedBuilding sets it.
		if (item instanceof BaseBuilding)
		{
			saved.selected = ((BaseBuilding) item).selected ? 1 : 0;
		}
		return saved;
	}

	/** The moved buildings of an edit, as the server keeps them. */
	public static List<SavedBuilding> serializeEntities(List<MapEntity> entities)
	{
		List<SavedBuilding> result = new ArrayList<SavedBuilding>();
		// Entities that are not MapItems are skipped, and the order is kept.
		for (MapEntity entity : entities)
		{
			if (entity instanceof MapItem)
			{
				result.add(toRequest((MapItem) entity));
			}
		}
		return result;
	}

	/**
	 * The storage-box items placed on the map in an edit: per building its kind (C), level (T),
	 * count 1 (CT) and id (TG).
	 */
	public static List<StorageBoxItem> serializeBuildings(List<SavedBuilding> placed)
	{
		List<StorageBoxItem> result = new ArrayList<StorageBoxItem>();
		for (SavedBuilding building : placed)
		{
			StorageBoxItem item = new StorageBoxItem();
			item.code = building.kind;
			item.type = building.level;
			// One item per building, so two placed buildings of the same kind and level give two
			// items of count 1, not one of count 2.
			item.countType = 1;
			item.targetGroup = building.id;
			result.add(item);
		}
		return result;
	}

	/** The building under the tile last touched, when it is one that trains or produces. */
	public static TrainingBuilding getTouchedBuilding()
	{
		// null for an empty tile or for a building that is not a TrainingBuilding.
		MapEntity entity = TileMap.getTile(GameState.touchTileX, GameState.touchTileY);
		return entity instanceof TrainingBuilding ? (TrainingBuilding) entity : null;
	}

	/** A building is picked up in edit mode. */
	public static boolean hasSelection()
	{
		return TileMap.getDragged() instanceof BaseBuilding;
	}

	/** A building was put down in edit mode: nothing stays picked up or commanded. */
	public static void releaseSelection()
	{
		CommandSelector.reset();
		CommandPanel.hide();
	}

	// ----- production -----

	/** A product starts on a deck: its price is paid (gems when it has one, else coins). */
	public static void addRecord(BattleRecord record)
	{
		// The same price rule as canBuy: a gem price takes precedence over the coin price.
		if (record.gemCost != 0)
		{
			PlayerState.gems -= record.gemCost;
		}
		else
		{
			PlayerState.coins -= record.coinCost;
		}
		PlayerState.battleCount++;
		hudDirty = true;
	}

	/** What the server is sent when a product starts on a deck. */
	public static NetworkPacket createPacket(BattleRecord record)
	{
		NetworkPacket packet = new NetworkPacket();
		packet.id = record.id;
		packet.name = record.kind;
		packet.level = record.level;
		packet.troops = record.troops;
		packet.enemyTroops = record.enemyTroops;
		packet.status = 0;
		packet.coins = record.coins;
		packet.xp = record.xp;
		// the time the product still needs
		packet.elapsed = record.startTime + record.duration - System.currentTimeMillis();
		// The deck is found by identity with this record, and the last match wins; with no match,
		// buildingId is not set.
		ArrayList<MapEntity> entities = TileMap.getDrawOrder();
		if (entities != null)
		{
			for (MapEntity entity : entities)
			{
				if (entity instanceof Deck && ((Deck) entity).getProduct() == record)
				{
					packet.buildingId = entity.id;
				}
			}
		}
		return packet;
	}

	// ----- the HUD -----

	/** The city on the map changed: the HUD is refreshed on the next frame. */
	public static void refresh()
	{
		hudDirty = true;
	}

	/** A building's state changed: the HUD is refreshed on the next frame. */
	public static void update()
	{
		hudDirty = true;
	}

	/** Runs at the end of each frame, on the frame loop. */
	public static void process()
	{
		if (hudDirty)
		{
			// Cleared before the refresh, so a change flagged during the refresh is picked up on
			// the next frame.
			hudDirty = false;
			MainMenuScreen.refresh();
		}
	}

	/** A rotation made in the view mode is committed: it counts for a type 7 mission. */
	public static void commitChanges()
	{
		TaskManager.onTaskType7();
		TaskManager.checkProgress();
	}

	// ----- visits -----

	/** The player's own city, kept while another's is shown; Home puts it back (TileMap.setTiles). */
	public static MapEntity[][] homeCity;

	/**
	 * Loads another player's city and shows it (game mode 3), then posts 300 to the handler;
	 * posts 400 when it could not be loaded. Runs on a worker thread.
	 */
	public static void visit(Handler handler, String playerId)
	{
		try
		{
			// A network failure, or a null reply failing below, posts 400 instead.
			FriendInitInfo info = NetworkCenter.getInstance().getFriendInitInfo(playerId);
			PlayerData.id = playerId;
			PlayerData.name = info.profile.displayName;
			PlayerData.avatarIndex = info.profile.avatarID;
			PlayerData.level = info.profile.level;
			PlayerData.friendState = 0;
			// friendState becomes 1 when the id is in the cached friend list, and stays 0 when
			// there is no list.
			if (NetworkBuffer.friendList != null)
			{
				for (com.solbelor.empire.model.Friend friend : NetworkBuffer.friendList)
				{
					if (playerId.equals(friend.id))
					{
						PlayerData.friendState = 1;
					}
				}
			}
			// The tiles are swapped under TileMap.lock, so other code holding the lock never sees
			// a half-built city.
			synchronized (TileMap.lock)
			{
				// The home city is saved only when not already visiting, so visiting from a visit
				// keeps the player's own tiles.
				if (GameState.gameMode != 3)
				{
					homeCity = TileMap.getTiles();
				}
				GameState.gameMode = 3;
				TileMap.setGridSize(info.profile.mapSize);
				TerrainRenderer.rebuild();
				BuildingFactory.restore(info.buildings, false);
			}
			// Runs after the lock is released, once the visited city is fully on the map.
			MainMenuScreen.showVisitButtons();
			handler.sendEmptyMessage(300);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			handler.sendEmptyMessage(400);
		}
	}
}
