package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.GameState2;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.FriendAdapter;
import com.solbelor.empire.ui.adapter.FriendListAdapter;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;

import java.util.List;

public final class SocialDialog extends Dialog {
	public List<Friend> entries;
	private ListView friendList;
	private Button inviteButton;
	private TextView infoText;
	private ImageView rankLevelButton, rankCoinsButton, rankPopulationButton,
			rankHappinessButton;
	private ImageView rankLevelFocus, rankCoinsFocus, rankPopulationFocus,
			rankHappinessFocus;

	private TextView fidPrefixText;
	private String fidPrefix;
	private TextView fidText;
	private ListView rankList;

	private RelativeLayout userLayout, inviteLayout, rankLayout, rankTop;
	private View panel;
	private EditText inviteInput;

	private ImageView panelTitle;
	private ImageView tabFriends;
	private ImageView tabFriendsFocus;
	private ImageView tabInvite;
	private ImageView tabInviteFocus;
	private ImageView tabCommunity;
	private ImageView tabCommunityFocus;
	private ImageView closeButton;
	private ImageView tabRank;
	private ImageView tabRankFocus;
	private ImageView signUpButton;
	private ImageView importButton;
	private ImageView selectedTab;

	public ProgressDialog loadingDialog;

	boolean friendAdded = false;

	// current tab: 1 community, 2 friends, 3 invite, 4 rank
	int mode;
	// list mode handed to the rank adapter: 100 level, 101 coins, 102 population, 103 happiness
	private int rankType = 0;

