/*
 * Tests NetworkCenter against a local GameServer, using a listener that records each callback as a
 * word in calls. A test waits for the word, then reads the server's request log. Each test logs in
 * as p1 first. Teardown stops the send thread before the server and clears the address properties.
 */
package com.solbelor.empire.network;

import static org.junit.Assert.*;

import com.solbelor.empire.GameRun;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.config.AppConfig;
import com.solbelor.empire.model.NetworkListener;
import com.solbelor.empire.model.NetworkPacket;
import com.solbelor.empire.model.SavedBuilding;
import com.solbelor.empire.stub.GameServer;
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
	/**
	 * Synchronized since callbacks may be added from a network thread while the test thread reads
	 * the list.
	 */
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
		System.setProperty("empire.error_report", server.base() + "submitgameerror");
		AppConfig.init(RuntimeEnvironment.getApplication());
		NetworkCenter.reset();
		server.addUser("p1", "F1", "Me");
	}

	@After
	public void tearDown() throws InterruptedException {
		GameRun.stopNetwork();
		server.stop();
		System.clearProperty("empire.locator");
		System.clearProperty("empire.level_table");
		System.clearProperty("empire.error_report");
	}

	private NetworkCenter login() {
		// login returns the second value given to addUser in setUp and keeps the listener that
		// later results are reported to.
		assertEquals("F1", NetworkCenter.login("p1", 2, listener));
		return NetworkCenter.getInstance();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 s, then asserts once more so a timeout fails
		// the test.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void queuedOperationsGoInOrderAndBatched() throws Exception {
		// experienceThresholds is static, so the old table is kept and put back after the check,
		// leaving later tests unaffected.
		int[] thresholds = GameData.experienceThresholds;
		server.levelTable = "0,5,15";
		NetworkCenter nc = login();
		assertArrayEquals(new int[] { 0, 5, 15 }, GameData.experienceThresholds); // the level table, read at login
		GameData.experienceThresholds = thresholds;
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
		// The three uploads appear as one ecCreateBuildings. Every other operation keeps its
		// queued order after the level table and the login, and the log ends with the quit that
		// fired onQuit.
		assertEquals(Arrays.asList("level.txt", "locateLogicServer", "ecCreateBuildings", "ecIncreaseCoins", "ecCreateProduct",
				"ecFinishProduct", "ecUpdateProfile", "ecQuit"), server.log);
	}

	@Test
	public void levelTableWithAnEntryThatIsNoNumberIsNotTaken() throws Exception {
		int[] thresholds = GameData.experienceThresholds;
		server.levelTable = "0,5,x";
		login();
		// assertSame shows that the very same array is kept, not just equal values.
		assertSame(thresholds, GameData.experienceThresholds);
	}

	@Test
	public void refusedOrFailingOperationStopsTheQueue() throws Exception {
		NetworkCenter nc = login();
		// The queue stops at the refused buyCoins: the queued changeName never reaches the server,
		// and later calls throw IOException.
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
		// With the server gone, the sends fail and the listener is expected to get onSyncError.
		server.stop();
		nc.reportFacebookShared();
		await(() -> calls.contains("sync")); // three failed tries
	}
}
