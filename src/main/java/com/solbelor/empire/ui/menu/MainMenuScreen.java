/*
 * Builds the static heads-up layer drawn over the map, made of buttons, resource and avatar icons,
 * text labels and a scrolling drawer, and switches which parts show as the game moves between
 * home, edit, visit and view modes. init() must run first: it creates every sprite into static
 * fields, attaches an ActionTask to each tappable one, adds them to one Layer and hands that Layer
 * to UiManager. Taps arrive through onTouch(), which forwards them to UiManager. Frames arrive
 * through draw(), which also rewrites the currency and experience readouts while
 * GameState.gameMode is 1. The actions and the public show and hide methods all read and write
 * shared GameState fields and call one another, so one visibility rule is often applied in several
 * places. The home button's action fetches server status on a new thread and sets button
 * visibility from that thread.
 */
package com.solbelor.empire.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.ui.ImageSprite;
import com.solbelor.age.ui.Layer;
import com.solbelor.age.ui.ScrollItem;
import com.solbelor.age.ui.Sprite;
import com.solbelor.age.ui.TextSprite;
import com.solbelor.age.ui.ToggleSprite;
import com.solbelor.age.ui.TouchEvent;
import com.solbelor.age.ui.UiManager;
import com.solbelor.age.ui.callback.ActionTask;
import com.solbelor.age.ui.scroll.LabelPanel;
import com.solbelor.age.ui.scroll.ScrollPanel;
import com.solbelor.empire.audio.MusicManager;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.empire.creeps.EffectRenderer;
import com.solbelor.empire.model.InitMessages;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.player.PlayerData;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.rewards.RewardDispatcher;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.state.TextPaints;
import com.solbelor.empire.sync.BuildingChanges;
import com.solbelor.empire.terrain.TerrainRenderer;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.util.CanvasTransform;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.FloatingText;
import com.solbelor.empire.ui.game.building.BuildingInfoPanel;
import com.solbelor.empire.ui.game.building.BuildingInfoUpdater;
import com.solbelor.empire.ui.game.command.CommandPanel;
import com.solbelor.empire.ui.game.command.CommandSelector;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.MapEntity;
import com.solbelor.kps.EntryManager;
import com.solbelor.kps.ui.InstallDialog;

import java.util.HashMap;
import java.util.List;

public final class MainMenuScreen {

	/**
	 * Opens BuildingInfoPanel.dialog. It is shown on the home map and hidden in edit mode, in view
	 * mode, during visits and at the start of a tutorial.
	 */
	static ImageSprite shopButton;
	/**
	 * Every place here that shows it first checks GameState.missionsDisabled, so it only appears
	 * while missions are enabled.
	 */
	static ImageSprite missionButton;

	/**
	 * Created hidden. Only showRankButton() shows it, apart from the visit branch of
	 * setViewMode(), which toggles it only while PlayerData.rankLocked is false.
	 */
	private static ImageSprite rankButton;
	
	/**
	 * Quit button for the visit screen. showVisitButtons() shows it and showHomeButtons() hides
	 * it, and its action rebuilds the home map.
	 */
	private static ScrollItem homeButton;
	/**
	 * Stays null when GameState.liteMode is true, because it is only created outside lite mode.
	 * Every use here is guarded by the same check.
	 */
	static ScrollItem viewModeButton;
	private static ScrollItem friendsButton;
	private static ScrollItem leftArrowButton;
	private static ScrollItem rightArrowButton;
	
	private static ImageSprite medalsIcon;
	private static TextSprite medalsLabel;
	
	private static Sprite topPanel;
	private static ImageSprite goldIcon;
	private static ImageSprite energyIcon;
	private static ImageSprite crystalIcon;
	private static ImageSprite gemIcon;
	private static ImageSprite gemIcon2;
	
	private static ImageSprite heartIcon;
	private static ImageSprite heartIcon2;
	private static ImageSprite heartIcon3;
	
	private static TextSprite nameLabel;
	private static TextSprite levelLabel;
	private static TextSprite pointsLabel;

	private static int levelLabelX;
	private static int levelLabelY;
	
	/**
	 * Visit-screen bar whose fill and label are set by updateInfo().
	 */
	private static LabelPanel staminaBar;

	private static ImageSprite sideButtonTop;
	private static ImageSprite sideButtonMiddle;
	private static ImageSprite sideButtonBottom;

	/**
	 * Set by the middle side button after a rotate. applyPending() turns it into one
	 * BackKeyHelper.commitChanges() call and clears it.
	 */
	static boolean pendingFlag;
	
	/**
	 * Game mode saved by setViewMode(true) and restored by setViewMode(false). It starts at 1, so
	 * the setViewMode(false) call in init() sets GameState.gameMode to 1 outside lite mode.
	 */
	private static int savedMode = 1;

	private static int drawerSpeed = 10;

	/**
	 * Points at one of the four tabFlags arrays, each with exactly one true entry.
	 * selectTabState() sets it and callers read it at once. The arrays are shared, so writing into
	 * stateFlags would change every later selection.
	 */
	public static boolean[] stateFlags;

	/**
	 * Set true when the shop button opens BuildingInfoPanel.dialog, and set false by the edit-done
	 * button when it is pressed in mode 1.
	 */
	public static boolean shopOpenedFromButton = false;

