package com.solbelor.empire.model.json;

import com.solbelor.empire.model.operation.NetworkOperation;
import com.solbelor.empire.state.GameState2;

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
			array.put(new JSONObject(op.data));
		}
		return array;
	}

	/** A finished product as the server answers it: what it earned goes to the player. */
	public static void applyProduct(final JSONObject product) throws JSONException {
		GameState2.coins += product.getInt("coins");
		GameState2.experience += product.getInt("xp");
	}
}
