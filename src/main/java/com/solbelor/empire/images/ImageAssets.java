/*
 * Reads the packed image index and data into ImageUtil, then fills static fields in four groups
 * (paints, map, HUD, dialogs). After that it builds the city bitmaps, the art tables Kind1Art to
 * Kind5Art and TechArt, the catalog and the walkers' animations. Order matters: loadArt reads
 * CityBitmaps and sizes the road pieces from groundTile, so loadMap and CityBitmaps.loadBitmaps
 * must come first. Every field is static and shared, and a second successful call overwrites them
 * all.
 */
package com.solbelor.empire.images;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solbelor.age.animation.AnimFrame;
import com.solbelor.age.animation.FrameUtils;
import com.solbelor.age.animation.AnimationPlayer;
import com.solbelor.age.animation.FrameSequence;
import com.solbelor.empire.balance.BuildingData;
import com.solbelor.empire.building.art.Kind1Art;
import com.solbelor.empire.building.art.Kind2Art;
import com.solbelor.empire.building.art.Kind3Art;
import com.solbelor.empire.building.art.Kind4Art;
import com.solbelor.empire.building.art.Kind5Art;
import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.tech.art.TechArt;
import com.solbelor.empire.ui.catalog.Catalog;
import com.solbelor.imageConvert.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static holder for the game's own images, paints and texts. loadAssets opens the packed images
 * (assets PACK_INDEX and PACK_DATA, made by imageConvert), loads these fields, the city bitmaps and
 * the art tables, then builds the catalog and the walkers' frames. Every image name below is a
 * name in the pack (arrays are name_0 to name_(n-1)); the road pieces and the goods' icons are
 * drawn here.
 */
public final class ImageAssets
{
    /**
     * Parsed first, by ImageUtil.initTagMap, so that names can be looked up in the data that
     * follows.
     */
    public static final String PACK_INDEX = "images.idx";
    /**
     * Read whole into memory by readAll, then handed to ImageUtil as its image stream.
     */
    public static final String PACK_DATA = "images.dat";

    // Frame counts of the animated city images (CityBitmaps)
    public static int fountainFrameCount = 4;
    public static int windmillFrameCount = 4;
    public static int christmasTreeFrameCount = 3;

    public static String errorText = "";
    public static String homeText = "Home";
    public static String editModeText = "Edit mode";

    public static Paint backgroundPaint = new Paint();
    public static Paint constructionPaint = new Paint();
    public static Paint blockedPaint = new Paint();
    public static Paint highlightPaint = new Paint();
    public static Paint plainPaint = new Paint();

    // Map
    public static Bitmap groundTile, mapArrow, screenArrow, panelArrow, selectedMark;
    /**
     * Built from the four working_frames images with createUniformFrames, as the animated building
     * rows are (there with 3).
     */
    public static AnimFrame[] workingFrames;
    /**
     * Four images each, one set per suffix 0 to 3, all loaded in loadMap from creep_walk0,
     * creep_attack0, creep_turn0 and so on.
     */
    public static Bitmap[] creepWalk0, creepWalk1, creepWalk2, creepWalk3;
    public static Bitmap[] creepAttack0, creepAttack1, creepAttack2, creepAttack3;
    public static Bitmap[] creepTurn0, creepTurn1, creepTurn2, creepTurn3;

    // HUD
    public static Bitmap[] menuButtonFrames, modeButtonFrames, skillButtonFrames, tabImages;
    public static Bitmap playButtonImage, fastPlayButtonImage, toggleOffImage, toggleOnImage,
            quitButtonImage, optionButtonImage, leftButtonImage, rightButtonImage,
            stageIconImage, soundButtonImage, soundButtonPressedImage, goldIconImage,
            energyIconImage, crystalIconImage, gemIconImage, gem2IconImage, heartImage,
            heartImage2, heartImage3, topPanelImage, messageBoxBarImage, messageBoxFillImage,
            messageBoxIconImage, pauseButtonImage, pauseButtonPressedImage, wheelMenuImage,
            infoBarImage, infoIconImage, scrollPanelTopImage, scrollPanelBodyImage,
            scrollPanelBottomImage, monsterImage, monsterPressedImage, battleImage,
            battlePressedImage, techImage, techPressedImage, storeImage, storePressedImage,
            charmImage, charmPressedImage, rankImage, rankPressedImage, shopImage, missionImage,
            rankButtonImage, floatingTextBackground, sideTopImage, sideMiddleImage, sideBottomImage;

