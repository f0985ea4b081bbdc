/*
 * Turns server JSON into the model classes and back, field by field, with org.json. Parsers use
 * opt getters, so a missing key yields 0, false, null or an empty string. The few get calls
 * (profile, user and building ids, task id and type) throw JSONException when the key is absent or
 * of the wrong type. Every list parser accepts a null array and returns an empty LinkedList, so
 * callers can pass optJSONArray results straight in. Writers emit only what the server needs, and
 * a building's product nests under the key battle.
 */
package com.solbelor.empire.model.json;

import com.solbelor.empire.model.Friend;
import com.solbelor.empire.model.FriendInitInfo;
import com.solbelor.empire.model.InitInfo;
import com.solbelor.empire.model.InitMessages;
import com.solbelor.empire.model.NetworkPacket;
import com.solbelor.empire.model.Profile;
import com.solbelor.empire.model.SavedBuilding;
import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.model.Task;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model objects to and from the server's JSON. Each key is the Java field's name, but for
 * InitInfo.inTutorial, whose key is isLoading.
 */
public final class JsonConverter {

	/**
	 * Each element must be an object, or getJSONObject throws and the whole list is lost. Absent
	 * strings stay null because null is the optString fallback, unlike the empty name in
	 * parseUsers.
	 */
	public static List<ServerMessage> parseMessages(final JSONArray array) throws JSONException {
		final List<ServerMessage> result = new LinkedList<ServerMessage>();
		for (int i = 0; array != null && i < array.length(); i++) {
			final JSONObject o = array.getJSONObject(i);
			final ServerMessage m = new ServerMessage();
			m.id = o.optString("id", null);
			m.type = o.optInt("type");
			m.fromUid = o.optString("fromUid", null);
			m.fromName = o.optString("fromName", null);
			m.fromAvatarId = o.optInt("fromAvatarId");
			m.fromLevel = o.optInt("fromLevel");
			m.toUid = o.optString("toUid", null);
			m.content = o.optString("content", null);
			m.itemId = o.optInt("itemId");
			m.itemCount = o.optInt("itemCount");
			m.time = o.optLong("time");
			m.iconUrl = o.optString("iconUrl", null);
			m.description = o.optString("description", null);
			m.packageName = o.optString("packageName", null);
			result.add(m);
		}
		return result;
	}

	/**
	 * id is required for each user, so one entry lacking it aborts the whole list with
	 * JSONException; name falls back to "", and the numbers fall back to 0.
	 */
	public static List<Friend> parseUsers(final JSONArray array) throws JSONException {
		final List<Friend> result = new LinkedList<Friend>();
		for (int i = 0; array != null && i < array.length(); i++) {
			final JSONObject o = array.getJSONObject(i);
			final Friend f = new Friend();
			f.id = o.getString("id");
			f.name = o.optString("name", "");
			f.rank = o.optInt("rank");
			f.population = o.optInt("population");
			f.rating = o.optInt("rating");
			f.portraitId = o.optInt("portraitId");
			f.coins = o.optInt("coins");
			f.happiness = o.optInt("happiness");
			f.giftStatus = o.optInt("giftStatus");
			result.add(f);
		}
		return result;
	}

	/**
	 * Never throws: every key is optional, so an empty object gives a profile with empty fid and
	 * name, zeros and false flags.
	 */
	private static Profile parseProfile(final JSONObject o) {
		final Profile p = new Profile();
		p.fid = o.optString("fid", "");
		p.displayName = o.optString("displayName", "");
		p.avatarID = o.optInt("avatarID");
		p.coins = o.optInt("coins");
		p.gems = o.optInt("gems");
		p.level = o.optInt("level");
		p.experience = o.optInt("experience");
		p.mapSize = o.optInt("mapSize");
		p.facebookShared = o.optBoolean("facebookShared");
		p.otherShared = o.optBoolean("otherShared");
		p.questRewardClaimed = o.optBoolean("questRewardClaimed");
		return p;
	}

	/**
	 * Reads the same keys toJson(NetworkPacket) writes; id, buildingId and enemyTroops stay null
	 * when absent.
	 */
	private static NetworkPacket parsePacket(final JSONObject o) {
		final NetworkPacket p = new NetworkPacket();
		p.id = o.optString("id", null);
		p.buildingId = o.optString("buildingId", null);
		p.name = o.optInt("name");
		p.level = o.optInt("level");
		p.troops = o.optInt("troops");
		p.enemyTroops = o.optString("enemyTroops", null);
		p.status = o.optInt("status");
		p.elapsed = o.optLong("elapsed");
		p.coins = o.optInt("coins");
		p.xp = o.optInt("xp");
		return p;
	}

	/**
	 * battle is parsed only when its key holds an object, so a building saved without a product
	 * comes back with battle null.
	 */
	private static List<SavedBuilding> parseBuildings(final JSONArray array) throws JSONException {
		final List<SavedBuilding> result = new LinkedList<SavedBuilding>();
		for (int i = 0; array != null && i < array.length(); i++) {
			final JSONObject o = array.getJSONObject(i);
			final SavedBuilding b = new SavedBuilding();
			b.id = o.getString("id");
			b.kind = o.optInt("kind");
			b.level = o.optInt("level");
			b.x = o.optInt("x");
			b.y = o.optInt("y");
			b.frame = o.optInt("frame");
			b.selected = o.optInt("selected");
			final JSONObject battle = o.optJSONObject("battle");
			b.battle = battle == null ? null : parsePacket(battle);
			result.add(b);
		}
		return result;
	}

