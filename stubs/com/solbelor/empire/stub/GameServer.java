/*
 * Stand-in for the game's servers, which cannot be had: the locator (webgame-auth-server:
 * locateLogicServer, ecRegisterFID), the logic server (every ec* operation that NetworkCenter and
 * AsyncNetworkCenter post), the level table on the CDN (level.txt) and the error report
 * (submitgameerror). A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that
 * keeps the players in memory from what the clients send: profile, coins and gems, buildings and
 * their products, the storage box, friends and requests, wall posts, news, presents, the mission reached; a new
 * player starts with 1500 coins and gets a 12-tile land with a small starter city at its first
 * ecGetInitInfo. Every answer is a JSON object with "gameStatus": 200 on success, 403 refused, 404
 * unknown target, 400 bad request. The operation is the last part of the request path, so one port serves all.
 *
 * Run: java -cp <classes>:<android-all jar, for org.json> com.solbelor.empire.stub.GameServer
 *          [port] [--maintenance] [--upgrade <apk link> <text>] [--levels <comma list>]
 * It prints the three addresses to give the game (AppConfig: empire.locator, empire.level_table,
 * empire.error_report).
 */
package com.solbelor.empire.stub;

import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.balance.ProductionTable;
import com.solbelor.empire.balance.ResourceDelta;
import com.solbelor.empire.balance.UpgradeCalculator;
import com.solbelor.empire.expand.ExpandItemStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

	/** One player as the server keeps it. */
	public static final class User {
		public final String uid;
		public String fid = "";
		public String name = "";
		public int avatar, coins, gems, rank, population, happiness, rating, mapSize, taskIndex;
		public boolean rated, online;
		public final Map<String, JSONObject> buildings = new LinkedHashMap<String, JSONObject>();
		public final Map<String, JSONObject> products = new HashMap<String, JSONObject>();
		public final Set<String> friends = new HashSet<String>();
		public final Set<String> cleaned = new HashSet<String>();
		public final Set<String> giftSent = new HashSet<String>();
		public final Map<Integer, Integer> items = new HashMap<Integer, Integer>();
		/** The kinds of ecIncreaseCoins received: 0 the Facebook post, 2 the other-app share, 4 the feedback quest. */
		public final Set<Integer> increases = new HashSet<Integer>();
		public JSONArray storage = new JSONArray();
		/** The newest message id when the player last fetched their own wall, and their news. */
		long wallSeen, newsSeen;

		User(final String uid) {
			this.uid = uid;
		}
	}

	/** Settings: serverStatus 0 open, 2 upgrade (apkLink, upgradeContent), other maintenance. */
	public volatile int serverStatus = 0;
	public volatile String apkLink = "", upgradeContent = "";
	/** The level table served as level.txt; null answers 404. */
	public volatile String levelTable;
	public final Set<String> banned = Collections.synchronizedSet(new HashSet<String>());

	/** Names of the operations received, in order (safe to stream while requests come), and the error reports. */
	public final List<String> log = new CopyOnWriteArrayList<String>();
	public final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final Map<String, Long> productTimes = new HashMap<String, Long>();
	private final List<JSONObject> tasks = new ArrayList<JSONObject>();
	private long nextMessageId = 1;
	private final HttpServer http;

	/** Port 0 takes any free port. */
	public GameServer(final int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		addTask(1, 1, 1, 0, 1, "Build a house", 100, 10, false);
		addTask(2, 3, 0, 0, 3, "Collect three times", 200, 20, true);
		addTask(3, 4, 0, 0, 5, "Reach level 5", 500, 50, true);
	}

	public GameServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String locatorUrl() {
		return base() + "webgame-auth-server/";
	}

	public String logicUrl() {
		return base() + "gamebox-server/";
	}

	public synchronized User user(final String uid) {
		return users.get(uid);
	}

	/** Another player, for lists, requests and presents. */
	public synchronized User addUser(final String uid, final String fid, final String name) {
		final User u = userFor(uid);
		u.fid = fid;
		u.name = name;
		return u;
	}

	/** A message from one player to another (2 friend request, 3-6 news, 7 present; offers are made by offer). */
	public synchronized long send(final String fromUid, final String toUid, final int type, final String content,
			final int itemId, final int itemCount) throws JSONException {
		final JSONObject m = new JSONObject();
		m.put("type", type).put("toUid", toUid).put("content", content).put("itemId", itemId).put("itemCount", itemCount);
		return store(userFor(fromUid), m);
	}

	/** An app offer (type 8) from the game: the app to install, its name and icon, and the days to keep it. */
	public synchronized long offer(final String toUid, final String packageName, final String name, final String iconUrl,
			final int goalDays) throws JSONException {
		final JSONObject m = new JSONObject().put("type", 8).put("toUid", toUid).put("packageName", packageName)
				.put("description", name).put("iconUrl", iconUrl).put("itemCount", goalDays);
		return store(new User(GameData.getIdentifier()), m);
	}

	public synchronized void addTask(final int id, final int type, final int buildingType, final int buildingSubtype,
			final int targetCount, final String title, final int coinReward, final int xpReward, final boolean skippable) {
		try {
			tasks.add(new JSONObject().put("id", id).put("type", type).put("buildingType", buildingType)
					.put("buildingSubtype", buildingSubtype).put("targetCount", targetCount).put("title", title)
					.put("description", title).put("coinReward", coinReward).put("xpReward", xpReward)
					.put("skippable", skippable));
		} catch (final JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private User userFor(final String uid) {
		User u = users.get(uid);
		if (u == null) {
			u = new User(uid);
			users.put(uid, u);
		}
		return u;
	}

	private long store(final User from, final JSONObject m) throws JSONException {
		final long id = nextMessageId++;
		m.put("id", id).put("fromUid", from.uid).put("fromName", from.name).put("time", System.currentTimeMillis())
				.put("fromAvatarId", from.avatar).put("fromLevel", from.rank);
		messages.add(m);
		return id;
	}

	private void handle(final HttpExchange ex) throws IOException {
		final String path = ex.getRequestURI().getPath();
		final String op = path.substring(path.lastIndexOf('/') + 1);
		final String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		log.add(op);
		int code = 200;
		String out;
		if (op.equals("level.txt")) {
			out = levelTable;
			code = out == null ? 404 : 200;
			out = out == null ? "" : out;
		} else {
			JSONObject reply;
			try {
				synchronized (this) {
					reply = answer(op, body);
				}
			} catch (final Exception e) {
				reply = status(400);
			}
			out = reply.toString();
		}
		final byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static JSONObject status(final int gameStatus) {
		try {
			return new JSONObject().put("gameStatus", gameStatus);
		} catch (final JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject answer(final String op, final String body) throws JSONException {
		final JSONObject ok = status(200);
		if (body.startsWith("[")) {
			// a batch: every element is the body of one ecCreateBuilding, ecClean or ecCollectClean
			final JSONArray array = new JSONArray(body);
			final String single = op.substring(0, op.length() - 1);
			for (int i = 0; i < array.length(); i++) {
				final JSONObject r = answer(single, array.getJSONObject(i).toString());
				if (r.getInt("gameStatus") != 200) {
					return r;
				}
			}
			return ok;
		}
		final JSONObject req = new JSONObject(body);
		if (op.equals("submitgameerror")) {
			errors.add(req.optString("errorInfo"));
			return ok;
		}
		final String uid = req.has("uid") ? req.getString("uid") : req.getString("imei");
		if (banned.contains(uid)) {
			return status(403);
		}
		if (!users.containsKey(uid)) {
			// a player first heard of starts with a purse for the tutorial's paid steps: the first
			// home (500), that home's product and the second home (500)
			userFor(uid).coins = 1500;
		}
		final User me = userFor(uid);
		switch (op) {
		case "locateLogicServer":
			ok.put("serverstatus", serverStatus);
			if (serverStatus == 2) {
				return ok.put("apkHttpDownloadLink", apkLink).put("upgradeContent", upgradeContent);
			}
			if (serverStatus != 0) {
				return ok;
			}
			me.online = true;
			return ok.put("locateserver", logicUrl()).put("fid", me.fid);
		case "ecRegisterFID": {
			final String fid = req.getString("fid");
			final User owner = byFid(fid);
			if (owner == null || owner == me) {
				me.fid = fid;
			}
			return ok.put("isFidRegSucc", owner == null || owner == me);
		}
		case "ecGetInitInfo":
			if (me.mapSize == 0) {
				starterCity(me);
			}
			return ok.put("profile", profile(me)).put("buildings", buildings(me)).put("isLoading", me.taskIndex == 0)
					.put("storageBoxItems", me.storage).put("task", me.taskIndex < tasks.size() ? tasks.get(me.taskIndex) : null);
		case "ecGetFriendInitInfo": {
			if (req.getString("toWhoUid").equals(GameData.getIdentifier())) {
				showCity();
			}
			final User u = users.get(req.getString("toWhoUid"));
			return u == null ? status(404) : ok.put("profile", profile(u)).put("buildings", buildings(u));
		}
		case "ecGetCleanStatus": {
			final JSONArray uuids = req.getJSONArray("uuids"), result = new JSONArray();
			for (int i = 0; i < uuids.length(); i++) {
				if (me.cleaned.contains(uuids.getString(i))) {
					result.put(uuids.getString(i));
				}
			}
			return ok.put("uuids", result);
		}
		case "ecGetInitMessages": {
			ok.put("rewards", messagesTo(me.uid, 2, 8));
			// an offer is delivered once
			messages.removeIf(m -> m.optInt("type") == 8 && me.uid.equals(m.optString("toUid")));
			// the notice: a wall post (type 0) or news (3-6) that came after the player last read them
			return ok.put("isNetworkReady", newest(me.uid, 0, 0) > me.wallSeen).put("hasNewItems",
					newest(me.uid, 3, 6) > me.newsSeen);
		}
		case "ecGetWallMessages":
			if (req.optString("toWhoUid", me.uid).equals(me.uid)) {
				me.wallSeen = nextMessageId - 1;
			}
			return ok.put("messages", messagesTo(req.optString("toWhoUid", me.uid), 0, 0));
		case "ecGetNewsMessages":
			me.newsSeen = nextMessageId - 1;
			return ok.put("messages", messagesTo(me.uid, 3, 6));
		case "ecGetCommunityList": {
			final JSONArray list = new JSONArray();
			for (final User u : users.values()) {
				if (u != me && !me.friends.contains(u.uid) && !u.uid.equals(GameData.getIdentifier())) {
					list.put(friend(me, u));
				}
			}
			return ok.put("users", list);
		}
		case "ecGetFriendList": {
			// the game's own show city comes first, in every player's list
			final JSONArray list = new JSONArray().put(friend(me, showCity()));
			for (final String f : me.friends) {
				list.put(friend(me, users.get(f)));
			}
			return ok.put("users", list);
		}
		case "ecGetTopUsers": {
			final int type = req.getInt("topUserType");
			final List<User> all = new ArrayList<User>(users.values());
			all.sort((a, b) -> Integer.compare(stat(b, type), stat(a, type)));
			final JSONArray list = new JSONArray();
			for (int i = 0; i < all.size() && i < 30; i++) {
				list.put(friend(me, all.get(i)));
			}
			return ok.put("users", list);
		}
		case "ecHandleAddFriendRequest": {
			final JSONArray from = req.getJSONArray("toWhoUids");
			for (int i = 0; i < from.length(); i++) {
				final String other = from.getString(i);
				if (removeMessages(other, me.uid, 2) && req.getBoolean("isAccept")) {
					me.friends.add(other);
					userFor(other).friends.add(me.uid);
				}
			}
			return ok;
		}
		case "ecAddFriend": {
			// a typed player id (fid), or the uid of a listed player
			final User u = byFid(req.getString("toWhoFid")) != null ? byFid(req.getString("toWhoFid"))
					: users.get(req.getString("toWhoFid"));
			if (u == null || u == me) {
				return status(404);
			}
			store(me, new JSONObject().put("type", 2).put("toUid", u.uid));
			return ok;
		}
		case "ecDelFriend": {
			final String other = req.getString("toWhoUid");
			me.friends.remove(other);
			userFor(other).friends.remove(me.uid);
			return ok;
		}
		case "ecHandlePresentRequest": {
			final JSONArray mids = req.getJSONArray("mids");
			for (int i = 0; i < mids.length(); i++) {
				final JSONObject m = message(mids.getLong(i));
				if (m == null || m.getInt("type") != 7 || !me.uid.equals(m.getString("toUid"))) {
					return status(404);
				}
				messages.remove(m);
				if (req.getBoolean("isAccept")) {
					final Integer had = me.items.get(m.getInt("itemId"));
					me.items.put(m.getInt("itemId"), (had == null ? 0 : had) + m.getInt("itemCount"));
				}
			}
			return ok;
		}
		case "ecSendPresent":
		case "ecWriteOnWalls": {
			final JSONObject m = req.getJSONObject("message");
			if (!users.containsKey(m.getString("toUid"))) {
				return status(404);
			}
			final long mid = store(me, m);
			if (m.getInt("type") == 7) {
				me.giftSent.add(m.getString("toUid"));
			}
			return ok.put("mid", mid);
		}
		case "ecDeleteWallMsg": {
			final JSONObject m = message(req.getLong("mid"));
			if (m == null || m.getInt("type") != 0) {
				return status(404);
			}
			if (!me.uid.equals(m.getString("toUid")) && !me.uid.equals(m.getString("fromUid"))) {
				return status(403);
			}
			messages.remove(m);
			return ok;
		}
		case "ecBuyGems":
			me.gems += (int) GameData.iapProductsV1[req.getInt("type")][0];
			return ok;
		case "ecBuyCoins": {
			final int[] row = GameData.bundlePrices[req.getInt("type")];
			if (me.gems < row[1]) {
				return status(403);
			}
			me.gems -= row[1];
			me.coins += row[0];
			return ok;
		}
		case "ecIncreaseCoins":
			// type 5 brings gems (pending gems, the sign-up bonus); the others coins
			me.increases.add(req.getInt("increaseType"));
			if (req.getInt("increaseType") == 5) {
				me.gems += req.getInt("amount");
			} else {
				me.coins += req.getInt("amount");
			}
			return ok;
		case "ecGetRateDiamond":
			if (!me.rated) {
				me.rated = true;
				me.gems += 6;
			}
			return ok;
		case "ecFinishTask": {
			if (me.taskIndex < tasks.size()) {
				if (req.getBoolean("isFinishedOrSkip")) {
					me.coins += tasks.get(me.taskIndex).getInt("coinReward");
				}
				me.taskIndex++;
			}
			return me.taskIndex < tasks.size() ? ok.put("task", tasks.get(me.taskIndex)) : ok;
		}
		case "ecResizeMap":
			// the land is paid for (the game's table of offers), in coins or in gems
			for (final int[] offer : ExpandItemStore.OFFERS) {
				if (offer[0] == req.getInt("mapSize")) {
					me.coins -= req.getBoolean("isUseCoin") ? offer[3] : 0;
					me.gems -= req.getBoolean("isUseCoin") ? 0 : offer[4];
				}
			}
			me.mapSize = req.getInt("mapSize");
			return ok;
		case "ecCreateBuilding": {
			final JSONObject b = req.getJSONObject("building");
			// a bought building is paid for (the game's price table)
			final ResourceDelta price = UpgradeCalculator.calculateUpgrade(b.getInt("kind"), b.getInt("level"));
			me.coins += price.coins;
			me.gems += price.gems;
			me.buildings.put(b.getString("id"), b);
			return ok;
		}
		case "ecSellBuilding":
			return me.buildings.remove(req.getString("uuid")) == null ? status(404) : ok;
		case "ecUpdateEditMode": {
			// the storage-box items placed on the map (kind C, level T, CT of them) leave the box
			final JSONArray placed = req.getJSONArray("storageBoxItems");
			for (int i = 0; i < placed.length(); i++) {
				for (int j = 0; j < me.storage.length(); j++) {
					final JSONObject kept = me.storage.getJSONObject(j);
					if (kept.getInt("C") == placed.getJSONObject(i).getInt("C")
							&& kept.getInt("T") == placed.getJSONObject(i).getInt("T")) {
						kept.put("CT", kept.getInt("CT") - placed.getJSONObject(i).getInt("CT"));
						if (kept.getInt("CT") <= 0) {
							me.storage.remove(j);
						}
						break;
					}
				}
			}
			final JSONArray moved = req.getJSONArray("buildings"), gone = req.getJSONArray("uuids");
			for (int i = 0; i < moved.length(); i++) {
				me.buildings.put(moved.getJSONObject(i).getString("id"), moved.getJSONObject(i));
			}
			for (int i = 0; i < gone.length(); i++) {
				final JSONObject sold = me.buildings.remove(gone.getString(i));
				// a sold building pays back its refund
				if (sold != null) {
					me.coins += UpgradeCalculator.calculateRefund(sold.getInt("kind"), sold.getInt("level")).coins;
				}
			}
			return ok;
		}
		case "ecCreateProduct": {
			final JSONObject p = req.getJSONObject("product");
			// its price (ProductionTable: coins in column 3, gems in column 4)
			me.coins -= ProductionTable.productionStats[p.getInt("level")][3];
			me.gems -= ProductionTable.productionStats[p.getInt("level")][4];
			me.products.put(p.getString("id"), p);
			productTimes.put(p.getString("id"), System.currentTimeMillis());
			final JSONObject b = me.buildings.get(p.optString("buildingId"));
			if (b != null) {
				b.put("battle", p);
			}
			return ok;
		}
		case "ecFinishProduct":
		case "ecSpeedUpProduct": {
			final JSONObject p = me.products.get(req.getString("uuid"));
			if (p == null) {
				return status(404);
			}
			if (p.getInt("status") == 0) {
				me.coins += p.optInt("coins");
				p.put("status", 2).put("elapsed", 0);
				if (op.equals("ecSpeedUpProduct")) {
					me.gems -= 3; // finishing now costs 3 gems (MarketDialog)
				}
			}
			return ok.put("product", p);
		}
		case "ecDeleteProduct":
		case "ecSellProduct": {
			final JSONObject p = me.products.remove(req.getString("uuid"));
			if (p == null) {
				return status(404);
			}
			final JSONObject b = me.buildings.get(p.optString("buildingId"));
			if (b != null) {
				b.remove("battle");
			}
			return ok;
		}
		case "ecClean": {
			final User owner = users.get(req.getString("toWhoUid"));
			if (owner == null || !owner.buildings.containsKey(req.getString("uuid"))) {
				return status(404);
			}
			owner.cleaned.add(req.getString("uuid"));
			store(me, new JSONObject().put("type", 3).put("toUid", owner.uid).put("content", req.optString("uuid")));
			return ok;
		}
		case "ecCollectClean":
			return me.cleaned.remove(req.getString("uuid")) ? ok : status(404);
		case "ecUpdateProfile":
			me.avatar = req.optInt("avatarID", me.avatar);
			me.name = req.optString("displayName", me.name);
			me.fid = req.optString("solbelorID", me.fid);
			return ok;
		case "ecQuit":
			me.online = false;
			return ok;
		default:
			return status(404);
		}
	}

	/**
	 * A new player's land and, when it has no buildings yet, a small city: a road with homes, a
	 * public building and a decoration beside the tiles the client's tutorial builds on ((6,6),
	 * (8,6)), and a deck at (6,0), where it makes its first product. Each row: kind, level, x, y.
	 */
	private static void starterCity(final User u) throws JSONException {
		u.mapSize = 12;
		if (!u.buildings.isEmpty()) {
			return;
		}
		// roads are two by two tiles
		final int[][] city = { { 5, 0, 2, 2 }, { 5, 0, 2, 4 }, { 5, 0, 2, 6 },
				{ 1, 0, 1, 3 }, { 1, 0, 1, 5 }, { 1, 0, 4, 3 }, { 2, 0, 6, 0 }, { 3, 0, 0, 6 }, { 4, 0, 4, 4 } };
		for (final int[] b : city) {
			final String id = java.util.UUID.randomUUID().toString();
			u.buildings.put(id, new JSONObject().put("id", id).put("kind", b[0]).put("level", b[1]).put("x", b[2])
					.put("y", b[3]).put("frame", 1).put("selected", 0));
		}
	}

	/** The game's own show city (GameData.getIdentifier()), which the tutorial visits; made when first asked for. */
	private User showCity() throws JSONException {
		if (!users.containsKey(GameData.getIdentifier())) {
			starterCity(addUser(GameData.getIdentifier(), "", "Empire"));
		}
		return users.get(GameData.getIdentifier());
	}

	private User byFid(final String fid) {
		for (final User u : users.values()) {
			if (fid.equals(u.fid)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject message(final long id) throws JSONException {
		for (final JSONObject m : messages) {
			if (m.getLong("id") == id) {
				return m;
			}
		}
		return null;
	}

	/** Messages to uid whose type lies in [from, to], newest first. */
	private JSONArray messagesTo(final String uid, final int from, final int to) throws JSONException {
		final JSONArray result = new JSONArray();
		for (int i = messages.size() - 1; i >= 0; i--) {
			final JSONObject m = messages.get(i);
			if (uid.equals(m.getString("toUid")) && m.getInt("type") >= from && m.getInt("type") <= to) {
				result.put(m);
			}
		}
		return result;
	}

	/** The id of the newest message to the player of these types, 0 when there is none. */
	private long newest(final String uid, final int from, final int to) throws JSONException {
		final JSONArray list = messagesTo(uid, from, to);
		return list.length() == 0 ? 0 : list.getJSONObject(0).getLong("id");
	}

	private boolean removeMessages(final String fromUid, final String toUid, final int type) throws JSONException {
		boolean found = false;
		for (final Iterator<JSONObject> it = messages.iterator(); it.hasNext();) {
			final JSONObject m = it.next();
			if (m.getInt("type") == type && fromUid.equals(m.getString("fromUid")) && toUid.equals(m.getString("toUid"))) {
				it.remove();
				found = true;
			}
		}
		return found;
	}

	private static int stat(final User u, final int type) {
		return type == 0 ? u.rank : type == 1 ? u.coins : type == 2 ? u.happiness : u.population;
	}

	private static JSONObject friend(final User me, final User u) throws JSONException {
		return new JSONObject().put("id", u.uid).put("name", u.name).put("rank", u.rank).put("population", u.population)
				.put("rating", u.rating).put("portraitId", u.avatar).put("coins", u.coins).put("happiness", u.happiness)
				.put("giftStatus", me.giftSent.contains(u.uid) ? 0 : 1);
	}

	private static JSONObject profile(final User u) throws JSONException {
		return new JSONObject().put("fid", u.fid).put("displayName", u.name).put("avatarID", u.avatar)
				.put("coins", u.coins).put("gems", u.gems).put("mapSize", u.mapSize).put("level", u.rank)
				.put("facebookShared", u.increases.contains(0)).put("otherShared", u.increases.contains(2))
				.put("questRewardClaimed", u.increases.contains(4));
	}

	/** The city, each running product with the time it still needs (elapsed) brought up to now. */
	private JSONArray buildings(final User u) throws JSONException {
		final JSONArray result = new JSONArray();
		final long now = System.currentTimeMillis();
		for (final JSONObject b : u.buildings.values()) {
			final JSONObject p = b.optJSONObject("battle");
			final Long since = p == null ? null : productTimes.put(p.getString("id"), now);
			if (since != null && p.getInt("status") == 0) {
				p.put("elapsed", Math.max(0, p.getLong("elapsed") - (now - since)));
			}
			result.put(b);
		}
		return result;
	}

	public static void main(final String[] args) throws Exception {
		int port = 8080;
		final GameServer server;
		int i = 0;
		if (args.length > 0 && args[0].matches("\\d+")) {
			port = Integer.parseInt(args[i++]);
		}
		server = new GameServer(port);
		for (; i < args.length; i++) {
			if (args[i].equals("--maintenance")) {
				server.serverStatus = 1;
			} else if (args[i].equals("--upgrade")) {
				server.serverStatus = 2;
				server.apkLink = args[++i];
				server.upgradeContent = args[++i];
			} else if (args[i].equals("--levels")) {
				server.levelTable = args[++i];
			}
		}
		server.start();
		System.out.println("empire.locator=" + server.locatorUrl());
		System.out.println("empire.level_table=" + server.base() + "level.txt");
		System.out.println("empire.error_report=" + server.base() + "gamebox-server/submitgameerror");
	}
}