    // Dialogs: bitmaps
    public static Bitmap commonDialogBitmap, buttonBitmap, profileBackground, nextIcon, prevIcon,
            nextArrow, prevArrow, pageDot, pageDotCurrent, pageNormalIcon, pageSelectedIcon,
            indicatorNormalIcon, indicatorSelectedIcon, pageIconNormal, pageIconSelected,
            pageDotActive, pageDotInactive, homeTab, homeTabFocus, publicBuildingTab,
            publicBuildingTabFocus, marketTab, marketTabFocus, decorationsTab,
            decorationsTabFocus, homeTitle, publicBuildingTitle, marketTitle, decorationsTitle,
            payTitle, buyCoinTitle, tabMessage, tabMessageFocus, tabGift, tabGiftFocus, tabNews,
            tabNewsFocus, titleMessage, titleGift, titleNews, elderIcon, rankLevelIcon,
            rankLevelFocusIcon, rankCoinsIcon, rankCoinsFocusIcon, rankHappinessIcon,
            rankHappinessFocusIcon, rankPopulationIcon, rankPopulationFocusIcon,
            tabCommunityIcon, tabCommunityFocusIcon, tabFriendsIcon, tabFriendsFocusIcon,
            tabInviteIcon, tabInviteFocusIcon, tabRankIcon, tabRankFocusIcon, signUpIcon,
            importIcon, socialTitleCommunity, socialTitleFriends, socialTitleInvite,
            socialTitleRank, giftsTitle, okButtonImage, deleteIcon, visitIcon, checkOffIcon,
            checkOnIcon, giftIcon, giftTagIcon, lockIcon, storageTagBg, tapjoyIcon,
            otherShareIcon, feedbackIcon;

    // Dialogs: drawables (icons have their bounds set, for setCompoundDrawables)
    public static Drawable dialogBackground, buttonBackground, panelBackground, coinsBackground,
            gemsBackground, payBackground, listPanelBackground, confirmSellBackground,
            taskBackground, socialPanelBackground, marketBackground, sellButtonBackground,
            moreGemsButtonBackground, shareItemBackground, buyCoinBackground,
            payItemBackground, giftBackground, buildingItemBg, productItemBg,
            productItemLockedBg, bannerItemBg, expandItemBg, storageBoxBg, contactRowBg,
            saveToSdIcon, shareIcon, gemIcon, goldIcon, coinsIcon, coinIcon, xpIcon,
            populationIcon, ratingIcon, rightArrowIcon;
    /**
     * Typed BitmapDrawable because drawable() returns one; their bounds are set like the other
     * icons.
     */
    public static BitmapDrawable levelUpIcon, facebookIcon;
    /**
     * avatars holds avatars_0 to avatars_3, while foodIcons and happinessIcons hold one image
     * each.
     */
    public static Drawable[] avatars, foodIcons, happinessIcons;

