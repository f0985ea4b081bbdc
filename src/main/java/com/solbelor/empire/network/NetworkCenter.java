/*
 * Client-side gateway from the game to its servers, kept as one shared instance that login
 * creates. Login first asks a locator service which logic server to use and repoints RpcManager's
 * base URL there, so every later postToPath call goes to that server. Methods that need an answer
 * post JSON synchronously, check a gameStatus of 200 and parse the reply through JsonConverter,
 * with several reads cached in NetworkBuffer for a fixed number of calls. Fire-and-forget changes
 * are wrapped as NetworkOperation objects and queued on AsyncNetworkCenter, which pause and stop
 * release and resume recreates.
 */
package com.solbelor.empire.network;

import com.solbelor.log.NetLog;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.config.AppConfig;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.model.FriendInitInfo;
import com.solbelor.empire.model.InitInfo;
import com.solbelor.empire.model.InitMessages;
import com.solbelor.empire.model.NetworkListener;
import com.solbelor.empire.model.NetworkPacket;
import com.solbelor.empire.model.SavedBuilding;
import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.model.Task;
import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.model.json.JsonConverter;
import com.solbelor.empire.model.operation.NetworkOperation;
import com.solbelor.empire.network.async.AsyncNetworkCenter;
import com.solbelor.empire.network.async.NetworkBuffer;
import com.solbelor.rpc.client.RpcManager;
import com.solbelor.rpc.error.RpcException;
import com.solbelor.util.StringUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCenter {
	/**
	 * Null after stop or pause until resume; the queueing methods below all need it non-null, and
	 * only flush checks.
	 */
	protected AsyncNetworkCenter asyncCenter;
	protected String imei;
	protected int versionCode;
	protected NetworkListener listener;

	/**
	 * Static, so it outlives reset: it holds the id from the last successful locate and is what
	 * login returns.
	 */
	protected static String fid = "";
	protected static NetworkCenter instance = null;

	/**
	 * Only login calls this, and only after the logic server was located, so an instance always
	 * has its base URL set.
	 */
	private NetworkCenter(final String imei, final int versionCode, final NetworkListener listener) {
		this.imei = imei;
		this.versionCode = versionCode;
		this.listener = listener;
		this.asyncCenter = AsyncNetworkCenter.getInstance(listener);
	}

	private void stopAsync() {
		AsyncNetworkCenter.shutdown();
		this.asyncCenter = null;
	}

	/**
	 * Requires a prior successful login; with no instance the process exits instead of returning
	 * null.
	 */
	public static synchronized NetworkCenter getInstance() {
		if (instance == null) {
			NetLog.logger.log(NetworkCenter.class, "NetworkCenter.getNetworkCenter");
			System.exit(0);
		}
		return instance;
	}

	/**
	 * Keeps the instance, so a later login skips locating and returns the cached fid, while queued
	 * work waits on resume.
	 */
	public static synchronized void stop() {
		NetLog.logger.log(NetworkCenter.class, "[ECNET] Stop Network Center");
		if (instance != null) {
			instance.stopAsync();
		}
	}

	// stop, and forget the connection, so the next login locates the server again
	public static synchronized void reset() {
		stop();
		instance = null;
	}

	/**
	 * Same release as stop, but treats a missing instance as fatal and exits.
	 */
	public static synchronized void pause() {
		NetLog.logger.log(NetworkCenter.class, "[ECNET] Pause Network Center");
		if (instance != null) {
			instance.stopAsync();
		} else {
			NetLog.logger.log(NetworkCenter.class, "NetworkCenter.pauseNetworkCenter");
			System.exit(0);
		}
	}

	public static synchronized void resume() {
		NetLog.logger.log(NetworkCenter.class, "[ECNET] Resume Network Center");
		if (instance != null) {
			// A fresh async center is obtained with the listener saved at login, undoing pause or
			// stop.
			instance.asyncCenter = AsyncNetworkCenter
					.getInstance(instance.listener);
		} else {
			NetLog.logger.log(NetworkCenter.class, "NetworkCenter.resumeNetworkCenter");
			System.exit(0);
		}
	}

	private static boolean isStatusOk(final JSONObject jsonObject)
			throws JSONException {
		// Throws JSONException when the key is absent, which callers let propagate like any other
		// parse failure.
		return jsonObject.getInt("gameStatus") == 200;
	}

	/**
	 * Any failure, network or parse, is only printed; login carries on with whatever thresholds
	 * GameData already holds.
	 */
	private static void loadLevelTable() {
		try {
			final String json = RpcManager.getInstance().get(
					AppConfig.levelTableUrl);
			if (!StringUtil.isNotEmpty(json))
				return;
			// All whitespace is stripped before splitting, so "0, 100,\n250" becomes
			// {"0","100","250"}; split also drops trailing empties, so "0,100," gives two entries,
			// while ",100" gives an empty first entry whose parse throws.
			final String[] temp = json.replaceAll("\\s", "").split(",");
			if (temp.length > 0) {
				// filled whole before it replaces the table, so a bad entry leaves the old one
				final int[] thresholds = new int[temp.length];
				for (int i = 0; i < temp.length; i++) {
					thresholds[i] = Integer
							.parseInt(temp[i]);
				}
				GameData.experienceThresholds = thresholds;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized with the other lifecycle methods so two logins cannot both locate and build an
	 * instance. Returns the fid on success and null on any failure, after telling the listener
	 * which kind; the instance is created only at the end, so a failed call leaves it null and the
	 * next login retries the full locate.
	 */
	public static synchronized String login(final String imei,
			final int versionCode, final NetworkListener listener) {
		if (imei == null) {
			throw new IllegalArgumentException("ERROR IMEIID");
		}
		if (instance == null) {
			NetLog.logger.log(NetworkCenter.class,
					"[ECNET] Init Network Center And Transport" + ", imei:" + imei);
			// RpcManager must be initialised before any getInstance call, including the one inside
			// loadLevelTable.
			RpcManager.init(imei);
			loadLevelTable();
			// locate server
			try {
				// Requests first go to the locator; the base URL is switched to the logic server
				// only once the reply is accepted.
				RpcManager
						.getInstance()
						.setBaseUrl(
								AppConfig.locatorUrl);
				final JSONObject req = new JSONObject();
				// The stamp is the current time in milliseconds as a decimal string, sent
				// alongside the token computed from it.
				final String stamp = System.currentTimeMillis() + "";
				req.put("token", jniGenerateToken("", stamp));
				req.put("stamp", stamp);
				req.put("protocolVersion", 5);
				req.put("uid", imei);
				req.put("gamename", "Empire City");
				req.put("gmt", Calendar.getInstance().getTimeZone()
						.getDisplayName());
				req.put("localeCTY", Locale.getDefault().getCountry());
				req.put("localeLNG", Locale.getDefault().getLanguage());

				final String resp = RpcManager.getInstance().postToPath(
						"locateLogicServer", req.toString());
				final JSONObject jsonObject = new JSONObject(resp);
				if (!isStatusOk(jsonObject)) {
					NetLog.logger
							.log(NetworkCenter.class,
									"[ECNET] Client reuqest illegal:locateLogicServer");
					listener.onError();
					return null;
				}

				// Checked only after gameStatus passes: 2 asks for an upgrade, any other non-zero
				// value is treated as maintenance, and only 0 continues.
				final int serverstatus = jsonObject.getInt("serverstatus");
				if (serverstatus == 2) {
					listener.onUpgradeRequired(
							jsonObject.getString("apkHttpDownloadLink"),
							jsonObject.getString("upgradeContent"));
					return null;
				} else if (serverstatus != 0) {
					NetLog.logger.log(NetworkCenter.class,
							"[ECNET] Server maintaince");
					listener.onMaintenance();
					return null;
				}

				final String logicServer = jsonObject.getString("locateserver");
				// Written before the base URL switch and before the instance exists, so an
				// exception after this line can leave a new fid with no instance.
				fid = jsonObject.getString("fid");
				RpcManager.getInstance().setBaseUrl(logicServer);
			} catch (final Exception e) {
				e.printStackTrace();
				NetLog.logger
						.log(NetworkCenter.class,
								"[ECNET] Locate logic server failed, network problem,you may try again");
				listener.onNetworkError();
				return null;
			}
			instance = new NetworkCenter(imei, versionCode, listener);
		}
		// Guards the value returned on the already-logged-in path, so callers get an empty string
		// rather than null there.
		if (fid == null) {
			fid = "";
		}
		return fid;
	}

	/**
	 * Used for requests that carry a token; it adds a fresh token and stamp to the imei-only
	 * object on every call.
	 */
	private JSONObject newAuthObject() throws JSONException {
		JSONObject result = newImeiObject();
		final String stamp = System.currentTimeMillis() + "";
		result.put("token", jniGenerateToken("", stamp));
		result.put("stamp", stamp);
		return result;
	}

	private JSONObject newImeiObject() throws JSONException {
		JSONObject result = new JSONObject();
		result.put("imei", imei);
		return result;
	}

	/**
	 * Returns null for an empty reply and throws RpcException when the status is not 200. The
	 * toWhoUid key is omitted when the uid is null or empty, as for news.
	 */
	private List<ServerMessage> fetchMessages(final String op,
			final String toWhoUid) throws JSONException, RpcException {
		final JSONObject req = this.newImeiObject();
		if (StringUtil.isNotEmpty(toWhoUid)) {
			req.put("toWhoUid", toWhoUid);
		}
		final String resp = RpcManager.getInstance().postToPath(op,
				req.toString());
		List<ServerMessage> result = null;
		if (StringUtil.isEmpty(resp)) {
			return result;
		}
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			NetLog.logger.log(NetworkCenter.class, "game status illeage,please check this client");
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			final JSONArray jsons = (JSONArray) jsonObject.get("messages");
			result = JsonConverter.parseMessages(jsons);
		}
		return result;
	}

	/**
	 * Same pattern as fetchMessages but authenticated and reading the "users" array.
	 */
	private List<Friend> fetchUsers(final String op) throws JSONException,
			RpcException {
		final JSONObject req = this.newAuthObject();

		final String resp = RpcManager.getInstance().postToPath(op,
				req.toString());
		List<Friend> result = null;
		if (StringUtil.isEmpty(resp)) {
			return result;
		}
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			NetLog.logger.log(NetworkCenter.class, "game status illeage,please check this client");
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			final JSONArray jsons = (JSONArray) jsonObject.get("users");
			result = JsonConverter.parseUsers(jsons);
		}
		return result;
	}

	/**
	 * Returns null on an empty reply. When login obtained a non-empty fid that differs from the
	 * server profile, e.g. profile "a1" versus located "b2", an async profile update to "b2" is
	 * queued and the returned profile is patched to "b2" right away, so callers never see the old
	 * id.
	 */
	public final InitInfo getPlayerInfo() throws JSONException, RpcException,
			IOException {
		final JSONObject req = this.newAuthObject();
		req.put("versionCode", this.versionCode);
		req.put("cty", Locale.getDefault().getCountry());
		final String resp = RpcManager.getInstance().postToPath("ecGetInitInfo",
				req.toString());
		InitInfo result = null;
		if (StringUtil.isEmpty(resp)) {
			return result;
		}
		final JSONObject jsonInitInfo = new JSONObject(resp);
		if (!isStatusOk(jsonInitInfo)) {
			NetLog.logger.log(NetworkCenter.class, "game status illeage,please check this client");
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			result = JsonConverter.parseInitInfo(jsonInitInfo);
			if (StringUtil.isNotEmpty(fid)) {
				if (!result.profile.fid.equals(fid)) {
					this.queueUpdateSolbelorId(fid);
					result.profile.fid = fid;
				}
			}
			return result;
		}
	}

	public final FriendInitInfo getFriendInitInfo(final String toWhoUid)
			throws JSONException, RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("toWhoUid", toWhoUid);
		final String resp = RpcManager.getInstance().postToPath(
				"ecGetFriendInitInfo", req.toString());
		FriendInitInfo result = null;
		if (StringUtil.isEmpty(resp)) {
			return result;
		}
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			NetLog.logger.log(NetworkCenter.class, "game status illeage,please check this client");
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			result = JsonConverter.parseFriendInitInfo(jsonObject);
			return result;
		}
	}

	/**
	 * Unlike the fetch helpers this has no empty-reply check, so an empty reply surfaces as a
	 * JSONException from the parse.
	 */
	public final List<String> requestSelected(final List<String> uuids)
			throws JSONException, RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("uuids", JsonConverter.listToJsonArray(uuids));
		final String resp = RpcManager.getInstance().postToPath("ecGetCleanStatus",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			NetLog.logger.log(NetworkCenter.class,
					"game status illeage,please check this client");
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			return JsonConverter.parseStringList(jsonObject
					.getJSONArray("uuids"));
		}
	}

	/**
	 * The parameter shadows the static fid, so a successful registration does not change the value
	 * login returns. The request goes to the locator by full URL because the base URL now points
	 * at the logic server; on success a profile update is queued, and any queueing failure becomes
	 * an RpcException.
	 */
	public final boolean registerFid(final String fid) throws JSONException,
			RpcException {
		boolean succ = false;
		if (StringUtil.isEmpty(fid)) {
			return false;
		}
		final JSONObject req = new JSONObject();
		req.put("uid", imei);
		req.put("fid", fid);
		req.put("gamename", "Empire City");
		final String resp = RpcManager
				.getInstance()
				.postToUrl(
						AppConfig.locatorUrl + "ecRegisterFID",
						req.toString());
		if (StringUtil.isEmpty(resp)) {
			return false;
		}
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			succ = jsonObject.getBoolean("isFidRegSucc");
			if (succ) {
				try {
					this.queueUpdateSolbelorId(fid);
				} catch (final Exception e) {
					throw new RpcException(e);
				}
			}
		}
		return succ;
	}

	/**
	 * Returns null for an empty reply, otherwise the parsed init messages.
	 */
	public final InitMessages getServerStatus() throws JSONException,
			RpcException {
		final JSONObject req = this.newImeiObject();

		final String resp = RpcManager.getInstance().postToPath(
				"ecGetInitMessages", req.toString());
		InitMessages result = null;
		if (StringUtil.isEmpty(resp)) {
			return result;
		}
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage in getInitMessagesSynced,please check this client");
		} else {
			result = JsonConverter.parseInitMessages(jsonObject);
			return result;
		}
	}

	public final List<ServerMessage> getWallMessages(final String toWhoUid)
			throws JSONException, RpcException {
		// cached; refetched when the uid changes or after 8 reads
		if (!toWhoUid.equals(NetworkBuffer.wallMessagesUid) || NetworkBuffer.wallMessages == null
				|| NetworkBuffer.wallMessagesCountdown == 0) {
			// A null result from an empty reply is cached too, but the null test above forces a
			// refetch on the next call anyway.
			NetworkBuffer.wallMessages = this.fetchMessages("ecGetWallMessages",
					toWhoUid);
			NetworkBuffer.wallMessagesCountdown = 8;
			NetworkBuffer.wallMessagesUid = toWhoUid;
		}
		// Reached only after a fetch that did not throw, so a failing fetch leaves the countdown
		// where it was.
		NetworkBuffer.wallMessagesCountdown--;
		if (NetworkBuffer.wallMessages == null) {
			return null;
		}
		// The caller gets its own list, so changes to it do not touch the cache, though the
		// message objects are shared.
		final List<ServerMessage> result = new LinkedList<>(NetworkBuffer.wallMessages);
		Collections.copy(result, NetworkBuffer.wallMessages);
		return result;
	}

	public final List<ServerMessage> getNewsMessages() throws JSONException,
			RpcException {
		// Example: a first call fetches, sets 8 and decrements to 7; the next seven calls count
		// down to 0 without a request, and the ninth fetches again.
		if (NetworkBuffer.newsMessages == null || NetworkBuffer.newsMessagesCountdown == 0) {
			NetworkBuffer.newsMessages = this.fetchMessages("ecGetNewsMessages", null);
			NetworkBuffer.newsMessagesCountdown = 8;
		}
		NetworkBuffer.newsMessagesCountdown--;
		if (NetworkBuffer.newsMessages == null) {
			return null;
		}
		final List<ServerMessage> result = new LinkedList<>(NetworkBuffer.newsMessages);
		Collections.copy(result, NetworkBuffer.newsMessages);
		return result;
	}

	public final List<Friend> getCommunityList() throws JSONException,
			RpcException {
		// Unlike the message getters this returns the cached list itself, so a caller that changes
		// it changes the cache.
		if (NetworkBuffer.communityList == null || NetworkBuffer.communityListCountdown == 0) {
			NetworkBuffer.communityList = this.fetchUsers("ecGetCommunityList");
			NetworkBuffer.communityListCountdown = 8;
		}
		NetworkBuffer.communityListCountdown--;
		return NetworkBuffer.communityList;
	}

	public final List<Friend> getFriendList() throws JSONException,
			RpcException {
		if (NetworkBuffer.friendList == null || NetworkBuffer.friendListCountdown == 0) {
			NetworkBuffer.friendList = this.fetchUsers("ecGetFriendList");
			NetworkBuffer.friendListCountdown = 8;
		}
		NetworkBuffer.friendListCountdown--;
		return NetworkBuffer.friendList;
	}

	/**
	 * A zero countdown makes the next getFriendList refetch so the accepted friends appear; it is
	 * reset only when the status check passes.
	 */
	public final void acceptFriendRequests(final String[] toWhoUids)
			throws JSONException, RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("toWhoUids", JsonConverter.toJsonArray(toWhoUids));
		req.put("isAccept", true);
		final String resp = RpcManager.getInstance().postToPath(
				"ecHandleAddFriendRequest", req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
		NetworkBuffer.friendListCountdown = 0;
	}

	/**
	 * Synchronous and authenticated; nothing is cached or returned, so callers learn of failure
	 * only through the exception.
	 */
	public final void purchaseCard(final int mapSize, final boolean isUseCoin)
			throws JSONException, RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("mapSize", mapSize);
		req.put("isUseCoin", isUseCoin);
		final String resp = RpcManager.getInstance().postToPath("ecResizeMap",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * Rejecting leaves the friend list untouched, so its cache is not invalidated here.
	 */
	public final void rejectFriendRequests(final String[] toWhoUids)
			throws JSONException, RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("toWhoUids", JsonConverter.toJsonArray(toWhoUids));
		req.put("isAccept", false);
		final String resp = RpcManager.getInstance().postToPath(
				"ecHandleAddFriendRequest", req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	public final void deleteFriend(final String toWhoUid) throws JSONException,
			RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("toWhoUid", toWhoUid);
		final String resp = RpcManager.getInstance().postToPath("ecDelFriend",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * An empty or null id returns without any request. The value is sent under the toWhoFid key.
	 */
	public final void addFriend(final String toWhoUuid) throws JSONException,
			RpcException {
		if (StringUtil.isEmpty(toWhoUuid)) {
			return;
		}
		final JSONObject req = this.newAuthObject();
		req.put("toWhoFid", toWhoUuid);
		final String resp = RpcManager.getInstance().postToPath("ecAddFriend",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * The same endpoint as rejectPresents; only the isAccept flag differs.
	 */
	public final void acceptPresents(final long[] mids) throws JSONException,
			RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("isAccept", true);
		req.put("mids", JsonConverter.toJsonArray(mids));
		final String resp = RpcManager.getInstance().postToPath("ecHandlePresentRequest",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	public final void rejectPresents(final long[] mids) throws JSONException,
			RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("isAccept", false);
		req.put("mids", JsonConverter.toJsonArray(mids));
		final String resp = RpcManager.getInstance().postToPath("ecHandlePresentRequest",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * The present is sent as a type 7 message built in the same form as wall posts. Only a 200
	 * status records the recipient with NetworkBuffer.markPresentSent.
	 */
	public final void sendPresent(final String toWhoUid, final int itemId,
			final int itemCount) throws JSONException, RpcException {
		final JSONObject req = this.newImeiObject();
		final ServerMessage message = new ServerMessage();
		message.type = 7;
		message.toUid = toWhoUid;
		message.itemId = itemId;
		message.itemCount = itemCount;
		req.put("message", JsonConverter.toJson(message));
		final String resp = RpcManager.getInstance().postToPath("ecSendPresent",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		} else {
			NetworkBuffer.markPresentSent(toWhoUid);
			return;
		}
	}

	/**
	 * Posts a type 0 message and returns the server's mid, which deleteWallMessage takes.
	 */
	public final long writeOnWall(final String toWhoUid, final String content)
			throws JSONException, RpcException {
		final JSONObject req = this.newAuthObject();
		final ServerMessage message = new ServerMessage();
		message.type = 0;
		message.toUid = toWhoUid;
		message.content = content;
		req.put("message", JsonConverter.toJson(message));
		final String resp = RpcManager.getInstance().postToPath("ecWriteOnWalls",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		// Set before the status check, so even a rejected post forces the next getWallMessages to
		// refetch.
		NetworkBuffer.wallMessagesCountdown = 0;
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
		return jsonObject.getLong("mid");
	}

	public final void deleteWallMessage(final long mid) throws JSONException,
			RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("mid", mid);
		final String resp = RpcManager.getInstance().postToPath("ecDeleteWallMsg",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * Shares the gem endpoint with reportPurchase, which sends a fixed transactionID instead of
	 * the caller's.
	 */
	public final void reportTransaction(final int type, final String transactionID)
			throws JSONException, RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("type", type);
		req.put("transactionID", transactionID);
		final String resp = RpcManager.getInstance().postToPath("ecBuyGems",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	public final void reportPurchase(final int type) throws JSONException,
			RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("type", type);
		req.put("transactionID", "GCO");
		final String resp = RpcManager.getInstance().postToPath("ecBuyGems",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * The reply is ignored and the full error URL is used rather than the logic server's base URL.
	 */
	public final void submitError(final String errInfo) throws JSONException,
			RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("errorInfo", errInfo);
		RpcManager.getInstance().postToUrl(
				AppConfig.errorReportUrl,
				req.toString());
	}

	/**
	 * Throws when the status is not 200, but any failure reading or parsing the task, not only its
	 * absence, yields null.
	 */
	public final Task requestTask(final boolean isFinishedOrSkip)
			throws JSONException, RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("isFinishedOrSkip", isFinishedOrSkip);
		final String resp = RpcManager.getInstance().postToPath("ecFinishTask",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage in  finishCurrentTaskSynced,please check this client");
		}
		Task task = null;
		try {
			task = JsonConverter.parseTask(jsonObject.getJSONObject("task"));
		} catch (final Exception e) {
			// the response may carry no task
		}
		return task;
	}

	/**
	 * The type selects the ranking: 0 to 3 for the four getRank methods below.
	 */
	private List<Friend> fetchTopUsers(int type) throws JSONException,
			RpcException {
		final JSONObject req = this.newImeiObject();
		req.put("topUserType", type);
		final String resp = RpcManager.getInstance().postToPath("ecGetTopUsers",
				req.toString());
		List<Friend> result = null;
		if (StringUtil.isEmpty(resp)) {
			return result;
		}
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage in getTopUsersSynced,please check this client");
		} else {
			final JSONArray users = (JSONArray) jsonObject.get("users");
			result = JsonConverter.parseUsers(users);
			return result;
		}
	}

	public final List<Friend> getRankLevel() throws JSONException,
			RpcException {
		// Rankings use a countdown of 30, so one fetch serves 30 calls before the next request.
		if (NetworkBuffer.rankByLevel == null || NetworkBuffer.rankByLevelCountdown == 0) {
			NetworkBuffer.rankByLevel = this.fetchTopUsers(0);
			NetworkBuffer.rankByLevelCountdown = 30;
		}
		NetworkBuffer.rankByLevelCountdown--;
		return NetworkBuffer.rankByLevel;
	}

	public final List<Friend> getRankCoins() throws JSONException,
			RpcException {
		if (NetworkBuffer.rankByCoins == null || NetworkBuffer.rankByCoinsCountdown == 0) {
			NetworkBuffer.rankByCoins = this.fetchTopUsers(1);
			NetworkBuffer.rankByCoinsCountdown = 30;
		}
		NetworkBuffer.rankByCoinsCountdown--;
		return NetworkBuffer.rankByCoins;
	}

	public final List<Friend> getRankHappiness() throws JSONException,
			RpcException {
		if (NetworkBuffer.rankByHappiness == null || NetworkBuffer.rankByHappinessCountdown == 0) {
			NetworkBuffer.rankByHappiness = this.fetchTopUsers(2);
			NetworkBuffer.rankByHappinessCountdown = 30;
		}
		NetworkBuffer.rankByHappinessCountdown--;
		return NetworkBuffer.rankByHappiness;
	}

	public final List<Friend> getRankPopulation() throws JSONException,
			RpcException {
		if (NetworkBuffer.rankByPopulation == null || NetworkBuffer.rankByPopulationCountdown == 0) {
			NetworkBuffer.rankByPopulation = this.fetchTopUsers(3);
			NetworkBuffer.rankByPopulationCountdown = 30;
		}
		NetworkBuffer.rankByPopulationCountdown--;
		return NetworkBuffer.rankByPopulation;
	}

	/**
	 * Runs synchronously with increase type 5; claimSignupBonus uses the same type with a fixed
	 * amount of 15.
	 */
	public final void syncPendingGems(final int amount) throws JSONException,
			IOException, RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("increaseType", 5);
		req.put("amount", amount);
		final String resp = RpcManager.getInstance().postToPath("ecIncreaseCoins",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	public final void claimSignupBonus() throws JSONException, IOException,
			RpcException {
		final JSONObject req = this.newAuthObject();
		req.put("increaseType", 5);
		req.put("amount", 15);
		final String resp = RpcManager.getInstance().postToPath("ecIncreaseCoins",
				req.toString());
		final JSONObject jsonObject = new JSONObject(resp);
		if (!isStatusOk(jsonObject)) {
			throw new RpcException(
					"game status illeage,please check this client");
		}
	}

	/**
	 * Token and stamp are produced when the operation is queued, not when AsyncNetworkCenter sends
	 * it later.
	 */
	private void queueIncreaseCoins(final int amount, int increaseType)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("increaseType", increaseType);
		req.put("amount", amount);
		request.data = req.toString();
		request.name = "ecIncreaseCoins";
		this.asyncCenter.addOperation(request);
	}

	/**
	 * The three reporters differ only in amount and increase type: 5000 with 2, 5000 with 0, 2000
	 * with 4.
	 */
	public final void reportShared() throws JSONException, IOException {
		this.queueIncreaseCoins(5000, 2);
	}

	public final void reportFacebookShared() throws JSONException, IOException {
		this.queueIncreaseCoins(5000, 0);
	}

	public final void reportQuestDone() throws JSONException, IOException {
		this.queueIncreaseCoins(2000, 4);
	}

	public final void buyCoins(final int type) throws JSONException,
			IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("type", type);
		request.data = req.toString();
		request.name = "ecBuyCoins";
		this.asyncCenter.addOperation(request);
	}

	public final void uploadBuilding(final SavedBuilding sBuilding)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("building", JsonConverter.toJson(sBuilding));
		request.data = req.toString();
		request.name = "ecCreateBuilding";
		this.asyncCenter.addOperation(request);
	}

	public final void sendPacket(final NetworkPacket packet)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("product", JsonConverter.toJson(packet));
		request.data = req.toString();
		request.name = "ecCreateProduct";
		this.asyncCenter.addOperation(request);
	}

	public final void completeTask(final String uuid) throws JSONException,
			IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecFinishProduct";
		// The only operation built here with withProduct set.
		request.withProduct = true;
		this.asyncCenter.addOperation(request);
	}

	public final void queueDeleteProduct(final String uuid)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecDeleteProduct";
		this.asyncCenter.addOperation(request);
	}

	public final void startTraining(final String toWhoUid,
			final String toWhoDisplayName, final String uuid)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("toWhoUid", toWhoUid);
		req.put("toWhoDisplayName", toWhoDisplayName);
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecClean";
		this.asyncCenter.addOperation(request);
	}

	public final void finishTraining(final String uuid) throws JSONException,
			IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecCollectClean";
		this.asyncCenter.addOperation(request);
	}

	/**
	 * The avatar id is sent only when isAvatarChange is true, so the 1 passed by the other callers
	 * never reaches the server. Empty name or id values are left out, and this request carries
	 * only the imei, with no token.
	 */
	private void queueUpdateProfile(final int avatarID,
			final boolean isAvatarChange, final String displayName,
			final String solbelorID) throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newImeiObject();
		if (isAvatarChange) {
			req.put("avatarID", avatarID);
		}
		if (StringUtil.isNotEmpty(displayName)) {
			req.put("displayName", displayName);
		}
		if (StringUtil.isNotEmpty(solbelorID)) {
			req.put("solbelorID", solbelorID);
		}
		request.data = req.toString();
		request.name = "ecUpdateProfile";
		this.asyncCenter.addOperation(request);
	}

	private void queueUpdateSolbelorId(final String solbelorID)
			throws JSONException, IOException {
		this.queueUpdateProfile(1, false, null, solbelorID);
	}

	public final void changeName(final String displayName) throws JSONException,
			IOException {
		this.queueUpdateProfile(1, false, displayName, null);
	}

	public final void updateAvatar(final int avatarID) throws JSONException,
			IOException {
		this.queueUpdateProfile(avatarID, true, null, null);
	}

	public final void queueSellProduct(final String uuid) throws JSONException,
			IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecSellProduct";
		this.asyncCenter.addOperation(request);
	}

	public final void speedUpTask(final String uuid)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecSpeedUpProduct";
		this.asyncCenter.addOperation(request);
	}

	public final void uploadChanges(
			final List<StorageBoxItem> storageBoxItems,
			final List<SavedBuilding> sBuildings, final List<String> uuids)
			throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		final JSONArray sBoxItemsJson = new JSONArray();
		// Each item uses short keys C, T, CT and TG; an empty list sends an empty array.
		for (final StorageBoxItem b : storageBoxItems) {
			JSONObject temp = new JSONObject();
			temp.put("C", b.code);
			temp.put("T", b.type);
			temp.put("CT", b.countType);
			temp.put("TG", b.targetGroup);
			sBoxItemsJson.put(temp);
		}

		req.put("storageBoxItems", sBoxItemsJson);
		req.put("buildings", JsonConverter.toBuildingsJson(sBuildings));
		req.put("uuids", JsonConverter.listToJsonArray(uuids));
		request.data = req.toString();
		request.name = "ecUpdateEditMode";
		this.asyncCenter.addOperation(request);
	}

	public final void queueSellBuilding(final String uuid) throws JSONException,
			IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		req.put("uuid", uuid);
		request.data = req.toString();
		request.name = "ecSellBuilding";
		this.asyncCenter.addOperation(request);
	}

	public final void reportRated() throws JSONException, IOException {
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newAuthObject();
		request.data = req.toString();
		request.name = "ecGetRateDiamond";
		this.asyncCenter.addOperation(request);
	}

	/**
	 * The only queueing method that tolerates a paused or stopped center, doing nothing instead of
	 * queueing.
	 */
	public final void flush() throws JSONException, IOException {
		if (this.asyncCenter == null) {
			return;
		}
		final NetworkOperation request = new NetworkOperation();
		final JSONObject req = this.newImeiObject();
		request.data = req.toString();
		request.name = "ecQuit";
		this.asyncCenter.addOperation(request);
	}

	/**
	 * Implemented in native code through JNI; both the locate request and newAuthObject pass the
	 * current millisecond stamp.
	 */
	protected static native String jniGenerateToken(final String key,
			final String stamp);
}
