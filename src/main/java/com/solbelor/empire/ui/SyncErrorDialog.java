/*
 * Shows the network sync error dialog with a try-again button and a quit button. Try again shows
 * the shared progressDialog. Then, on a new thread, it refreshes the game view when the owner is a
 * GameActivity, resets NetworkCenter and logs in again with the device id and version code,
 * storing the result in PlayerState.fid. With a fid, game state, rank, task scheduler, stored data
 * and the account check are set up again in that order. The main menu is then refreshed and
 * GameState.notifyReconnected is called. Quit ends the process.
 */
package com.solbelor.empire.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.solbelor.empire.GameActivity;
import com.solbelor.empire.SyncListener;
import com.solbelor.empire.data.DataStore;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.task.TaskScheduler;
import com.solbelor.empire.ui.dialog.AvatarDialog;
import com.solbelor.empire.ui.dialog.BannerDialog;
import com.solbelor.empire.ui.dialog.BuyCoinDialog;
import com.solbelor.empire.ui.dialog.CardExpandDialog;
import com.solbelor.empire.ui.dialog.ChangeNameDialog;
import com.solbelor.empire.ui.dialog.ConfirmSellDialog;
import com.solbelor.empire.ui.dialog.ContactsImportDialog;
import com.solbelor.empire.ui.dialog.EmailInviteDialog;
import com.solbelor.empire.ui.dialog.GiftDialog;
import com.solbelor.empire.ui.dialog.InvitationDialog;
import com.solbelor.empire.ui.dialog.MessageDialog;
import com.solbelor.empire.ui.dialog.InboxDialog;
import com.solbelor.empire.ui.dialog.PayDialog;
import com.solbelor.empire.ui.dialog.ProfileDialog;
import com.solbelor.empire.ui.dialog.RegisterFidDialog;
import com.solbelor.empire.ui.dialog.ScreenshotDialog;
import com.solbelor.empire.ui.dialog.SettingsDialog;
import com.solbelor.empire.ui.dialog.ShareDialog;
import com.solbelor.empire.ui.dialog.SocialDialog;
import com.solbelor.empire.ui.dialog.StorageBoxDialog;
import com.solbelor.empire.ui.dialog.TaskDialog;
import com.solbelor.empire.ui.dialog.WallMessageDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.kps.ui.InstallDialog;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.DialogCallback;
import com.solbelor.util.DialogUtil;

public final class SyncErrorDialog
{

	/**
	 * Public static slots for the app's dialogs; nothing in this class assigns them, and show
	 * reads only progressDialog.
	 */
	public static StorageBoxDialog    storageBoxDialog;
	public static SocialDialog        socialDialog;
	public static ConfirmSellDialog   confirmSellDialog;
	public static InboxDialog         inboxDialog;
	public static InvitationDialog    invitationDialog;
	public static GiftDialog          giftDialog;
	public static MessageDialog       messageDialog;
	public static ProfileDialog       profileDialog;
	public static ChangeNameDialog    changeNameDialog;
	public static AvatarDialog        avatarDialog;
	public static CardExpandDialog    cardExpandDialog;
	public static ScreenshotDialog    screenshotDialog;
	public static PayDialog           payDialog;
	public static BuyCoinDialog       buyCoinDialog;
	public static WallMessageDialog   wallMessageDialog;
	public static RegisterFidDialog   registerFidDialog;
	public static SettingsDialog      settingsDialog;
	/**
	 * Must be set before try again is pressed, since the click handler calls show() on it
	 * directly.
	 */
	public static ProgressDialog      progressDialog;
	public static TaskDialog          taskDialog;
	public static BannerDialog        bannerDialog;
	public static ContactsImportDialog contactsImportDialog;
	public static EmailInviteDialog   emailInviteDialog;
	public static ShareDialog         shareDialog;
	public static InstallDialog       installDialog;

	public static final void show(final Activity owner)
	{
		DialogUtil.showDialog(owner, R.string.info_network_sync_error, R.string.title_network_sync_error,
		        R.string.try_again, R.string.quit,

		new DialogCallback()
		{
			@Override
			public final void onClick()
			{
				progressDialog.show();
				// The login and reload block on the network, so they run on a new thread rather
				// than in the click handler; each press starts its own thread.
				new Thread()
				{
					@Override
					public final void run()
					{
						// Only a GameActivity owner has its game view refreshed; any other
						// Activity skips this step.
						if (owner instanceof GameActivity)
							((GameActivity) owner).refreshGameView();

						// The application context, not the activity, feeds the device id, version
						// code, task scheduler and account check.
						Context context = owner.getApplicationContext();

						NetworkCenter.reset();
						PlayerState.fid = NetworkCenter.login(
						        DeviceInfo.getDeviceId(context), BackKeyHelper.getVersionCode(context), new SyncListener());
						// A null fid (no login) takes the same notifyNetworkError path as a failed
						// reload below.
						if (PlayerState.fid == null)
						{
							GameState.notifyNetworkError();
						} else
						{
							try
							{
								// The steps from here to notifyReconnected run in order; a throw
								// at any step skips the rest and leaves the earlier steps done.
								GameState.init();
								PlayerState.rank = 0;

								TaskScheduler.init(context);
								DataStore.reload();
								// The account check uses the player info NetworkCenter holds after
								// the login above.
								BackKeyHelper.checkAccount(context, NetworkCenter.getInstance().getPlayerInfo());

								MainMenuScreen.refresh();
								GameState.notifyReconnected();
							} catch (Exception err)
							{
								GameState.notifyNetworkError();
								err.printStackTrace();
							}
						}
					}
				}.start();
			}

		}, new DialogCallback()
		{

			@Override
			public final void onClick()
			{
				// Quit ends the whole process at once with status 0, not just this activity.
				System.exit(0);

			}
		});
	}
}