    /**
     * Must run after the screen is configured and before the game view is built. Returns false
     * when the pack cannot be read.
     */
    public static boolean loadAssets(Context ctx, Resources res)
    {
        // Only opening the pack is guarded; on failure it returns false before any field is
        // touched, so earlier values stay.
        try
        {
            AssetManager assets = ctx.getAssets();
            ImageUtil.initTagMap(assets.open(PACK_INDEX));
            // The data is held in memory, so every lookup can mark, skip and reset.
            ImageUtil.setImageStream(new ByteArrayInputStream(readAll(assets.open(PACK_DATA))));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        // Everything from here on runs outside the try, so a failure in a later step is not turned
        // into false.
        initPaints();
        loadMap();
        loadHud();
        loadDialogs();

        // Must run before loadArt, which reads CityBitmaps' fields into the art tables.
        CityBitmaps.loadBitmaps(res);
        loadArt();
        // These run last, once every field and art table is filled.
        Catalog.loadCatalog();
        CreepSpawner.loadAnimations();
        return true;
    }

    private static void initPaints()
    {
        // A solid colour with no filter.
        backgroundPaint.setColor(Color.rgb(58, 110, 40));
        // Buildings under construction are greyed, blocked ones reddened, highlighted ones
        // lightened in the highlight colour; plain is drawn as it is.
        constructionPaint.setColorFilter(new LightingColorFilter(0xff808080, 0));
        // LightingColorFilter gives colour * mul / 255 + add per channel. Construction halves each
        // channel (0x80), so 200 becomes about 100. Blocked keeps red, scales green and blue by
        // 0x60 / 255 (about 0.38) and adds 0x40 to red.
        blockedPaint.setColorFilter(new LightingColorFilter(0xffff6060, 0x00400000));
        // A white multiplier keeps the colour, and only the RGB of GameState.highlightColor is
        // added, since the mask drops its alpha byte; channels clamp at 255, so white stays white.
        // The colour is read once, here.
        highlightPaint.setColorFilter(new LightingColorFilter(0xffffffff,
                GameState.highlightColor & 0x00ffffff));
        // Turns on bitmap filtering, which smooths images drawn scaled.
        plainPaint.setFilterBitmap(true);
    }

    private static void loadMap()
    {
        groundTile = bitmap("ground_tile");
        mapArrow = bitmap("map_arrow");
        screenArrow = bitmap("screen_arrow");
        panelArrow = bitmap("panel_arrow");
        selectedMark = bitmap("selected_mark");
        // The 4 passed to createUniformFrames is the same value for every frame.
        workingFrames = FrameUtils.createUniformFrames(ImageUtil.getBitmapArray("working_frames", 4), 4);

        creepWalk0 = ImageUtil.getBitmapArray("creep_walk0", 4);
        creepAttack0 = ImageUtil.getBitmapArray("creep_attack0", 4);
        creepTurn0 = ImageUtil.getBitmapArray("creep_turn0", 4);
        creepWalk1 = ImageUtil.getBitmapArray("creep_walk1", 4);
        creepAttack1 = ImageUtil.getBitmapArray("creep_attack1", 4);
        creepTurn1 = ImageUtil.getBitmapArray("creep_turn1", 4);
        creepWalk2 = ImageUtil.getBitmapArray("creep_walk2", 4);
        creepAttack2 = ImageUtil.getBitmapArray("creep_attack2", 4);
        creepTurn2 = ImageUtil.getBitmapArray("creep_turn2", 4);
        creepWalk3 = ImageUtil.getBitmapArray("creep_walk3", 4);
        creepAttack3 = ImageUtil.getBitmapArray("creep_attack3", 4);
        creepTurn3 = ImageUtil.getBitmapArray("creep_turn3", 4);
    }

    private static void loadHud()
    {
        // Every array below is read as name_0 to name_3.
        menuButtonFrames = ImageUtil.getBitmapArray("menu_button_frames", 4);
        modeButtonFrames = ImageUtil.getBitmapArray("mode_button_frames", 4);
        skillButtonFrames = ImageUtil.getBitmapArray("skill_button_frames", 4);
        tabImages = ImageUtil.getBitmapArray("tab_images", 4);

        playButtonImage = bitmap("play_button_image");
        fastPlayButtonImage = bitmap("fast_play_button_image");
        toggleOffImage = bitmap("toggle_off_image");
        toggleOnImage = bitmap("toggle_on_image");
        quitButtonImage = bitmap("quit_button_image");
        optionButtonImage = bitmap("option_button_image");
        leftButtonImage = bitmap("left_button_image");
        rightButtonImage = bitmap("right_button_image");
        stageIconImage = bitmap("stage_icon_image");
        soundButtonImage = bitmap("sound_button_image");
        soundButtonPressedImage = bitmap("sound_button_pressed_image");
        sideTopImage = bitmap("side_top_image");
        sideMiddleImage = bitmap("side_middle_image");
        sideBottomImage = bitmap("side_bottom_image");
        goldIconImage = bitmap("gold_icon_image");
        energyIconImage = bitmap("energy_icon_image");
        crystalIconImage = bitmap("crystal_icon_image");
        gemIconImage = bitmap("gem_icon_image");
        gem2IconImage = bitmap("gem2_icon_image");
        heartImage = bitmap("heart_image");
        heartImage2 = bitmap("heart_image2");
        heartImage3 = bitmap("heart_image3");
        topPanelImage = bitmap("top_panel_image");
        messageBoxBarImage = bitmap("message_box_bar_image");
        messageBoxFillImage = bitmap("message_box_fill_image");
        messageBoxIconImage = bitmap("message_box_icon_image");
        pauseButtonImage = bitmap("pause_button_image");
        pauseButtonPressedImage = bitmap("pause_button_pressed_image");
        wheelMenuImage = bitmap("wheel_menu_image");
        infoBarImage = bitmap("info_bar_image");
        infoIconImage = bitmap("info_icon_image");
        scrollPanelTopImage = bitmap("scroll_panel_top_image");
        scrollPanelBodyImage = bitmap("scroll_panel_body_image");
        scrollPanelBottomImage = bitmap("scroll_panel_bottom_image");
        monsterImage = bitmap("monster_image");
        monsterPressedImage = bitmap("monster_pressed_image");
        battleImage = bitmap("battle_image");
        battlePressedImage = bitmap("battle_pressed_image");
        techImage = bitmap("tech_image");
        techPressedImage = bitmap("tech_pressed_image");
        storeImage = bitmap("store_image");
        storePressedImage = bitmap("store_pressed_image");
        charmImage = bitmap("charm_image");
        charmPressedImage = bitmap("charm_pressed_image");
        rankImage = bitmap("rank_image");
        rankPressedImage = bitmap("rank_pressed_image");
        shopImage = bitmap("shop_image");
        missionImage = bitmap("mission_image");
        rankButtonImage = bitmap("rank_button_image");
        floatingTextBackground = bitmap("floating_text_background");
    }

    private static void loadDialogs()
    {
        profileBackground = bitmap("profile_background");
        nextIcon = bitmap("next_icon");
        prevIcon = bitmap("prev_icon");
        nextArrow = bitmap("next_arrow");
        prevArrow = bitmap("prev_arrow");
        pageDot = bitmap("page_dot");
        pageDotCurrent = bitmap("page_dot_current");
        pageNormalIcon = bitmap("page_normal_icon");
        pageSelectedIcon = bitmap("page_selected_icon");
        indicatorNormalIcon = bitmap("indicator_normal_icon");
        indicatorSelectedIcon = bitmap("indicator_selected_icon");
        pageIconNormal = bitmap("page_icon_normal");
        pageIconSelected = bitmap("page_icon_selected");
        pageDotActive = bitmap("page_dot_active");
        pageDotInactive = bitmap("page_dot_inactive");
        homeTab = bitmap("home_tab");
        homeTabFocus = bitmap("home_tab_focus");
        publicBuildingTab = bitmap("public_building_tab");
        publicBuildingTabFocus = bitmap("public_building_tab_focus");
        marketTab = bitmap("market_tab");
        marketTabFocus = bitmap("market_tab_focus");
        decorationsTab = bitmap("decorations_tab");
        decorationsTabFocus = bitmap("decorations_tab_focus");
        homeTitle = bitmap("home_title");
        publicBuildingTitle = bitmap("public_building_title");
        marketTitle = bitmap("market_title");
        decorationsTitle = bitmap("decorations_title");
        payTitle = bitmap("pay_title");
        buyCoinTitle = bitmap("buy_coin_title");
        tabMessage = bitmap("tab_message");
        tabMessageFocus = bitmap("tab_message_focus");
        tabGift = bitmap("tab_gift");
        tabGiftFocus = bitmap("tab_gift_focus");
        tabNews = bitmap("tab_news");
        tabNewsFocus = bitmap("tab_news_focus");
        titleMessage = bitmap("title_message");
        titleGift = bitmap("title_gift");
        titleNews = bitmap("title_news");
        elderIcon = bitmap("elder_icon");
        rankLevelIcon = bitmap("rank_level_icon");
        rankLevelFocusIcon = bitmap("rank_level_focus_icon");
        rankCoinsIcon = bitmap("rank_coins_icon");
        rankCoinsFocusIcon = bitmap("rank_coins_focus_icon");
        rankHappinessIcon = bitmap("rank_happiness_icon");
        rankHappinessFocusIcon = bitmap("rank_happiness_focus_icon");
        rankPopulationIcon = bitmap("rank_population_icon");
        rankPopulationFocusIcon = bitmap("rank_population_focus_icon");
        tabCommunityIcon = bitmap("tab_community_icon");
        tabCommunityFocusIcon = bitmap("tab_community_focus_icon");
        tabFriendsIcon = bitmap("tab_friends_icon");
        tabFriendsFocusIcon = bitmap("tab_friends_focus_icon");
        tabInviteIcon = bitmap("tab_invite_icon");
        tabInviteFocusIcon = bitmap("tab_invite_focus_icon");
        tabRankIcon = bitmap("tab_rank_icon");
        tabRankFocusIcon = bitmap("tab_rank_focus_icon");
        signUpIcon = bitmap("sign_up_icon");
        importIcon = bitmap("import_icon");
        socialTitleCommunity = bitmap("social_title_community");
        socialTitleFriends = bitmap("social_title_friends");
        socialTitleInvite = bitmap("social_title_invite");
        socialTitleRank = bitmap("social_title_rank");
        giftsTitle = bitmap("gifts_title");
        okButtonImage = bitmap("ok_button_image");
        deleteIcon = bitmap("delete_icon");
        visitIcon = bitmap("visit_icon");
        checkOffIcon = bitmap("check_off_icon");
        checkOnIcon = bitmap("check_on_icon");
        giftIcon = bitmap("gift_icon");
        giftTagIcon = bitmap("gift_tag_icon");
        lockIcon = bitmap("lock_icon");
        storageTagBg = bitmap("storage_tag_bg");
        tapjoyIcon = bitmap("tapjoy_icon");
        otherShareIcon = bitmap("other_share_icon");
        feedbackIcon = bitmap("feedback_icon");

        // drawable() sets each one's bounds to its own size, which setCompoundDrawables needs.
        panelBackground = drawable("panel_background");
        coinsBackground = drawable("coins_background");
        gemsBackground = drawable("gems_background");
        payBackground = drawable("pay_background");
        listPanelBackground = drawable("list_panel_background");
        confirmSellBackground = drawable("confirm_sell_background");
        taskBackground = drawable("task_background");
        socialPanelBackground = drawable("social_panel_background");
        marketBackground = drawable("market_background");
        sellButtonBackground = drawable("sell_button_background");
        moreGemsButtonBackground = drawable("more_gems_button_background");
        shareItemBackground = drawable("share_item_background");
        buyCoinBackground = drawable("buy_coin_background");
        payItemBackground = drawable("pay_item_background");
        giftBackground = drawable("gift_background");
        buildingItemBg = drawable("building_item_bg");
        productItemBg = drawable("product_item_bg");
        productItemLockedBg = drawable("product_item_locked_bg");
        bannerItemBg = drawable("banner_item_bg");
        expandItemBg = drawable("expand_item_bg");
        storageBoxBg = drawable("storage_box_bg");
        contactRowBg = drawable("contact_row_bg");
        saveToSdIcon = drawable("save_to_sd_icon");
        shareIcon = drawable("share_icon");
        gemIcon = drawable("gem_icon");
        goldIcon = drawable("gold_icon");
        coinsIcon = drawable("coins_icon");
        coinIcon = drawable("coin_icon");
        xpIcon = drawable("xp_icon");
        populationIcon = drawable("population_icon");
        ratingIcon = drawable("rating_icon");
        rightArrowIcon = drawable("right_arrow_icon");
        levelUpIcon = drawable("level_up_icon");
        facebookIcon = drawable("facebook_icon");
        // drawables() reads the names avatars_0 to avatars_3.
        avatars = drawables("avatars", 4);
        foodIcons = drawables("food_icons", 1);
        happinessIcons = drawables("happiness_icons", 1);
    }

    /**
     * Fills the art tables from CityBitmaps. Each entry is a facing pair {s_, e_}, a single image
     * for both facings, or an array of animation frames.
     */
    private static void loadArt()
    {
        // 21 icons for the 21 entries below. art writes icons[i] for every entry, so the length
        // must match the entry count, and BuildingData.kind1 needs at least as many rows.
        Kind1Art.icons = new Bitmap[21];
        // Each pair is (facing [0], facing [1]); the icon is taken from facing [1], the e_ image.
        Kind1Art.images = art(BuildingData.kind1, Kind1Art.icons,
                pair(CityBitmaps.eStrawDomeAlt, CityBitmaps.eStrawDome),
                pair(CityBitmaps.sElfTent, CityBitmaps.eElfTent),
                pair(CityBitmaps.sLogCabin, CityBitmaps.eLogCabin),
                pair(CityBitmaps.sElfBananaLeafCabin, CityBitmaps.eElfBananaLeafCabin),
                pair(CityBitmaps.sFrameHouse, CityBitmaps.eFrameHouse),
                pair(CityBitmaps.sElfTreetopCabin, CityBitmaps.eElfTreetopCabin),
                pair(CityBitmaps.sBasicHouse, CityBitmaps.eBasicHouse),
                pair(CityBitmaps.sElfBasicHouse, CityBitmaps.eElfBasicHouse),
                pair(CityBitmaps.sApartment, CityBitmaps.eApartment),
                pair(CityBitmaps.sElfLodge, CityBitmaps.eElfLodge),
                pair(CityBitmaps.sPrivateHouse, CityBitmaps.ePrivateHouse),
                pair(CityBitmaps.sGardenHouse, CityBitmaps.eGardenHouse),
                pair(CityBitmaps.sElfVilla, CityBitmaps.eElfVilla),
                pair(CityBitmaps.sWealthyHouse, CityBitmaps.eWealthyHouse),
                pair(CityBitmaps.sLargeCountryHouse, CityBitmaps.eLargeCountryHouse),
                pair(CityBitmaps.sManor, CityBitmaps.eManor),
                pair(CityBitmaps.sGreatVilla, CityBitmaps.eGreatVilla),
                pair(CityBitmaps.sElfPalace, CityBitmaps.eElfPalace),
                pair(CityBitmaps.sBaseCastle, CityBitmaps.eBaseCastle),
                pair(CityBitmaps.sElfCastle, CityBitmaps.eElfCastle),
                pair(CityBitmaps.sLuxuryCastle, CityBitmaps.eLuxuryCastle));

        // One level, so one row and one icon.
        Kind2Art.icons = new Bitmap[1];
        // The (Object) cast makes the single pair count as one entry. Without it, Java would pass
        // the pair itself as the varargs array, giving two rows of single images.
        Kind2Art.images = art(BuildingData.kind2, Kind2Art.icons,
                (Object) pair(CityBitmaps.marketAlias, CityBitmaps.market));

        // 26 icons for 26 entries; entries given as one image, such as generalShop, are used for
        // both facings.
        Kind3Art.icons = new Bitmap[26];
        Kind3Art.images = art(BuildingData.kind3, Kind3Art.icons,
                pair(CityBitmaps.sOperaHouse, CityBitmaps.eOperaHouse),
                pair(CityBitmaps.sPodium, CityBitmaps.ePodium),
                pair(CityBitmaps.sBarbershop, CityBitmaps.eBarbershop),
                CityBitmaps.generalShop,
                pair(CityBitmaps.sBar, CityBitmaps.eBar),
                pair(CityBitmaps.sHotel, CityBitmaps.eHotel),
                pair(CityBitmaps.sBlacksmith, CityBitmaps.eBlacksmith),
                pair(CityBitmaps.sSawmill, CityBitmaps.eSawmill),
                pair(CityBitmaps.sStadium, CityBitmaps.eStadium),
                pair(CityBitmaps.sChurch, CityBitmaps.eChurch),
                pair(CityBitmaps.sCrystalMine, CityBitmaps.eCrystalMine),
                pair(CityBitmaps.sMagicInstitute, CityBitmaps.eMagicInstitute),
                pair(CityBitmaps.sLibrary, CityBitmaps.eLibrary),
                pair(CityBitmaps.sArtInstitute, CityBitmaps.eArtInstitute),
                CityBitmaps.researchInstitute,
                pair(CityBitmaps.sCathedral, CityBitmaps.eCathedral),
                pair(CityBitmaps.sElfElderHall, CityBitmaps.eElfElderHall),
                pair(CityBitmaps.sTownHall, CityBitmaps.eTownHall),
                pair(CityBitmaps.sWindmills, CityBitmaps.eWindmills),
                pair(CityBitmaps.sAncestorTemple, CityBitmaps.eAncestorTemple),
                pair(CityBitmaps.sElfArch, CityBitmaps.eElfArch),
                pair(CityBitmaps.sDungeon, CityBitmaps.eDungeon),
                CityBitmaps.elfTower,
                CityBitmaps.archerHall,
                pair(CityBitmaps.sChristmasCastle, CityBitmaps.eChristmasCastle),
                CityBitmaps.swimmingPool);

        // 32 icons for 32 entries, most of them single images shared by both facings.
        Kind4Art.icons = new Bitmap[32];
        Kind4Art.images = art(BuildingData.kind4, Kind4Art.icons,
                CityBitmaps.tree, CityBitmaps.parterre1, CityBitmaps.parterre2,
                CityBitmaps.elfTree1, CityBitmaps.elfTree2, CityBitmaps.elfLamp,
                pair(CityBitmaps.sBench, CityBitmaps.eBench),
                CityBitmaps.yellowFlower, CityBitmaps.orangeFlower, CityBitmaps.pinkFlower,
                CityBitmaps.cyanFlower, CityBitmaps.redFlower, CityBitmaps.blueFlower,
                CityBitmaps.greenFlower, CityBitmaps.romanColumn, CityBitmaps.elfColumn,
                CityBitmaps.trees1, CityBitmaps.trees2, CityBitmaps.roseParterre,
                CityBitmaps.elfBreath, CityBitmaps.smallPark,
                pair(CityBitmaps.sArch, CityBitmaps.eArch),
                CityBitmaps.purpleElfRosemary, CityBitmaps.blueElfRosemary,
                CityBitmaps.floatGarden,
                pair(CityBitmaps.sMoonGarden, CityBitmaps.eMoonGarden),
                CityBitmaps.crystalFountain, CityBitmaps.centralFountain, CityBitmaps.sunflower,
                pair(CityBitmaps.sSnowMan, CityBitmaps.eSnowMan),
                CityBitmaps.santaClaus, CityBitmaps.christmasTrees);

        // Roads: a diamond the size of two by two ground tiles (a road's footprint) in the level's
        // colour, with a path from its centre to every joined side.
        int w = groundTile.getWidth() * 2;
        int h = groundTile.getHeight() * 2;
        // One colour per road level, indexed by level 0 to 2.
        int[] roadColours = { Color.rgb(196, 164, 108), Color.rgb(150, 150, 150),
                Color.rgb(170, 80, 60) };
        // The midpoints of the diamond's four edges, in bit order 3 to 0: upper-right for above,
        // lower-right for right, lower-left for below and upper-left for left. With w 128 and h
        // 64, sides[0] is (96, 16).
        float[][] sides = { { w * 3 / 4f, h / 4f }, { w * 3 / 4f, h * 3 / 4f },
                { w / 4f, h * 3 / 4f }, { w / 4f, h / 4f } };
        Paint paint = new Paint();
        // The paint keeps its default fill style, so the stroke width changes only the drawn
        // lines; the same paint is reused for the goods' discs further on.
        paint.setStrokeWidth(h / 5f);
        // 3 levels by 16 side combinations, matching how Kind5Art.getImage indexes the table.
        Kind5Art.images = new Bitmap[3][16];
        for (int level = 0; level < 3; level++)
        {
            for (int i = 0; i < 16; i++)
            {
                // A new bitmap for every level and mask, 48 in all.
                Bitmap piece = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(piece);
                Path diamond = new Path();
                diamond.moveTo(w / 2f, 0);
                diamond.lineTo(w, h / 2f);
                diamond.lineTo(w / 2f, h);
                diamond.lineTo(0, h / 2f);
                diamond.close();
                paint.setColor(roadColours[level]);
                canvas.drawPath(diamond, paint);
                // The path colour is the same for every level; only the diamond's colour changes.
                paint.setColor(Color.rgb(90, 70, 50));
                for (int side = 0; side < 4; side++)
                {
                    // 8 >> side maps sides 0 to 3 onto bits 3 to 0, as in getImage; for example, i
                    // = 10 (binary 1010) draws sides 0 and 2, above and below.
                    if ((i & (8 >> side)) != 0)
                    {
                        canvas.drawLine(w / 2f, h / 2f, sides[side][0], sides[side][1], paint);
                    }
                }
                Kind5Art.images[level][i] = piece;
            }
        }

        // Goods: a disc of its own colour with its number.
        TechArt.icons = new Bitmap[15];
        Paint label = new Paint();
        label.setColor(Color.WHITE);
        label.setTextSize(20);
        label.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < TechArt.icons.length; i++)
        {
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            // The hue steps 24 degrees per good, from 0 to 336 for i 0 to 14, spreading the 15
            // colours evenly around the wheel (360 / 15 = 24).
            paint.setColor(Color.HSVToColor(new float[] { i * 24f, 0.7f, 0.85f }));
            // A radius of 23 around (24, 24) leaves a one-pixel margin inside the 48-pixel square.
            canvas.drawCircle(24, 24, 23, paint);
            // Shows 1 to 15. The y value is the text baseline, placed 7 px below the centre so the
            // digits sit near the middle of the disc.
            canvas.drawText(String.valueOf(i + 1), 24, 31, label);
            TechArt.icons[i] = icon;
        }
    }