	public SocialDialog(Context context) {
		super(context, R.style.customized_dialog);
		// Both layouts must define every id looked up below. A missing id would leave a field null
		// and fail on its first use in this constructor.
		if (GameState.isPaused) {
			this.setContentView(R.layout.social_dialog_amazon);

		} else {
			this.setContentView(R.layout.social_dialog);

		}

		this.infoText = (TextView) this.findViewById(R.id.info);
		this.fidPrefixText = (TextView) this.findViewById(R.id.fid_pre);
		this.fidText = (TextView) this.findViewById(R.id.fid);
		// The prefix is read once here and reused each time the own-fid panel is shown.
		this.fidPrefix = this.getContext().getString(R.string.fid_pre);
		this.inviteButton = (Button) this.findViewById(R.id.invite_button);
		this.inviteInput = (EditText) this.findViewById(R.id.invite_fid);
		this.signUpButton = (ImageView) this.findViewById(R.id.sign_up_button);
		this.importButton = (ImageView) this.findViewById(R.id.import_button);

		this.userLayout = (RelativeLayout) this.findViewById(R.id.user_layout);
		this.inviteLayout = (RelativeLayout) this
				.findViewById(R.id.invite_layout);

		this.rankLayout = (RelativeLayout) this.findViewById(R.id.rank_layout);

		this.rankTop = (RelativeLayout) this.findViewById(R.id.rank_top);

		this.panel = this.findViewById(R.id.panel);
		this.panelTitle = (ImageView) this.findViewById(R.id.panel_title);
		this.tabCommunity = (ImageView) this.findViewById(R.id.tab_community);
		this.tabCommunityFocus = (ImageView) this
				.findViewById(R.id.tab_community_focus);

		this.tabFriends = (ImageView) this.findViewById(R.id.tab_friends);
		this.tabFriendsFocus = (ImageView) this
				.findViewById(R.id.tab_friends_focus);
		this.tabInvite = (ImageView) this.findViewById(R.id.tab_invite);
		this.tabInviteFocus = (ImageView) this
				.findViewById(R.id.tab_invite_focus);
		this.tabRank = (ImageView) this.findViewById(R.id.tab_rank);
		this.tabRankFocus = (ImageView) this.findViewById(R.id.tab_rank_focus);
		this.closeButton = (ImageView) this.findViewById(R.id.close_button);

		this.friendList = (ListView) this.findViewById(R.id.list_item);
		this.rankList = (ListView) this.findViewById(R.id.rank_list_item);

		this.rankLevelButton = (ImageView) this.findViewById(R.id.rank_level);
		this.rankCoinsButton = (ImageView) this.findViewById(R.id.rank_coins);
		this.rankPopulationButton = (ImageView) this
				.findViewById(R.id.rank_population);
		this.rankHappinessButton = (ImageView) this
				.findViewById(R.id.rank_happiness);

		this.rankLevelFocus = (ImageView) this.findViewById(R.id.rank_level_focus);
		this.rankCoinsFocus = (ImageView) this.findViewById(R.id.rank_coins_focus);
		this.rankPopulationFocus = (ImageView) this
				.findViewById(R.id.rank_population_focus);
		this.rankHappinessFocus = (ImageView) this
				.findViewById(R.id.rank_happiness_focus);

		this.rankLevelButton.setImageBitmap(ImageAssets.rankLevelIcon);
		rankLevelFocus.setImageBitmap(ImageAssets.rankLevelFocusIcon);
		this.rankCoinsButton.setImageBitmap(ImageAssets.rankCoinsIcon);
		rankCoinsFocus.setImageBitmap(ImageAssets.rankCoinsFocusIcon);
		this.rankHappinessButton.setImageBitmap(ImageAssets.rankHappinessIcon);
		this.rankHappinessFocus.setImageBitmap(ImageAssets.rankHappinessFocusIcon);
		this.rankPopulationButton.setImageBitmap(ImageAssets.rankPopulationIcon);
		this.rankPopulationFocus.setImageBitmap(ImageAssets.rankPopulationFocusIcon);

		loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setMessage("Loading...");
		this.panel.setBackgroundDrawable(ImageAssets.socialPanelBackground);
		this.tabCommunity.setImageBitmap(ImageAssets.tabCommunityIcon);
		this.tabCommunityFocus.setImageBitmap(ImageAssets.tabCommunityFocusIcon);

		this.tabFriends.setImageBitmap(ImageAssets.tabFriendsIcon);
		this.tabFriendsFocus.setImageBitmap(ImageAssets.tabFriendsFocusIcon);
		this.tabInvite.setImageBitmap(ImageAssets.tabInviteIcon);
		this.tabInviteFocus.setImageBitmap(ImageAssets.tabInviteFocusIcon);
		this.tabRank.setImageBitmap(ImageAssets.tabRankIcon);
		this.tabRankFocus.setImageBitmap(ImageAssets.tabRankFocusIcon);
		this.signUpButton.setImageBitmap(ImageAssets.signUpIcon);
		this.importButton.setImageBitmap(ImageAssets.importIcon);

		this.rankLevelButton.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				loadRankLevel();
			}
		});
		this.rankCoinsButton.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				loadRankCoins();
			}
		});
		this.rankPopulationButton
				.setOnClickListener(new ImageView.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoundManager.play(SoundManager.clickSound);
						loadRankPopulation();
					}
				});
		this.rankHappinessButton
				.setOnClickListener(new ImageView.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoundManager.play(SoundManager.clickSound);
						loadRankHappiness();
					}
				});

		this.tabCommunity.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				// rankTop is hidden for every tab except rank. The 200 handler makes it visible
				// again only in mode 4.
				rankTop.setVisibility(View.GONE);
				showCommunityTab();
				BackKeyHelper.hideKeyboard(getContext(), inviteInput);
			}

		});
		this.tabFriends.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				rankTop.setVisibility(View.GONE);
				showFriendsTab();
				BackKeyHelper.hideKeyboard(getContext(), inviteInput);
			}
		});
		this.tabInvite.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				rankTop.setVisibility(View.GONE);
				// The keyboard is left open here because this tab holds the fid input.
				showInviteTab();
			}
		});
		this.tabRank.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				showRankTab();
				BackKeyHelper.hideKeyboard(getContext(), inviteInput);

			}
		});

		this.closeButton.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				SocialDialog.this.dismiss();
			}
		});
		final SocialDialog dialog = this;
		this.inviteButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundManager.play(SoundManager.clickSound);
				// first check if it is login
				if (!StringUtil.isNotEmpty(GameState2.fid)) {
					ToastUtil.show(getContext(), R.string.invite_no_self_fid);
					return;
				}

				// Leading and trailing spaces are dropped before the fid is compared with the
				// player's own fid and the last invited fid.
				final String s = inviteInput.getText().toString().trim();
				if (StringUtil.isNotEmpty(s)) {
					if (s.equals(GameState2.fid)) {
						ToastUtil.show(SocialDialog.this.getContext(),
								R.string.invite_self_error);
						return;
					}

					// invitedFid holds only the last successful invite. Inviting A, then B, then A
					// again lets the second A through.
					if (s.equals(dialog.invitedFid)) {
						ToastUtil.show(SocialDialog.this.getContext(),
								R.string.invite_already_invite);
						return;
					}

					// The count is compared with GameState.timeLimit. Once it reaches that value,
					// no request is sent.
					if (GameState2.friendCount >= GameState.timeLimit) {
						ToastUtil.show(SocialDialog.this.getContext(),
								R.string.add_friend_max_error);
						return;
					}

					// The loading dialog is dismissed by the 200 or 400 message this thread posts.
					dialog.loadingDialog.show();
					new Thread() {
						public void run() {
							try {
								NetworkCenter.getInstance().addFriend(s);
								// Both fields are set only after addFriend returns without
								// throwing, so a failed request can be retried with the same fid.
								dialog.friendAdded = true;
								dialog.invitedFid = s;
								dialog.handler.sendEmptyMessage(200);
							} catch (Exception e) {
								e.printStackTrace();
								dialog.handler.sendEmptyMessage(400);
								return;
							}
						}
					}.start();
				} else {
					ToastUtil.show(SocialDialog.this.getContext(),
							R.string.invite_no_fid);
				}
			}
		});

		this.signUpButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				// The other dialog is shown before this one is dismissed.
				SyncErrorDialog.registerFidDialog.show();
				SocialDialog.this.dismiss();
			}
		});

		this.importButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this one plays no click sound.
				SyncErrorDialog.contactsImportDialog.show();
				SocialDialog.this.dismiss();
			}
		});

		// The invite panel starts in the state that matches whether the player already has a fid.
		if (StringUtil.isNotEmpty(GameState2.fid)) {
			showOwnFidPanel();
		} else {
			showNoFidPanel();
		}
	}

	/**
	 * Worker threads never touch views; they fill entries and post here. 200 means tab data is
	 * ready (or the invite succeeded), 400 means the invite request failed, and 777 means a rank
	 * category finished loading. Each of the three dismisses the shared loading dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// Modes 1 and 2 share the friend-list layout. Mode 3 shows the invite form and
				// mode 4 the rank list.
				switch (mode) {
				case 1:
					inviteLayout.setVisibility(View.INVISIBLE);
					rankLayout.setVisibility(View.INVISIBLE);
					userLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					inviteLayout.setVisibility(View.INVISIBLE);
					rankLayout.setVisibility(View.INVISIBLE);
					userLayout.setVisibility(View.VISIBLE);
					break;
				case 4:
					inviteLayout.setVisibility(View.INVISIBLE);
					userLayout.setVisibility(View.INVISIBLE);
					rankTop.setVisibility(View.VISIBLE);
					rankLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					rankLayout.setVisibility(View.INVISIBLE);
					userLayout.setVisibility(View.INVISIBLE);
					inviteLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

				// This runs after the layouts are switched, so the adapter or fid panel is filled
				// into the layout that is now visible. Mode 3 only refreshes the fid panel and
				// does not use entries.
				loadTab(mode);
				SocialDialog.this.loadingDialog.dismiss();
				// friendAdded is set by the invite thread before it posts 200, so the toast
				// appears after the reload. Resetting it keeps later tab loads from repeating the
				// toast.
				if (friendAdded) {
					ToastUtil.show(getContext(), R.string.add_friend);
					friendAdded = false;
				}
				break;
			case 400:
				SocialDialog.this.loadingDialog.dismiss();
				ToastUtil.show(getContext(), R.string.network_error);
				break;
			case 777:
				showRankList();
				SocialDialog.this.loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/*
	 * Reloads the friends list and decreases the friend count.
	 */
	public final void refreshAfterInvite() {
		loadTab(2);
		GameState2.inviteCount += 0;
		if (GameState2.friendCount > 0) {
			GameState2.friendCount--;
		}
	}

	@Override
	public final void show() {
		// Every plain show() opens on the community tab, whatever tab was last open.
		this.mode = 1;
		showTab(mode);
	}

	/**
	 * Shows the dialog itself, so callers need not call show() first. It resets every tab marker
	 * and layout to the community look before loading the requested tab.
	 */
	public final void showTab(int tab) {
		super.show();
		clearLists();
		this.mode = tab;

		switch (mode) {
		case 1:
			this.panelTitle.setImageBitmap(ImageAssets.socialTitleCommunity);
			break;
		case 2:
			this.panelTitle.setImageBitmap(ImageAssets.socialTitleFriends);
			break;
		case 3:
			this.panelTitle.setImageBitmap(ImageAssets.socialTitleInvite);
			break;
		case 4:
			this.panelTitle.setImageBitmap(ImageAssets.socialTitleRank);
			// the rank tab opens on the level category, as showRankTab does
			highlightRankCategory(100);
			this.rankType = 100;
			break;
		}

		this.panel.setBackgroundDrawable(ImageAssets.socialPanelBackground);
		tabFriendsFocus.setVisibility(View.INVISIBLE);
		tabInviteFocus.setVisibility(View.INVISIBLE);
		tabCommunityFocus.setVisibility(View.INVISIBLE);
		tabRankFocus.setVisibility(View.INVISIBLE);
		inviteLayout.setVisibility(View.INVISIBLE);
		rankLayout.setVisibility(View.INVISIBLE);
		rankTop.setVisibility(View.GONE);
		userLayout.setVisibility(View.VISIBLE);
		// selectedTab is null until this line runs. selectTab dereferences it, so the show*Tab
		// methods must not run before the dialog has been shown once. Setting it to the community
		// marker also lets the selectTab call below hide that marker.
		selectedTab = tabCommunityFocus;

		loadingDialog.show();
		new Thread() {
			public void run() {
				try {
					// The switch reads the mode field when the thread runs, not when it was
					// started. A tab change in between therefore changes which list is fetched.
					// Mode 3 has no case, so entries keeps its previous value.
					switch (mode) {
					case 1:
						entries = NetworkCenter.getInstance().getFriends();
						break;
					case 2:
						entries = NetworkCenter.getInstance().getInvitations();
						if (entries != null) {
							// Example: 5 invitation entries set friendCount to 4.
							GameState2.friendCount = entries.size()-1;
							TaskManager.checkProgress();
						}
						break;
					case 4:
						entries = NetworkCenter.getInstance().getRankLevel();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A null list makes the 200 handler clear both lists instead of building an
					// adapter.
					entries = null;
					GameState.notifyBattleEnd();
				}
				handler.sendEmptyMessage(200);
			}
		}.start();

		switch (tab) {
		case 4:
			selectTab(tabRankFocus);
			break;
		case 3:
			selectTab(tabInviteFocus);
			break;
		case 2:
			selectTab(tabFriendsFocus);
			break;
		case 1:
			selectTab(tabCommunityFocus);
			break;
		}
	}

	/**
	 * Builds the view content for a tab from entries on the handler thread. Tabs 1 and 2 differ
	 * only in the flag passed to FriendAdapter.
	 */
	private void loadTab(int tab) {
		switch (tab) {
		case 1:
			if (entries != null) {
				FriendAdapter adapter = new FriendAdapter(getContext(),
						entries, this, false);
				friendList.setAdapter(adapter);
			} else {
				clearLists();
			}
			break;
		case 2:
			if (entries != null) {
				FriendAdapter adapter = new FriendAdapter(getContext(),
						entries, this, true);
				friendList.setAdapter(adapter);
			} else {
				clearLists();
			}
			break;
		case 3:
			if (StringUtil.isNotEmpty(GameState2.fid)) {
				showOwnFidPanel();
			} else {
				showNoFidPanel();
			}
			break;
		case 4:
			showRankList();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Hides the previously selected focus image and makes newTab the one to hide next time.
	 */
	private void selectTab(ImageView newTab) {
		selectedTab.setVisibility(View.INVISIBLE);
		newTab.setVisibility(View.VISIBLE);
		selectedTab = newTab;
	}

	/**
	 * Each tab method sets mode before starting its thread, because the thread and the 200 handler
	 * both read it.
	 */
	public final void showCommunityTab() {
		this.mode = 1;
		clearLists();
		loadingDialog.show();
		new Thread() {
			public void run() {
				try {
					switch (mode) {
					case 1:
						entries = NetworkCenter.getInstance().getFriends();
						break;
					case 2:
						entries = NetworkCenter.getInstance().getInvitations();
						if (entries != null) {
							GameState2.friendCount = entries.size()-1;
							TaskManager.checkProgress();
						}
						break;
					case 4:
						entries = NetworkCenter.getInstance().getRankLevel();
					}
				} catch (Exception e) {
					e.printStackTrace();
					entries = null;
					GameState.notifyBattleEnd();
				}
				handler.sendEmptyMessage(200);
			}
		}.start();
		selectTab(tabCommunityFocus);
		this.panelTitle.setImageBitmap(ImageAssets.socialTitleCommunity);
	}

	public final void showFriendsTab() {
		this.mode = 2;
		clearLists();
		loadingDialog.show();
		new Thread() {
			public void run() {
				try {
					switch (mode) {
					case 1:
						entries = NetworkCenter.getInstance().getFriends();
						break;
					case 2:
						entries = NetworkCenter.getInstance().getInvitations();
						if (entries != null) {
							GameState2.friendCount = entries.size()-1;
							TaskManager.checkProgress();
						}
						break;
					case 4:
						entries = NetworkCenter.getInstance().getRankLevel();
					}
				} catch (Exception e) {
					e.printStackTrace();
					entries = null;
					GameState.notifyBattleEnd();
				}
				handler.sendEmptyMessage(200);
			}
		}.start();
		selectTab(tabFriendsFocus);
		this.panelTitle.setImageBitmap(ImageAssets.socialTitleFriends);
	}

	public final void showInviteTab() {
		this.mode = 3;
		clearLists();
		loadingDialog.show();
		// The invite tab needs no network data. Posting 200 directly reuses the same path that
		// switches layouts, refreshes the fid panel and dismisses the loading dialog.
		handler.sendEmptyMessage(200);
		selectTab(tabInviteFocus);
		this.panelTitle.setImageBitmap(ImageAssets.socialTitleInvite);
	}

	public final void showRankTab() {
		this.mode = 4;
		clearLists();
		// Opening the rank tab always starts on the level category. The highlight code (100) and
		// the adapter mode (100) are set together.
		highlightRankCategory(100);
		this.rankType = 100;
		loadingDialog.show();
		new Thread() {
			public void run() {
				try {
					switch (mode) {
					case 1:
						entries = NetworkCenter.getInstance().getFriends();
						break;
					case 2:
						entries = NetworkCenter.getInstance().getInvitations();
						if (entries != null) {
							GameState2.friendCount = entries.size()-1;
							TaskManager.checkProgress();
						}
						break;
					case 4:
						entries = NetworkCenter.getInstance().getRankLevel();
					}
				} catch (Exception e) {
					e.printStackTrace();
					entries = null;
					GameState.notifyBattleEnd();
				}
				SocialDialog.this.handler.sendEmptyMessage(200);
			}
		}.start();
		selectTab(this.tabRankFocus);
		this.panelTitle.setImageBitmap(ImageAssets.socialTitleRank);
	}

	private void showOwnFidPanel() {
		this.fidPrefixText.setVisibility(View.VISIBLE);
		this.fidPrefixText.setText(fidPrefix);
		this.fidText.setText(GameState2.fid);
		this.signUpButton.setVisibility(View.GONE);
		this.importButton.setVisibility(View.VISIBLE);
		this.infoText.setText(getContext().getString(R.string.leave_your_fid));
		// The input is emptied each time the panel is refreshed, including after a successful
		// invite.
		this.inviteInput.setText("");
		this.inviteInput.setHint(R.string.input_hint);

	}

	private void showNoFidPanel() {
		// importButton and fidText are left as they were. Only the prefix is hidden and the
		// sign-up button shown.
		this.fidPrefixText.setVisibility(View.GONE);
		this.signUpButton.setVisibility(View.VISIBLE);
		this.infoText
				.setText(getContext().getString(R.string.invite_friend_info));
		this.inviteInput.setText("");
		this.inviteInput.setHint(R.string.input_hint);
	}

	String invitedFid = "";

	/**
	 * Removing both adapters empties the lists while new data is loading or after a failed load.
	 */
	private void clearLists() {
		this.friendList.setAdapter(null);
		this.rankList.setAdapter(null);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed whenever the back-key helper reports that it handled it. Otherwise
		// the default dialog handling applies.
		return BackKeyHelper.isBackKey(keyCode) ? true : super.onKeyDown(
				keyCode, event);
	}

	public final void loadRankLevel() {
		final int category = 100;
		highlightRankCategory(category);
		this.rankType = 100;
		loadingDialog.show();
		new Thread() {
			public void run() {
				// Only the branch matching category runs. The same switch is repeated in every
				// rank loader.
				switch (category) {
				case 100:
					try {
						entries = NetworkCenter.getInstance().getRankLevel();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 200:
					try {
						entries = NetworkCenter.getInstance().getRankCoins();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 400:
					try {
						entries = NetworkCenter.getInstance()
								.getRankHappiness();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 300:
					try {
						entries = NetworkCenter.getInstance()
								.getRankPopulation();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				}
				// 777 only rebuilds the rank list from entries and leaves the layout visibility as
				// it is.
				handler.sendEmptyMessage(777);
			}
		}.start();
	}

	public final void loadRankCoins() {
		final int category = 200;
		highlightRankCategory(category);
		// The highlight code and the adapter mode differ in numbering: category 200 pairs with
		// rankType 101, 300 with 102 and 400 with 103. Both must change together.
		this.rankType = 101;
		loadingDialog.show();
		new Thread() {
			public void run() {
				switch (category) {
				case 100:
					try {
						entries = NetworkCenter.getInstance().getRankLevel();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 200:
					try {
						entries = NetworkCenter.getInstance().getRankCoins();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 400:
					try {
						entries = NetworkCenter.getInstance()
								.getRankHappiness();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 300:
					try {
						entries = NetworkCenter.getInstance()
								.getRankPopulation();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				}
				handler.sendEmptyMessage(777);
			}
		}.start();
	}

	public final void loadRankPopulation() {
		final int category = 300;
		highlightRankCategory(category);
		this.rankType = 102;
		loadingDialog.show();
		new Thread() {
			public void run() {
				switch (category) {
				case 100:
					try {
						entries = NetworkCenter.getInstance().getRankLevel();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 200:
					try {
						entries = NetworkCenter.getInstance().getRankCoins();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 400:
					try {
						entries = NetworkCenter.getInstance()
								.getRankHappiness();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 300:
					try {
						entries = NetworkCenter.getInstance()
								.getRankPopulation();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				}
				handler.sendEmptyMessage(777);
			}
		}.start();
	}

	public final void loadRankHappiness() {
		final int category = 400;
		highlightRankCategory(category);
		this.rankType = 103;
		loadingDialog.show();
		new Thread() {
			public void run() {
				switch (category) {
				case 100:
					try {
						entries = NetworkCenter.getInstance().getRankLevel();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 200:
					try {
						entries = NetworkCenter.getInstance().getRankCoins();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 400:
					try {
						entries = NetworkCenter.getInstance()
								.getRankHappiness();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				case 300:
					try {
						entries = NetworkCenter.getInstance()
								.getRankPopulation();
					} catch (Exception e) {
						e.printStackTrace();
						entries = null;
						GameState.notifyBattleEnd();
					}
					break;
				}
				handler.sendEmptyMessage(777);
			}
		}.start();
	}

	// 100 level, 200 coins, 300 population, 400 happiness
	private void highlightRankCategory(int category) {
		// All four markers are hidden first, so at most one stays visible. A code outside 100 to
		// 400 leaves none shown.
		this.rankCoinsFocus.setVisibility(View.INVISIBLE);
		this.rankLevelFocus.setVisibility(View.INVISIBLE);
		this.rankPopulationFocus.setVisibility(View.INVISIBLE);
		this.rankHappinessFocus.setVisibility(View.INVISIBLE);
		switch (category) {
		case 100:
			this.rankLevelFocus.setVisibility(View.VISIBLE);
			break;
		case 200:
			this.rankCoinsFocus.setVisibility(View.VISIBLE);
			break;
		case 300:
			this.rankPopulationFocus.setVisibility(View.VISIBLE);
			break;
		case 400:
			this.rankHappinessFocus.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * rankType chooses how FriendListAdapter presents the entries. A null list clears the lists
	 * instead.
	 */
	private void showRankList() {
		if (entries != null) {
			FriendListAdapter adapter = new FriendListAdapter(getContext(),
					entries, this, this.rankType);
			rankList.setAdapter(adapter);
		} else {
			clearLists();
		}
	}
}