	/**
	 * Must run once before any other method here, since every other method dereferences the
	 * sprites it creates. The scale is given to UiManager before any sprite is made. The blocks
	 * run in an order that matters: selectTabState() feeds the heart icons, and setViewMode(false)
	 * needs the drawer and play buttons to exist already. The tutorial check at the end then
	 * overrides what setViewMode() made visible.
	 */
	public static final void init() {
		UiManager.setScale(ScreenConfig.scaleX, ScreenConfig.scaleY);

		rootPanel = new Layer();

		{
			// Both play buttons use the same bitmap for the normal and pressed states. The first
			// one's action plays the click and opens a screen through
			// SyncErrorDialog.messageDialog.
			playButton = new ScrollItem(767f, 77f, ImageAssets.playButtonImage,
					ImageAssets.playButtonImage);
			
			fastPlayButton = new ScrollItem(767f, 165f, ImageAssets.fastPlayButtonImage,
					ImageAssets.fastPlayButtonImage);
			
			playButton.setAction(new ActionTask() {
				
				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.messageDialog.showTapjoyGems();
				}
			});

			fastPlayButton.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.installDialog.show();
				}
			});
			
			// With no entries counted, the fast-play button is hidden here. hidePlayButton() and
			// showPlayButton() skip it while the count stays at zero or below, so it stays hidden.
			if(EntryManager.count <= 0)
				fastPlayButton.setVisible(false);

			rootPanel.add(playButton);
			rootPanel.add(fastPlayButton);

			// Applies GameState.hasNewItems: when it is true, both play buttons are hidden right
			// after creation.
			showPlayButtons();
		}
		
		{
			// Starts at index 0, with the off image first in the bitmap array.
			toggleButton = new ToggleSprite(new Bitmap[] {
					ImageAssets.toggleOffImage, ImageAssets.toggleOnImage }, (byte) 0);
			
			toggleButton.setAction(new ActionTask() {
				
				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					// Index 0 sets the level back to 1. Any other index opens the storage box and
					// marks the toggle open.
					if(toggleButton.getIndex() == 0)
					{
						GameState.level = 1;
					}
					else
					{
						SyncErrorDialog.storageBoxDialog.show();
						
						// Marking it open lets closeStorageToggle() close it when edit mode ends.
						toggleButton.setOpen(true);
					}
				}
			});
			
			rootPanel.add(toggleButton);
		}

		{
			/** quit */
			homeButton = new ScrollItem(733f, 390f, ImageAssets.quitButtonImage,
					ImageAssets.quitButtonImage);
			// Returns from a visit to the home map. It sets mode 1, resizes the grid to
			// PlayerState.mapSize, loads the tiles from BackKeyHelper.homeCity and rebuilds the
			// terrain before the HUD switches over. goHome() runs this same action.
			homeButton.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					GameState.gameMode = 1;
					TileMap.setGridSize(PlayerState.mapSize);
					TileMap.setTiles(BackKeyHelper.homeCity);

					TerrainRenderer.rebuild();

					showHomeButtons();
					
					BuildingInfoUpdater.setActive(false);

					EffectRenderer.clear();

					FloatingText.show(ImageAssets.homeText);

					if (GameState.inTutorial) {
						MapScroller.startSubStages();
					}
					
					// Both flags are cleared before the fetch, so until the reply arrives
					// showPlayButtons() treats the state as having no new items.
					GameState.hasNewItems = false;
					GameState.isNetworkReady = false;
					
					// The status request runs off the calling thread. The install dialog is
					// rebuilt through GameState.handler.post, while showPlayButtons() and the
					// mission button visibility are set directly from this new thread.
					Thread thread = new Thread() {
						@Override
						public void run() {

							try {
								InitMessages result = NetworkCenter.getInstance()
										.getServerStatus();

								// Rewards are handed out before any flag is read. If result is
								// null, this line throws and the catch skips the rest of the
								// block.
								RewardDispatcher.distribute(result.rewards,
										BuildingFactory.context);
								// an offer was checked: the new-offer notice, once, over a list made anew
								if (EntryManager.checked) {
									// Cleared before posting, so a later fetch does not show the
									// notice again unless EntryManager.checked is set anew.
									EntryManager.checked = false;
									GameState.handler.post(new Runnable() {
										public void run() {
											SyncErrorDialog.installDialog = new InstallDialog(
													SyncErrorDialog.messageDialog.getContext(), EntryManager.loadEntries());
											SyncErrorDialog.messageDialog.showNewKps();
										}
									});
								}
								
								if(result.isNetworkReady)
								{
									GameState.isNetworkReady = true;
								}
								else
								{
									GameState.isNetworkReady = false;
								}
								
								// hasNewItems is set by either an event or a notice.
								// showPlayButtons() then hides both play buttons while it is true.
								if(result.hasNewItems || result.isNetworkReady)
								{
									// For example, a reply with hasNewItems false and
									// isNetworkReady true still sets this flag, so the
									// showPlayButtons() call below hides both play buttons.
									GameState.hasNewItems = true;
								}
								
								showPlayButtons();
								
								// Runs only on waves where wave % 3 is 2, such as 2, 5 and 8. The
								// ids from BuildingFactory.collectIds() are sent, and a non-null
								// reply list is marked as selected. A negative wave gives a
								// negative remainder and skips this.
								if (GameState.wave%3 == 2) {
									
									List<String> response = NetworkCenter.getInstance().requestSelected(BuildingFactory.collectIds());
									if (response != null)
										BuildingFactory.markSelected(response);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if(GameState.missionsDisabled)
							{
								missionButton.setVisible(false);
							}
							else
							{
								missionButton.setVisible(true);
							}
						}
					};
					
					thread.start();
				}
			});
			rootPanel.add(homeButton);
			// Hidden at start, because it is only needed during visits.
			homeButton.setVisible(false);
		}
		
		{
			/** option */
			friendsButton = new ScrollItem(733f, 309f, ImageAssets.optionButtonImage,
					ImageAssets.optionButtonImage);

			friendsButton.setAction(new ActionTask() {
				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.socialDialog.showTab(2);
				}
			});

			friendsButton.setVisible(false);
			rootPanel.add(friendsButton);
		}

		{
			leftArrowButton = new ScrollItem(10f, 304f, ImageAssets.leftButtonImage,
					ImageAssets.leftButtonImage);
			leftArrowButton.setAction(new ActionTask() {
				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					// Opens the wall dialog with PlayerData.id first and PlayerState.userId
					// second.
					SyncErrorDialog.wallMessageDialog.open(PlayerData.id, PlayerState.userId);
				}
			});
			leftArrowButton.setVisible(false);
			rootPanel.add(leftArrowButton);

			rightArrowButton = new ScrollItem(10f, 392f, ImageAssets.rightButtonImage,
					ImageAssets.rightButtonImage);
			rightArrowButton.setAction(new ActionTask() {
				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.giftDialog.show(PlayerData.id);
				}
			});
			rightArrowButton.setVisible(false);
			rootPanel.add(rightArrowButton);
		}

		{
			// Medals readout. Its text is set by updateInfo() and by showVisitButtons(), both from
			// PlayerData.medals.
			medalsIcon = new ImageSprite(ImageAssets.stageIconImage, 690f, 0f);
			medalsLabel = new TextSprite("", 695, 30, TextPaints.smallTextPaint);
			
			medalsIcon.setVisible(false);
			medalsLabel.setVisible(false);

			rootPanel.add(medalsIcon);
			rootPanel.add(medalsLabel);
		}

		if (!GameState.liteMode) {
			// Shown on the home map. Its action enters view mode outside the tutorial.
			viewModeButton = new ScrollItem(770f, 0f, ImageAssets.soundButtonImage,
					ImageAssets.soundButtonPressedImage);

			viewModeButton.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					if (!GameState.inTutorial) {
						// In the tutorial the view-mode button only plays the click and does not enter
						// view mode or pause the music. The top side button later resumes the
						// music.
						setViewMode(true);

						MusicManager.pause();
					}
				}

			});
			rootPanel.add(viewModeButton);
		}

		{

			// The four resource icons share the offset 5,5 in topPanel, so at most one is shown,
			// and showVisitButtons() picks it by PlayerData.avatarIndex. gemIcon2 sits at its own
			// offset and is not toggled by any method here.
			goldIcon = new ImageSprite(ImageAssets.goldIconImage);
			energyIcon = new ImageSprite(ImageAssets.energyIconImage);
			crystalIcon = new ImageSprite(ImageAssets.crystalIconImage);
			gemIcon = new ImageSprite(ImageAssets.gemIconImage);
			gemIcon2 = new ImageSprite(ImageAssets.gem2IconImage);
			
			heartIcon = new ImageSprite(ImageAssets.heartImage);
			heartIcon2 = new ImageSprite(ImageAssets.heartImage2);
			heartIcon3 = new ImageSprite(ImageAssets.heartImage3);

			nameLabel = new TextSprite("", 0, 0,
					TextPaints.labelPaint);
			
			levelLabel = new TextSprite("", 0, 0,
					TextPaints.smallTextPaint);
			pointsLabel = new TextSprite("", 0, 0,
					TextPaints.smallTextPaint);
			
			topPanel = new Sprite(ImageAssets.topPanelImage);
			
			topPanel.addChild(goldIcon, 5f, 5f);
			topPanel.addChild(energyIcon, 5f, 5f);
			topPanel.addChild(crystalIcon, 5f, 5f);
			topPanel.addChild(gemIcon, 5f, 5f);
			topPanel.addChild(gemIcon2, 72f, 48f);
			
			topPanel.addChild(heartIcon, 264f, 5f);
			topPanel.addChild(heartIcon2, 264f, 5f);
			topPanel.addChild(heartIcon3, 264f, 5f);
			
			// Only the first three flags are read for hearts, so a heart index of 3 leaves all
			// three hidden. For example, index 1 shows only heartIcon2.
			selectTabState(BackKeyHelper.getHeartIndex());
			
			heartIcon.setVisible(stateFlags[0]);
			heartIcon2.setVisible(stateFlags[1]);
			heartIcon3.setVisible(stateFlags[2]);
			
			topPanel.addChild(nameLabel, 100f, 10f);
			topPanel.addChild(levelLabel, 90f, 63f);
			topPanel.addChild(pointsLabel, 200f, 65f);

			topPanel.setVisible(false);

			rootPanel.add(topPanel);
			
			// Scaled once here. For example, a scaleX of 1.5 gives 129, and a scaleY of 1.5 gives
			// 94 after truncation.
			levelLabelX = (int) (86f * ScreenConfig.scaleX);
			levelLabelY = (int) (63f * ScreenConfig.scaleY);
		}
		
		{
			// Visit-screen stamina bar at 344,426, hidden until showVisitButtons() runs.
			staminaBar = new LabelPanel(344, 426);
			
			staminaBar.setBar(ImageAssets.messageBoxBarImage, ImageAssets.messageBoxFillImage, 30,
					11);
			staminaBar.setIcon(ImageAssets.messageBoxIconImage);
			staminaBar.setLabel("", 25, TextPaints.smallTextPaint);
			staminaBar.setVisible(false);
			
			rootPanel.add(staminaBar);
		}

		{
			// Shown by enterEditMode() and setPauseMode(true). Its action ends edit mode or, on
			// the home map, closes the building info panel.
			editDoneButton = new ScrollItem(730f, 380f, ImageAssets.pauseButtonImage,
					ImageAssets.pauseButtonPressedImage);
			editDoneButton.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					// mode 2 is edit mode, mode 1 the home map
					if (GameState.gameMode == 2) {
						GameState.gameMode = 1;
						
						drawer.setVisible(true);
						shopButton.setVisible(true);
						
						if (!GameState.missionsDisabled)
						{
							missionButton.setVisible(true);
						}
						
						if (!GameState.liteMode)
						{
							viewModeButton.setVisible(true);
						}
						
						hideEditButtons();

						showPlayButtons();
						
						// This must run before TileMap.clearRegistry() below, because it reads the
						// registry and BuildingChanges to build the upload.
						submitNetworkData();
						
						closeStorageToggle();
						
						TileMap.clearRegistry();
						CommandSelector.reset();
						
						// A drag left in progress is cancelled before the walker tiles are
						// refreshed.
						if (TileMap.getDragged() != null) {
							TileMap.cancelDrag();
						}

						CreepSpawner.refreshWalkerTiles();

						EffectRenderer.clear();

					} else if (GameState.gameMode == 1) {

						shopOpenedFromButton = false;
						BuildingInfoPanel.close();

						BuildingInfoUpdater.setActive(false);

					}

					// Runs after either branch, and also when the button is pressed in any other
					// mode.
					TaskManager.checkProgress();
				}
			});

			rootPanel.add(editDoneButton);

			hideEditButtons();
		}

		{
			// Home currency bar. draw() rewrites its labels on each frame in mode 1.
			currencyBar = new Sprite(ImageAssets.wheelMenuImage);
			currencyBar.setPosition(58f, 0f);

			cashLabel = new TextSprite("", 0, 0, TextPaints.smallTextPaint);
			coinLabel = new TextSprite("", 0, 0, TextPaints.smallTextPaint);
			diamondLabel = new TextSprite("", 0, 0, TextPaints.smallTextPaint);

			// The three currency icons reuse the heart bitmaps and share the offset 610,4.
			// refreshCurrencyIcons() shows at most one, and an index of 3 shows none.
			cashIcon = new ImageSprite(ImageAssets.heartImage);
			coinIcon = new ImageSprite(ImageAssets.heartImage2);
			diamondIcon = new ImageSprite(ImageAssets.heartImage3);
			
			currencyBar.addChild(cashLabel, 57f, 12f);
			currencyBar.addChild(coinLabel, 234f, 12f);
			currencyBar.addChild(diamondLabel, 515f, 12f);
			
			currencyBar.addChild(cashIcon, 610f, 4f);
			currencyBar.addChild(coinIcon, 610f, 4f);
			currencyBar.addChild(diamondIcon, 610f, 4f);

			rootPanel.add(currencyBar);
		}

		{
			// All four avatar icons sit at 0,0. updateAvatar() shows the one matching
			// PlayerState.avatarIndex and stores it in avatarIcon.
			avatarIcon1 = new ImageSprite(ImageAssets.tabImages[0], 0f, 0f);
			avatarIcon2 = new ImageSprite(ImageAssets.tabImages[1], 0f, 0f);
			avatarIcon3 = new ImageSprite(ImageAssets.tabImages[2], 0f, 0f);
			avatarIcon4 = new ImageSprite(ImageAssets.tabImages[3], 0f, 0f);

			// Each currency icon opens the coin dialog without playing the click sound.
			cashIcon.setAction(new ActionTask() {

				@Override
				public void execute() {
					SyncErrorDialog.buyCoinDialog.show();
				}
			});

			coinIcon.setAction(new ActionTask() {

				@Override
				public void execute() {
					SyncErrorDialog.buyCoinDialog.show();
				}
			});

			diamondIcon.setAction(new ActionTask() {

				@Override
				public void execute() {
					SyncErrorDialog.buyCoinDialog.show();
				}
			});

			avatarIcon1.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					// The profile dialog opens on the home map, or during the tutorial only when
					// MapScroller.mode is 3.
					if (!GameState.inTutorial || MapScroller.mode == 3)
						SyncErrorDialog.profileDialog.show();
				}
			});

			avatarIcon2.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					if (!GameState.inTutorial || MapScroller.mode == 3)
						SyncErrorDialog.profileDialog.show();
				}
			});

			avatarIcon3.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					if (!GameState.inTutorial || MapScroller.mode == 3)
						SyncErrorDialog.profileDialog.show();
				}
			});

			avatarIcon4.setAction(new ActionTask() {

				@Override
				public void execute() {

					SoundManager.play(SoundManager.clickSound);
					
					if (!GameState.inTutorial || MapScroller.mode == 3)
						SyncErrorDialog.profileDialog.show();
				}
			});

			rootPanel.add(avatarIcon1);
			rootPanel.add(avatarIcon2);
			rootPanel.add(avatarIcon3);
			rootPanel.add(avatarIcon4);
		}
		
		{
			// Experience panel, whose bar has no background image. draw() sets its progress on
			// each frame in mode 1.
			infoPanel = new LabelPanel(380, 0);
			
			infoPanel.setBar(null, ImageAssets.infoBarImage, 25, 8);
			infoPanel.setIcon(ImageAssets.infoIconImage);
			infoPanel.setLabel("", 16, TextPaints.smallTextPaint);
			infoPanel.setText("", TextPaints.smallTextPaint);
			
			rootPanel.add(infoPanel);
			
			// Two-digit label position, scaled once. For example, a scale of 1.5 gives 588 and 18.
			infoX = (int) (392f * ScreenConfig.scaleX);
			infoY = (int) (12f * ScreenConfig.scaleY);
		}
			
		{
			drawer = new ScrollPanel(ImageAssets.scrollPanelTopImage, ImageAssets.scrollPanelBodyImage,
					ImageAssets.scrollPanelBottomImage);
			// The scroll speed scales with screen height. For example, drawerSpeed 10 at scaleY 1.5
			// gives 15.
			drawer.setSpeed((int) (drawerSpeed * ScreenConfig.scaleY));
			// Tapping the drawer itself does nothing.
			drawer.setAction(new ActionTask() {

				@Override
				public void execute() {
				}

			});

			// Drawer items show in the order they are added at the end of this block. Each item
			// that opens a dialog calls drawer.resetHeader() afterwards, and the edit item gets
			// the same call through enterEditMode().
			ScrollItem social = new ScrollItem(ImageAssets.monsterImage,
					ImageAssets.monsterPressedImage);
			social.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.socialDialog.show();
					
					drawer.resetHeader();
				}

			});

			ScrollItem edit = new ScrollItem(ImageAssets.battleImage,
					ImageAssets.battlePressedImage);
			edit.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					// Sets mode 2 and resets the level to 1. BuildingChanges.begin() pairs with
					// the BuildingChanges.clear() at the end of submitNetworkData(), which the
					// edit-done button calls.
					GameState.gameMode = 2;

					GameState.level = 1;
					
					BuildingChanges.begin();
					
					enterEditMode();
					
					if(!GameState.liteMode)
					{
						viewModeButton.setVisible(false);
					}
					
					FloatingText.show(ImageAssets.editModeText);
				}
			});

			ScrollItem expand = new ScrollItem(ImageAssets.techImage,
					ImageAssets.techPressedImage);
			expand.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.cardExpandDialog.show();

					drawer.resetHeader();
				}
			});

			ScrollItem shop = new ScrollItem(ImageAssets.storeImage,
					ImageAssets.storePressedImage);
			shop.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					// The coin shop opens only from castle level 42. Below that, the gem shop is
					// shown.
					if(PlayerState.castleLevel < 42)
					{
						SyncErrorDialog.payDialog.show();
					}
					else
					{
						SyncErrorDialog.buyCoinDialog.show();
					}
					drawer.resetHeader();
				}
			});

			ScrollItem settings = new ScrollItem(ImageAssets.charmImage,
					ImageAssets.charmPressedImage);
			settings.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					SyncErrorDialog.settingsDialog.show();

					drawer.resetHeader();
				}
			});

			ScrollItem rank = new ScrollItem(ImageAssets.rankImage,
					ImageAssets.rankPressedImage);
			rank.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					// Sends message 5 only when a handler is set. Otherwise nothing is sent.
					if (GameState.handler != null) {
						GameState.handler.sendEmptyMessage(5);
					}

					drawer.resetHeader();
				}
			});

			drawer.addItem(social);
			drawer.addItem(edit);
			drawer.addItem(expand);
			drawer.addItem(shop);
			drawer.addItem(settings);
			drawer.addItem(rank);

			rootPanel.add(drawer);
		}

		{
			// Sets shopOpenedFromButton before the dialog is shown, so the flag is already true
			// when the dialog opens.
			shopButton = new ImageSprite(ImageAssets.shopImage, 10f, 395f);

			shopButton.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					shopOpenedFromButton = true;
					
					BuildingInfoPanel.dialog.show();
				}
			});

			rootPanel.add(shopButton);
		}

		{
			missionButton = new ImageSprite(ImageAssets.missionImage, 25f, 80f);
			missionButton.setAction(new ActionTask() {

				@Override
				public void execute() {
					SoundManager.play(SoundManager.clickSound);
					SyncErrorDialog.taskDialog.show();
				}
			});

			rootPanel.add(missionButton);
			
			// Follows the mission setting here, but the tutorial check at the end of init() may
			// hide it again.
			if(GameState.missionsDisabled)
			{
				missionButton.setVisible(false);
			}
			else
			{
				missionButton.setVisible(true);
			}
		}
		
		{
			rankButton = new ImageSprite(ImageAssets.rankButtonImage, 10f, 214f);
			rankButton.setAction(new ActionTask() {

				@Override
				public void execute() {
					SoundManager.play(SoundManager.clickSound);
					
					// The daily reward limit is checked before the friend requests. Once the limit is
					// reached, a network sync is requested whatever the request count.
					if(PlayerState.dailyCount >= GameState.rewardLimit)
					{
						GameState.notifyNetworkSync();
					}
					else if(GameState.friendRequestsSent <= 0)
					{
						SyncErrorDialog.buyCoinDialog.openPage(PlayerData.shopPage);
					}
					else
					{
						GameState.notifyPurchase();
					}
				}
			});

			rootPanel.add(rankButton);
			
			// Hidden until showRankButton() or the visit branch of setViewMode() shows it.
			rankButton.setVisible(false);
		}
		
		if (!GameState.liteMode) {
			// View-mode controls, created only outside lite mode. The top one leaves view mode,
			// the middle one rotates the canvas and the bottom one requests a screenshot.
			sideButtonTop = new ImageSprite(ImageAssets.sideTopImage, 25f, 0f);
			sideButtonMiddle = new ImageSprite(ImageAssets.sideMiddleImage, 634f, 0f);
			sideButtonBottom = new ImageSprite(ImageAssets.sideBottomImage, 736f, 0f);

			sideButtonTop.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
					
					// setViewMode(false) restores the mode and resets CanvasTransform before
					// applyPending() commits a pending rotate. The music resumes last.
					setViewMode(false);
					applyPending();

					MusicManager.resume();
				}

			});

			sideButtonMiddle.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					SoundManager.play(SoundManager.clickSound);
	
					// Marks the rotation as pending, so leaving view mode through the top button
					// commits it.
					pendingFlag = true;
					
					CanvasTransform.rotate();
				}

			});

			sideButtonBottom.setAction(new ActionTask() {

				@Override
				public void execute() {
					
					// Unlike the other buttons, this one plays the back sound, and only after the
					// screenshot request.
					CanvasTransform.requestScreenshot();
					
					SoundManager.play(SoundManager.back);
				}
			});

			rootPanel.add(sideButtonTop);
			rootPanel.add(sideButtonMiddle);
			rootPanel.add(sideButtonBottom);

			// Starts outside view mode. With savedMode still 1, this sets GameState.gameMode to 1,
			// resets the canvas transform and runs the home branch, which shows the drawer, shop
			// button and play buttons.
			setViewMode(false);
		}

		// Set only after every sprite has been added to rootPanel.
		UiManager.setRoot(rootPanel);

		// The tutorial starts with the scroll panel, shop and mission buttons hidden, whatever the
		// mission setting.
		if (GameState.inTutorial) {
			drawer.setVisible(false);
			shopButton.setVisible(false);
			missionButton.setVisible(false);
		} else {
			drawer.setVisible(true);

			shopButton.setVisible(true);
			
			if (!GameState.missionsDisabled)
			{
				missionButton.setVisible(true);
			}
			else
			{
				missionButton.setVisible(false);
			}
		}
		
		// For example, a scaleX of 1.5 gives 187 pixels, the width that showVisitButtons() fits
		// the name into.
		nameWidth = (int) (125f * ScreenConfig.scaleX);
	}

	/**
	 * Refreshes the avatar, the medals and stamina readouts and the currency icon. updateAvatar()
	 * runs first, so avatarIcon is set.
	 */
	public static final void refresh() {
		
		updateAvatar();
		
		updateInfo();
		
		refreshCurrencyIcons();
	}

	public static final void hideGiftButton() {
		
		rightArrowButton.setVisible(false);
	}

	/**
	 * Draws UiManager's tree first, then CommandPanel, BuildingInfoPanel and FloatingText on top
	 * in that order. The label and panel updates below run after UiManager.draw() in the same
	 * call.
	 */
	public static final void draw(Canvas canvas) {
		UiManager.draw(canvas);
		
		// In mode 1, the currency labels and the experience bar are rewritten on every frame. In
		// all other modes, the currency bar, avatar icon and info panel are hidden.
		if(GameState.gameMode == 1)
		{
			cashLabel.setText(GameState.priceFormat.format(PlayerState.cash));
			coinLabel.setText(GameState.priceFormat.format(PlayerState.coins));
			diamondLabel.setText(GameState.priceFormat.format(PlayerState.gems));
			
			// The bar target is the next level's threshold, or the current level's at max level.
			// For example, PlayerState.level 4 uses experienceThresholds[5] and shows "5" as the
			// level text.
			int total = BackKeyHelper.isMaxLevel() ? GameData.experienceThresholds[PlayerState.level] : GameData.experienceThresholds[PlayerState.level + 1];
			
			infoPanel.setProgress(total, PlayerState.experience, String.valueOf(PlayerState.level + 1), GameState.priceFormat.format(PlayerState.experience));
			
			// two-digit levels need the label shifted
			if(PlayerState.level >= 9)
			{
				infoPanel.setLabelPosition(infoX, infoY);
			}
			
			currencyBar.setVisible(true);
			avatarIcon.setVisible(true);
			infoPanel.setVisible(true);
		}
		else
		{
			currencyBar.setVisible(false);
			avatarIcon.setVisible(false);
			infoPanel.setVisible(false);
		}
		
		CommandPanel.draw(canvas);
		
		BuildingInfoPanel.draw(canvas);
		
		FloatingText.draw(canvas);
	}

	private static Layer rootPanel;

	static ToggleSprite toggleButton;

	private static ScrollItem editDoneButton;

	private static ScrollItem playButton;
	private static ScrollItem fastPlayButton;

	static ScrollPanel drawer;

	private static Sprite currencyBar;

	private static LabelPanel infoPanel;
	private static TextSprite cashLabel;
	private static TextSprite coinLabel;
	private static TextSprite diamondLabel;

	private static ImageSprite cashIcon;
	private static ImageSprite coinIcon;
	private static ImageSprite diamondIcon;

	private static ImageSprite avatarIcon;

	private static ImageSprite avatarIcon1;
	private static ImageSprite avatarIcon2;
	private static ImageSprite avatarIcon3;
	private static ImageSprite avatarIcon4;

	private static int infoX;
	private static int infoY;
	
	public static int nameWidth = 0;
	
	private static boolean[] tabFlagsA = new boolean[] { true, false, false,
			false };
	private static boolean[] tabFlagsB = new boolean[] { false, true, false,
			false };
	private static boolean[] tabFlagsC = new boolean[] { false, false, true,
			false };
	private static boolean[] tabFlagsD = new boolean[] { false, false, false,
			true };

	/**
	 * Maps 0 to 3 onto the one-hot arrays. Any other value leaves stateFlags as it was, which is
	 * null if no valid value has come before.
	 */
	private static void selectTabState(int state) {
		switch (state) {
		case 0:

			stateFlags = tabFlagsA;

			break;
		case 1:

			stateFlags = tabFlagsB;

			break;

		case 2:

			stateFlags = tabFlagsC;

			break;

		case 3:

			stateFlags = tabFlagsD;

			break;
		}
	}

	/**
	 * Only three flags are read, so a currency index of 3 hides every currency icon.
	 */
	public static void refreshCurrencyIcons() {
		selectTabState(BackKeyHelper.getCurrencyIndex());
		
		cashIcon.setVisible(stateFlags[0]);
		coinIcon.setVisible(stateFlags[1]);
		diamondIcon.setVisible(stateFlags[2]);
	}

	/**
	 * An avatar index outside 0 to 3 keeps the previous stateFlags, so the icons follow whatever
	 * selection came last.
	 */
	public static void updateAvatar() {

		selectTabState(PlayerState.avatarIndex);

		avatarIcon1.setVisible(stateFlags[0]);
		avatarIcon2.setVisible(stateFlags[1]);
		avatarIcon3.setVisible(stateFlags[2]);
		avatarIcon4.setVisible(stateFlags[3]);

		// If none of the first three flags is set, avatarIcon4 is used. draw(), showVisitButtons() and
		// showHomeButtons() all use avatarIcon, so this must have run at least once before them.
		if (stateFlags[0]) {
			avatarIcon = avatarIcon1;
		} else if (stateFlags[1]) {
			avatarIcon = avatarIcon2;
		} else if (stateFlags[2]) {
			avatarIcon = avatarIcon3;
		} else {
			avatarIcon = avatarIcon4;
		}
	}

	public static void hideRankButton() {
		rankButton.setVisible(false);
	}
	
	public static void showRankButton() {
		rankButton.setVisible(true);
		// The count is zeroed whenever the rank button is shown. Unless the daily limit is reached,
		// the next press opens the coin shop instead of a purchase.
		GameState.friendRequestsSent = 0;
	}
	
	public static void goHome() {
		// This runs the home button's action as if it had been tapped, including the background
		// status fetch.
		homeButton.performClick();
	}
	
	/**
	 * Sets the medals text and the stamina bar, whose maximum is 20.
	 */
	public static void updateInfo() {
		
		medalsLabel.setText(new StringBuilder().append(PlayerData.medals).toString());
		
		if(PlayerState.stamina < 5.0)
		{
			// Below 5, the whole part becomes the label and the fraction is scaled to twentieths
			// for the fill. For example, 2.5 gives the label "2" and a fill of 10 out of 20.
			int front = (int) PlayerState.stamina;
			int back = (int) ((PlayerState.stamina - front) * 20.0);
			
			staminaBar.setProgress(20, back, new StringBuilder().append(front).toString(), null);
		}
		else
		{
			// At 5 or more, the bar is full and the label is "4".
			staminaBar.setProgress(20, 20, "4", null);
		}
	}

	/**
	 * Commits at most once per pending rotate. Calling it again without a new rotate does nothing.
	 */
	public static void applyPending() {
		if (pendingFlag) {
			BackKeyHelper.commitChanges();
			
			pendingFlag = false;
		}
	}

	/**
	 * True enters view mode and false leaves it. Calls must alternate, because a second true in a
	 * row saves 4 or 5 as savedMode. The side buttons show only in view mode, and the view-mode
	 * button only outside it.
	 */
	public static void setViewMode(boolean b) {
		
		if(!GameState.liteMode)
		{
			viewModeButton.setVisible(!b);
		}
		
		sideButtonTop.setVisible(b);
		sideButtonMiddle.setVisible(b);
		sideButtonBottom.setVisible(b);

		// while active, mode 3 becomes 5 and every other mode becomes 4
		if (b) {
			savedMode = GameState.gameMode;

			// For example, entering from mode 3 saves 3 and sets 5, and entering from mode 1 saves
			// 1 and sets 4.
			if (GameState.gameMode == 3) {
				GameState.gameMode = 5;
			} else {
				GameState.gameMode = 4;
			}
		} else {
			
			// CanvasTransform.reset() runs only on the way out. Any rotate done through the side
			// buttons therefore lasts until view mode is turned off.
			GameState.gameMode = savedMode;
			
			CanvasTransform.reset();
		}

		// The check uses the mode after the switch. Entering from 3 (now 5) and leaving back to 3
		// both take the visit branch, while modes 1 and 2 become 4 and take the home branch.
		if (GameState.gameMode == 3
				|| GameState.gameMode == 5) {
			
			homeButton.setVisible(!b);
			
			friendsButton.setVisible(!b);
			
			leftArrowButton.setVisible(!b);
			// The right arrow is touched only when PlayerData.friendState is not 0, and keeps its
			// state otherwise.
			if(PlayerData.friendState != 0)
			{
				rightArrowButton.setVisible(!b);
			}
			
			medalsIcon.setVisible(!b);
			medalsLabel.setVisible(!b);

			topPanel.setVisible(!b);
			
			staminaBar.setVisible(!b);

			if(!PlayerData.rankLocked)
			{
				rankButton.setVisible(!b);
			}
			
		} 
		else 
		{
			// Home branch: the play buttons, drawer and shop button hide on entry and come back on
			// exit.
			if (b)
			{
				hidePlayButton();
			}
			else
			{
				showPlayButtons();
			}
			
			drawer.setVisible(!b);
			
			shopButton.setVisible(!b);
			
			// On exit, the mission button follows the mission setting. On entry, it is hidden.
			if(!b)
			{
				if(GameState.missionsDisabled)
				{
					missionButton.setVisible(b);
				}
				else
				{
					missionButton.setVisible(!b);
				}
				
			}
			else
			{
				 missionButton.setVisible(!b);
			}
		}
	}

	/**
	 * While GameState.hasNewItems is true, both play buttons are hidden. Otherwise the play button
	 * is shown, and the fast-play one too when entries exist.
	 */
	public static void showPlayButtons() {
		if (GameState.hasNewItems) {
			hidePlayButton();
		} else {
			playButton.setVisible(true);
			
			showPlayButton();
		}
	}

	/**
	 * Acts only when the toggle is marked open, and clears the mark after closing it.
	 */
	public static void closeStorageToggle() {
		if (toggleButton.isOpen()) {
			toggleButton.close();
			toggleButton.setOpen(false);
		}
	}

	/**
	 * True shows the edit-done button and hides the drawer, shop, mission and view-mode buttons.
	 * False reverses this but keeps the mission button hidden while missions are disabled.
	 */
	public static void setPauseMode(boolean b) {
		
		editDoneButton.setVisible(b);
		
		if(!GameState.liteMode)
		{
			viewModeButton.setVisible(!b);
		}
		
		drawer.setVisible(!b);
		
		shopButton.setVisible(!b);

		if (b) {
			missionButton.setVisible(!b);
		} else {
			if(GameState.missionsDisabled)
			{
				missionButton.setVisible(b);
			}
			else
			{
				missionButton.setVisible(!b);
			}
		}
	}
	
	/**
	 * Sends the key names, the entity list and the new buildings through
	 * NetworkCenter.uploadChanges(), then clears BuildingChanges whether or not anything was sent.
	 */
	public static void submitNetworkData() {
		
		List<String> list = TileMap.getKeyNames();
		HashMap<String, MapEntity> map = TileMap.getRegistry();
		
		// Each key name found in the registry is removed from the registry before the object list
		// is read.
		for (String id : list) {
			if (map.get(id) != null)
				map.remove(id);
		}
		
		List<MapEntity> changeds = TileMap.getObjectList();
		
		// For example, key names a, b and c with b in removedBuildings leave a and c. indexOf
		// returns an int, so the remove-by-index overload runs and only the first match is
		// removed.
		for (String key : BuildingChanges.removedBuildings.keySet()) {
			if (list.indexOf(key) != -1)
				list.remove(list.indexOf(key));
		}
		
		try {
			
			// Nothing is sent when the entity list, the key list and the new buildings are all
			// empty.
			if (changeds.size()>0 || list.size()>0 || BuildingChanges.newBuildings.size()>0) {
				
				NetworkCenter.getInstance().uploadChanges(
						BackKeyHelper.serializeBuildings(BuildingChanges.newBuildings), 
						BackKeyHelper.serializeEntities(changeds),
						list);
			}
			
		} catch (Exception e) {
			// If the upload throws, notifyRequestFailed is called. The changes are still cleared below
			// either way, so they are not resent on the next call.
			GameState.notifyRequestFailed();
			e.printStackTrace();
		}
		

		BuildingChanges.clear();
	}

	public static void hideEditButtons() {
		
		toggleButton.setVisible(false);
		
		editDoneButton.setVisible(false);
		
		toggleButton.setVisible(false);
	}
	
	/**
	 * Shows the edit controls and hides the drawer, shop, mission and play buttons. The view-mode
	 * button is hidden by the edit item's action instead.
	 */
	public static void enterEditMode() {
		
		toggleButton.setVisible(true);
		
		editDoneButton.setVisible(true);

		drawer.resetHeader();
		drawer.setVisible(false);
		
		shopButton.setVisible(false);
		missionButton.setVisible(false);
		
		hidePlayButton();
	}

	/**
	 * Coordinates are truncated to whole pixels before the event is rebuilt. The method returns
	 * whatever UiManager.onTouch() returns.
	 */
	public static boolean onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		return UiManager.onTouch(new TouchEvent(event.getAction(), x, y));
	}

	/**
	 * Switches the HUD to the visit layout. The home panels are hidden, and the quit button,
	 * arrows, medals, top panel and stamina bar are shown, with topPanel filled from PlayerData.
	 */
	public static void showVisitButtons() {
		
		drawer.setVisible(false);
		
		currencyBar.setVisible(false);
		avatarIcon.setVisible(false);
		infoPanel.setVisible(false);
		
		shopButton.setVisible(false);
		missionButton.setVisible(false);
		
		homeButton.setVisible(true);
		
		if(GameState.inTutorial)
		{
			friendsButton.setVisible(false);
		}
		else
		{
			friendsButton.setVisible(true);
		}
		
		leftArrowButton.setVisible(true);
		rightArrowButton.setVisible(PlayerData.friendState != 0);

		medalsIcon.setVisible(true);
		medalsLabel.setVisible(true);

		topPanel.setVisible(true);
		staminaBar.setVisible(true);
		
		// The resource icon is picked by PlayerData.avatarIndex, while the hearts use
		// BackKeyHelper.getHeartIndex(). stateFlags is reselected between the two reads.
		selectTabState(PlayerData.avatarIndex);

		goldIcon.setVisible(stateFlags[0]);
		energyIcon.setVisible(stateFlags[1]);
		crystalIcon.setVisible(stateFlags[2]);
		gemIcon.setVisible(stateFlags[3]);

		selectTabState(BackKeyHelper.getHeartIndex());
		heartIcon.setVisible(stateFlags[0]);
		heartIcon2.setVisible(stateFlags[1]);
		heartIcon3.setVisible(stateFlags[2]);
		
		// The name is fitted into nameWidth, the scaled width set at the end of init().
		nameLabel.setText(BackKeyHelper.fitText(PlayerData.name, TextPaints.labelPaint, nameWidth));
		levelLabel.setText(new StringBuilder().append(PlayerData.level + 1).toString());
		
		// A stored level of 9 or more shows as 10 or higher. That is two digits, so the label is
		// moved to the scaled two-digit position, the same rule used for the info panel in draw().
		if(PlayerData.level >= 9)
		{
			levelLabel.setPosition(levelLabelX, levelLabelY);
		}
		
		pointsLabel.setText(new StringBuilder().append(PlayerData.points).toString());
		medalsLabel.setText(new StringBuilder().append(PlayerData.medals).toString());
		
		rightArrowButton.setVisible(PlayerData.friendState == 0 ? false : true);
	}

	/**
	 * Reverse of showVisitButtons(): the home panels come back, and the visit controls and the
	 * rank button are hidden whatever PlayerData.rankLocked holds.
	 */
	public static void showHomeButtons() {
		
		drawer.setVisible(true);
		
		currencyBar.setVisible(true);
		avatarIcon.setVisible(true);
		infoPanel.setVisible(true);
		
		shopButton.setVisible(true);
		
		if(!GameState.missionsDisabled)
		{
			missionButton.setVisible(true);
		}
		else
		{
			missionButton.setVisible(false);
		}
		
		homeButton.setVisible(false);
		friendsButton.setVisible(false);
		
		leftArrowButton.setVisible(false);
		rightArrowButton.setVisible(false);

		medalsIcon.setVisible(false);
		medalsLabel.setVisible(false);

		topPanel.setVisible(false);

		staminaBar.setVisible(false);

		rankButton.setVisible(false);
	}

	public static void showDrawer() {
		
		drawer.setVisible(true);
	}

	public static void noop() {
		
	}
	
	/**
	 * During the tutorial, the mission button is left as it is.
	 */
	public static void updateMissionButton() {
		if(!GameState.inTutorial)
		{
			if(GameState.missionsDisabled)
			{
				missionButton.setVisible(false);
			}
			else
			{
				missionButton.setVisible(true);
			}
		}
	}
	
	/**
	 * The fast-play button is skipped when the count is zero or below, because init() already hid
	 * it.
	 */
	public static void hidePlayButton() {
		playButton.setVisible(false);
		
		if(EntryManager.count > 0) 
			fastPlayButton.setVisible(false);
	}
	
	
	/**
	 * Touches only the fast-play button. showPlayButtons() handles the main one.
	 */
	public static void showPlayButton() {
		if(EntryManager.count > 0) 
			fastPlayButton.setVisible(true);
	}

}