    /**
     * Builds a two-element array, [0] for s and [1] for e, which art then reads as the two
     * facings.
     */
    private static Object[] pair(Object s, Object e)
    {
        return new Object[] { s, e };
    }

    /**
     * One row per entry: an animated level (column 10 of its table) gets an AnimationPlayer, any
     * other a Bitmap. The icon is the default facing's first image.
     */
    private static Object[][] art(int[][] table, Bitmap[] icons, Object... entries)
    {
        Object[][] images = new Object[entries.length][2];
        for (int i = 0; i < entries.length; i++)
        {
            Object entry = entries[i];
            // A Bitmap[] is also an Object[] in Java, so the second test is needed to treat
            // animation frames as one image for both facings rather than as a facing pair.
            Object[] facings = (entry instanceof Object[]) && !(entry instanceof Bitmap[])
                    ? (Object[]) entry : new Object[] { entry, entry };
            for (int f = 0; f < 2; f++)
            {
                // Only the value 1 in column 10 makes an animated cell; any other value gives a
                // still image.
                images[i][f] = table[i][10] == 1 ? player(facings[f]) : still(facings[f]);
            }
            // The icon uses the first frame of facing [1], or null when that image is null.
            icons[i] = still(facings[1]);
        }
        return images;
    }

    private static Bitmap still(Object image)
    {
        // A frame array gives its first frame; anything other than a Bitmap or Bitmap[] would fail
        // the cast below.
        if (image instanceof Bitmap[])
        {
            return ((Bitmap[]) image)[0];
        }
        return (Bitmap) image;
    }

