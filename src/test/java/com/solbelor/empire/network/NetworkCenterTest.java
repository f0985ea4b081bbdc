package com.solbelor.empire.network;

import static org.junit.Assert.*;

import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.config.AppConfig;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.model.InitInfo;
import com.solbelor.empire.model.NetworkListener;
import com.solbelor.empire.model.NetworkPacket;
import com.solbelor.empire.model.SavedBuilding;
import com.solbelor.empire.model.ServerMessage;
import com.solbelor.empire.model.Task;
import com.solbelor.empire.network.async.NetworkBuffer;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.rpc.error.RpcException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCenterTest {
	static {
		System.loadLibrary("felapp"); // as LoadingActivity does, for the request token
	}

	private GameServer server;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final NetworkListener listener = new NetworkListener() {
		public void onError() { calls.add("error"); }
		public void onUpgradeRequired(String link, String text) { calls.add("upgrade " + link + " " + text); }
		public void onMaintenance() { calls.add("maintenance"); }
		public void onNetworkError() { calls.add("network"); }
		public void onQuit() { calls.add("quit"); }
		public void onSyncError() { calls.add("sync"); }
	};

	@Before
	public void setUp() throws Exception {
		server = new GameServer(0).start();
		System.setProperty("empire.locator", server.locatorUrl());
		System.setProperty("empire.level_table", server.base() + "level.txt");
		AppConfig.init(RuntimeEnvironment.getApplication());
		NetworkCenter.reset();
		NetworkBuffer.communityList = NetworkBuffer.friendList = NetworkBuffer.topUsers0 = null;
		NetworkBuffer.wallMessages = null;
		server.addUser("p1", "F1", "Me");
	}

	@After
	public void tearDown() {
		NetworkCenter.reset();
		server.stop();
		System.clearProperty("empire.locator");
		System.clearProperty("empire.level_table");
	}

	private NetworkCenter login() {
		assertEquals("F1", NetworkCenter.login("p1", 2, listener));
		return NetworkCenter.getInstance();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void locatesTheLogicServerOrTellsWhyNot() {
		int[] thresholds = GameData.experienceThresholds;
		server.levelTable = "0,5,15";
		try {
			login();
			assertArrayEquals(new int[] { 0, 5, 15 }, GameData.experienceThresholds);
		} finally {
			GameData.experienceThresholds = thresholds;
		}
		String[][] cases = { { "1", "maintenance" }, { "2", "upgrade apk-link new-text" }, { "0", "error" } };
		server.apkLink = "apk-link";
		server.upgradeContent = "new-text";
		for (String[] c : cases) {
			NetworkCenter.reset();
			server.serverStatus = Integer.parseInt(c[0]);
			if (c[1].equals("error")) {
				server.banned.add("p1");
			}
			calls.clear();
			assertNull(NetworkCenter.login("p1", 2, listener));
			assertEquals(Arrays.asList(c[1]), calls);
		}
		NetworkCenter.reset();
		server.stop();
		calls.clear();
		assertNull(NetworkCenter.login("p1", 2, listener));
		assertEquals(Arrays.asList("network"), calls);
	}

	@Test
	public void playerInfoListsCachingFriendsAndPresents() throws Exception {
		NetworkCenter nc = login();
		server.addUser("u2", "F2", "Ann").rank = 3;
		server.addUser("u3", "F3", "Bob").rank = 7;
		InitInfo info = nc.getPlayerInfo();
		assertEquals("F1", info.profile.fid);
		assertTrue(info.isLoading);
		assertEquals("u3", nc.getRankLevel().get(0).id);
		assertEquals(2, nc.getFriends().size());
		server.addUser("u4", "F4", "Cy");
		for (int i = 0; i < 7; i++) {
			assertEquals(2, nc.getFriends().size()); // cached for 8 reads
		}
		assertEquals(3, nc.getFriends().size());

		server.send("u2", "p1", 2, null, 0, 0); // a friend request
		long present = server.send("u2", "p1", 7, null, 5, 2);
		assertEquals(1, nc.getInvitations().size()); // the player's own row
		List<ServerMessage> rewards = nc.getServerStatus().rewards;
		assertEquals(Arrays.asList(7, 2), Arrays.asList(rewards.get(0).type, rewards.get(1).type));
		nc.acceptFriendRequests(new String[] { "u2" });
		Friend ann = nc.getInvitations().get(1);
		assertEquals("Ann", ann.name);
		assertEquals(1, ann.giftStatus);
		nc.acceptPresents(new long[] { present });
		assertEquals(Integer.valueOf(2), server.user("p1").items.get(5));
		assertTrue(nc.getServerStatus().rewards.isEmpty());
		nc.sendPresent("u2", 3, 1);
		assertEquals(0, ann.giftStatus); // the cached row hides its gift button
	}

	@Test
	public void wallPostAndDeletion() throws Exception {
		NetworkCenter nc = login();
		server.addUser("u2", "F2", "Ann");
		long mid = nc.writeOnWall("u2", "hello");
		ServerMessage post = nc.getWallMessages("u2").get(0);
		assertEquals("hello", post.content);
		assertEquals("p1", post.fromUid);
		nc.deleteWallMessage(mid);
		nc.writeOnWall("u2", "again");
		List<ServerMessage> wall = nc.getWallMessages("u2");
		assertEquals(1, wall.size());
		assertEquals("again", wall.get(0).content);
		long other = server.send("u3", "u2", 0, "not yours", 0, 0);
		try {
			nc.deleteWallMessage(other);
			fail();
		} catch (RpcException expected) {
		}
	}

	@Test
	public void currentTaskFinishedOrSkipped() throws Exception {
		NetworkCenter nc = login();
		Task next = nc.requestTask(true);
		assertEquals(2, next.id);
		assertEquals(3, next.targetCount);
		assertTrue(next.skippable);
		assertEquals(3, nc.requestTask(false).id);
		InitInfo info = nc.getPlayerInfo();
		assertEquals(100, info.profile.coins); // only the finished one paid
		assertFalse(info.isLoading);
		assertNull(nc.requestTask(true));
	}

	@Test
	public void queuedOperationsGoInOrderAndBatched() throws Exception {
		NetworkCenter nc = login();
		for (String id : new String[] { "b1", "b2", "b3" }) {
			SavedBuilding b = new SavedBuilding();
			b.id = id;
			b.kind = 2;
			nc.uploadBuilding(b);
		}
		nc.reportShared();
		NetworkPacket p = new NetworkPacket();
		p.id = "p-1";
		p.buildingId = "b1";
		nc.sendPacket(p);
		nc.completeTask("p-1");
		nc.changeName("Mayor");
		nc.flush();
		await(() -> calls.contains("quit"));
		assertEquals(Arrays.asList("level.txt", "locateLogicServer", "ecCreateBuildings", "ecIncreaseCoins", "ecCreateProduct",
				"ecFinishProduct", "ecUpdateProfile", "ecQuit"), server.log);
		InitInfo info = nc.getPlayerInfo();
		assertEquals(3, info.buildings.size());
		assertEquals(2, info.buildings.get(0).battle.status);
		assertEquals("Mayor", info.profile.displayName);
	}

	@Test
	public void refusedOrFailingOperationStopsTheQueue() throws Exception {
		NetworkCenter nc = login();
		nc.buyCoins(0); // no gems yet: refused
		nc.changeName("Never");
		await(() -> calls.contains("error"));
		try {
			nc.changeName("Later");
			fail();
		} catch (IOException expected) {
		}
		assertFalse(server.log.contains("ecUpdateProfile"));

		NetworkCenter.reset();
		calls.clear();
		nc = login();
		server.stop();
		nc.syncUserData();
		await(() -> calls.contains("sync")); // three failed tries
	}
}