	/**
	 * profile is required and throws if missing. storageBoxItems is always a fresh list even
	 * without the array. task stays null when its key is missing, which InitInfo reads as no
	 * mission left.
	 */
	public static InitInfo parseInitInfo(final JSONObject json) throws JSONException {
		final InitInfo info = new InitInfo();
		info.profile = parseProfile(json.getJSONObject("profile"));
		info.buildings = parseBuildings(json.optJSONArray("buildings"));
		info.inTutorial = json.optBoolean("isLoading");
		info.storageBoxItems = new LinkedList<StorageBoxItem>();
		final JSONArray box = json.optJSONArray("storageBoxItems");
		for (int i = 0; box != null && i < box.length(); i++) {
			final StorageBoxItem item = new StorageBoxItem();
			// Each field fetches element i again; a non-object element throws here. TG defaults to
			// "", and C, T and CT default to 0.
			item.code = box.getJSONObject(i).optInt("C");
			item.type = box.getJSONObject(i).optInt("T");
			item.countType = box.getJSONObject(i).optInt("CT");
			item.targetGroup = box.getJSONObject(i).optString("TG", "");
			info.storageBoxItems.add(item);
		}
		final JSONObject task = json.optJSONObject("task");
		info.task = task == null ? null : parseTask(task);
		return info;
	}

	/**
	 * The same profile and building parsing as parseInitInfo, without tutorial, storage or task.
	 */
	public static FriendInitInfo parseFriendInitInfo(final JSONObject json) throws JSONException {
		final FriendInitInfo info = new FriendInitInfo();
		info.profile = parseProfile(json.getJSONObject("profile"));
		info.buildings = parseBuildings(json.optJSONArray("buildings"));
		return info;
	}

	/**
	 * rewards becomes an empty list, never null, when the key is missing or not an array.
	 */
	public static InitMessages parseInitMessages(final JSONObject json) throws JSONException {
		final InitMessages messages = new InitMessages();
		messages.rewards = parseMessages(json.optJSONArray("rewards"));
		messages.isNetworkReady = json.optBoolean("isNetworkReady");
		messages.hasNewItems = json.optBoolean("hasNewItems");
		return messages;
	}

	/**
	 * id and type use getInt, so a task object without them throws; every other key is optional.
	 */
	public static Task parseTask(final JSONObject o) throws JSONException {
		final Task task = new Task();
		task.id = o.getInt("id");
		task.type = o.getInt("type");
		task.buildingType = o.optInt("buildingType");
		task.buildingSubtype = o.optInt("buildingSubtype");
		task.targetCount = o.optInt("targetCount");
		task.title = o.optString("title", "");
		task.description = o.optString("description", "");
		task.coinReward = o.optInt("coinReward");
		task.xpReward = o.optInt("xpReward");
		task.skippable = o.optBoolean("skippable");
		return task;
	}

	/**
	 * A null array gives an empty list; element order is kept.
	 */
	public static List<String> parseStringList(final JSONArray array) throws JSONException {
		final List<String> result = new LinkedList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			result.add(array.getString(i));
		}
		return result;
	}

	/**
	 * list must not be null, or the for-each throws NullPointerException; order is kept.
	 */
	public static JSONArray listToJsonArray(final List<String> list) {
		final JSONArray array = new JSONArray();
		for (final String s : list) {
			array.put(s);
		}
		return array;
	}

	public static JSONArray toJsonArray(final String[] values) {
		final JSONArray array = new JSONArray();
		for (final String s : values) {
			array.put(s);
		}
		return array;
	}

	/**
	 * Each long goes in as a JSON number, in array order.
	 */
	public static JSONArray toJsonArray(final long[] values) {
		final JSONArray array = new JSONArray();
		for (final long v : values) {
			array.put(v);
		}
		return array;
	}

	/**
	 * Writes only the fields a sender fills in; a null toUid or content leaves that key out.
	 */
	public static JSONObject toJson(final ServerMessage m) throws JSONException {
		final JSONObject o = new JSONObject();
		o.put("type", m.type);
		o.put("toUid", m.toUid);
		o.put("content", m.content);
		o.put("itemId", m.itemId);
		o.put("itemCount", m.itemCount);
		return o;
	}

	/**
	 * Writes every field; org.json's put with a null value removes the key, so a null id or
	 * enemyTroops is absent and reads back as null.
	 */
	public static JSONObject toJson(final NetworkPacket p) throws JSONException {
		final JSONObject o = new JSONObject();
		o.put("id", p.id);
		o.put("buildingId", p.buildingId);
		o.put("name", p.name);
		o.put("level", p.level);
		o.put("troops", p.troops);
		o.put("enemyTroops", p.enemyTroops);
		o.put("status", p.status);
		o.put("elapsed", p.elapsed);
		o.put("coins", p.coins);
		o.put("xp", p.xp);
		return o;
	}

	public static JSONObject toJson(final SavedBuilding b) throws JSONException {
		final JSONObject o = new JSONObject();
		o.put("id", b.id);
		o.put("kind", b.kind);
		o.put("level", b.level);
		o.put("x", b.x);
		o.put("y", b.y);
		o.put("frame", b.frame);
		o.put("selected", b.selected);
		// The key is left out rather than set to null, so parseBuildings finds no object and keeps
		// battle null.
		if (b.battle != null) {
			o.put("battle", toJson(b.battle));
		}
		return o;
	}

	/**
	 * One object per building in list order; a null building in the list would throw inside
	 * toJson.
	 */
	public static JSONArray toBuildingsJson(final List<SavedBuilding> buildings) throws JSONException {
		final JSONArray array = new JSONArray();
		for (final SavedBuilding b : buildings) {
			array.put(toJson(b));
		}
		return array;
	}
}