    private static AnimationPlayer player(Object image)
    {
        // A single Bitmap is wrapped as a one-frame sequence, so every animated cell gets a player
        // of the same kind.
        Bitmap[] frames = image instanceof Bitmap[] ? (Bitmap[]) image
                : new Bitmap[] { (Bitmap) image };
        // A missing first frame leaves the table cell null instead of making a player without
        // frames.
        if (frames[0] == null)
        {
            return null;
        }
        AnimationPlayer player = new AnimationPlayer();
        player.setSequence(new FrameSequence(FrameUtils.createUniformFrames(frames, 3), 1, null));
        return player;
    }

    private static Bitmap bitmap(String name)
    {
        return ImageUtil.getBitmap(name);
    }

    private static BitmapDrawable drawable(String name)
    {
        // The bounds are set to the image's own size, so callers can hand the drawable to
        // setCompoundDrawables without sizing it.
        BitmapDrawable drawable = new BitmapDrawable(ImageUtil.getBitmap(name));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private static Drawable[] drawables(String name, int count)
    {
        Drawable[] drawables = new Drawable[count];
        for (int i = 0; i < count; i++)
        {
            // The names run from name_0 to name_(count-1).
            drawables[i] = drawable(name + "_" + i);
        }
        return drawables;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends on -1 at end of stream; read returns 0 only for an empty buffer, which
        // this 8192-byte buffer never is.
        while ((n = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, n);
        }
        // The stream is closed here only after a full read.
        in.close();
        return out.toByteArray();
    }
}
