package com.solbelor.empire;

import android.util.Log;

import com.solbelor.empire.model.NetworkListener;
import com.solbelor.empire.state.GameState;

/**
 * Login callback. The dialog methods post codes handled by the handler built in
 * LoadingActivity.initViews, or in GameActivity.onCreate during play, and they do nothing while
 * no handler has been set.
 */
public final class SyncListener implements NetworkListener
{
	@Override
	public final void onError()
	{
		GameState.notifyNetworkError();
	}

	@Override
	public final void onUpgradeRequired(String aUpgradeLink, String aUpgradeText)
	{
		// The download link and the upgrade text are stored before code 3 is posted.
		GameState.upgradeLink = aUpgradeLink;
		GameState.upgradeText = aUpgradeText;
		// 3: upgrade dialog
		if (GameState.handler != null)
			GameState.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onMaintenance()
	{
		// 2: server maintenance dialog
		if (GameState.handler != null)
			GameState.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onNetworkError()
	{
		// 7: network error dialog with retry
		if (GameState.handler != null)
			GameState.handler.sendEmptyMessage(7);
	}

	@Override
	public final void onQuit()
	{
		Log.e("=================>", "Quit anyc!");
	}

	@Override
	public final void onSyncError()
	{
		Log.e("=================>", "onSyncError:");
		GameState.notifySyncError();
	}
}
