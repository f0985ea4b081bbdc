/*
 * Packs queued operations into one request body, and marks a deck's product done when a server
 * reply reports it finished.
 */
package com.solbelor.empire.model.json;

import com.solbelor.empire.building.Deck;
import com.solbelor.empire.model.operation.NetworkOperation;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.MapEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batches of queued operations, and the product a finished production brings back.
 */
public final class OperationSerializer {

	/** The batch body: the JSON array of every operation's own body, in order. */
	public static JSONArray toJson(final List<NetworkOperation> ops) throws JSONException {
		final JSONArray array = new JSONArray();
		for (final NetworkOperation op : ops) {
			// data is parsed back into an object, so the array holds objects and not quoted
			// strings; data that is not a JSON object throws and fails the whole batch.
			array.put(new JSONObject(op.data));
		}
		return array;
	}

	/**
	 * A finished product as the server answers it: the deck making it shows it done (status 2).
	 * What it earned goes to the player when it is collected from the deck.
	 */
	public static void applyProduct(final JSONObject product) throws JSONException {
		final List<MapEntity> entities = TileMap.getDrawOrder();
		// Walks every map entity in draw order and does nothing when the list is null. Every deck
		// whose product id matches and whose status is 2 gets state 1, so several matching decks
		// would all be marked.
		for (int i = 0; entities != null && i < entities.size(); i++) {
			final MapEntity e = entities.get(i);
			if (e instanceof Deck && ((Deck) e).getProduct() != null
					&& ((Deck) e).getProduct().id.equals(product.getString("id")) && product.getInt("status") == 2) {
				((Deck) e).getProduct().state = 1;
			}
		}
	}
}
