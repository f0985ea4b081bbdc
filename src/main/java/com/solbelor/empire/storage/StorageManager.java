/*
 * Holds the storage box contents and the picked item as shared static state, and places the picked
 * item on the map. selectItem must run before place. place checks the tile, then adds and links
 * the building. It then queues the building in BuildingChanges.newBuildings and decrements or
 * removes the box item. StorageView finds the game screen's root view through the storage box
 * dialog's context.
 */
package com.solbelor.empire.storage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.building.ConnectedBuilding;
import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.sync.BuildingChanges;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.engine.map.TileMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage box: the buildings kept off the map, the one picked for placement, and the game
 * screen the box is opened over.
 */
public final class StorageManager {
	public static List<StorageBoxItem> items = new ArrayList<StorageBoxItem>();

	/** The item picked for placement; null until one is picked. */
	public static StorageBoxItem selected;

	public static final StorageView storageView = new StorageView();

	/**
	 * There is no bounds check: an index outside items throws IndexOutOfBoundsException.
	 */
	public static void selectItem(int index) {
		selected = items.get(index);
	}

	/**
	 * Puts the picked item on the map at the tile x, y when its ground is free (GameState.level 3,
	 * edit mode): it leaves the box and goes to the server with the edit-mode changes.
	 */
	public static void place(int x, int y) {
		// The building is created first because its tileSize is needed for the free-ground check.
		BaseBuilding building = BuildingFactory.create(selected.code, selected.type, x, y, false, null);
		if (!TileMap.canPlace(x, y, building.tileSize)) {
			// When the ground is taken, nothing changes and the item stays picked, so another tile
			// can be tried.
			return;
		}
		TileMap.addObject(building);
		TileMap.register(building);
		if (building instanceof ConnectedBuilding) {
			((ConnectedBuilding) building).updateLinks(true);
		}
		// Buildings whose kind is 2 also count toward PlayerState.deckCount.
		if (building.kind == 2) {
			PlayerState.deckCount++;
		}
		BuildingChanges.newBuildings.add(BackKeyHelper.toRequest(building));
		selected.countType--;
		// countType counts the copies in the box: 2 becomes 1 and the item stays, while 1 becomes
		// 0 and the item leaves the list.
		if (selected.countType == 0) {
			items.remove(selected);
		}
		// Clearing the pick means the next place needs a new selectItem first.
		selected = null;
		GameState.level = 1;
	}

	/** The game screen: the content view of the activity the storage box dialog was built with. */
	public static final class StorageView {
		public View getView() {
			Context context = SyncErrorDialog.storageBoxDialog.getContext();
			// Unwraps ContextWrapper layers until an Activity is found; a context that is neither
			// would fail the cast.
			while (!(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			return ((Activity) context).findViewById(android.R.id.content);
		}
	}
}
