/*
 * Holds the city's building, decoration and plant images as public static Bitmap fields and Bitmap
 * arrays that other code reads directly, and fills them in one pass through loadBitmaps. Most
 * images are fetched by asset name through ImageUtil.getBitmap. Animated ones come as frame arrays
 * through ImageUtil.getBitmapArray, and the five placeholder images come from drawable resources
 * through BitmapDrawer. No field has an initializer, so each starts as null until loadBitmaps sets
 * it, and the castle, temple, elf, dungeon and holiday images are assigned only when
 * GameState.isMuted is false. Between groups of loads the method asks the runtime for garbage
 * collection through collectGarbage.
 */
package com.solbelor.empire.images;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.age.graphics.BitmapDrawer;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.imageConvert.ImageUtil;

/**
 * All members are static, so one set of images is shared by the whole process. The fields are
 * public and non-final, so any code can read or replace them, and a second call to loadBitmaps
 * swaps in new references for everything it loads.
 */
public final class CityBitmaps
{
    /**
     * Fields in an e/s pair are loaded from assets whose names repeat the prefix, for example
     * eManor from e_manor and sManor from s_manor, and loadBitmaps keeps that naming for each
     * pair.
     */
    public static Bitmap eWealthyHouse;
    public static Bitmap sWealthyHouse;
    public static Bitmap eLargeCountryHouse;
    public static Bitmap sLargeCountryHouse;
    public static Bitmap eManor;
    public static Bitmap sManor;
    public static Bitmap eGreatVilla;
    public static Bitmap sGreatVilla;
    public static Bitmap eElfPalace;
    public static Bitmap sElfPalace;

    public static Bitmap market;
    public static Bitmap marketBusy;
    /**
     * Not loaded on its own: loadBitmaps assigns it the same Bitmap object as market, so both
     * fields refer to one image.
     */
    public static Bitmap marketAlias;

    public static Bitmap tree;
    public static Bitmap parterre1;
    public static Bitmap parterre2;

    public static Bitmap elfTree1;
    public static Bitmap elfTree2;

    public static Bitmap elfLamp;
    public static Bitmap eBench;
    public static Bitmap sBench;
    public static Bitmap yellowFlower;
    public static Bitmap orangeFlower;
    public static Bitmap pinkFlower;
    public static Bitmap cyanFlower;
    public static Bitmap redFlower;

    public static Bitmap eStrawDome;
    public static Bitmap generalShop;
    public static Bitmap eBar;
    public static Bitmap sBar;
    public static Bitmap eHotel;
    public static Bitmap sHotel;

    public static Bitmap eBlacksmith;
    public static Bitmap sBlacksmith;

    public static Bitmap eSawmill;
    public static Bitmap sSawmill;

    public static Bitmap eStadium;
    public static Bitmap sStadium;

    public static Bitmap eChurch;
    public static Bitmap sChurch;

    public static Bitmap eCrystalMine;
    public static Bitmap sCrystalMine;

    public static Bitmap eMagicInstitute;
    public static Bitmap sMagicInstitute;

    public static Bitmap eLibrary;
    public static Bitmap sLibrary;

    public static Bitmap eArtInstitute;
    public static Bitmap sArtInstitute;

    public static Bitmap researchInstitute;

    public static Bitmap eCathedral;
    public static Bitmap sCathedral;

    public static Bitmap eElfElderHall;
    public static Bitmap sElfElderHall;

    public static Bitmap blueFlower;
    public static Bitmap greenFlower;

    public static Bitmap romanColumn;
    public static Bitmap elfColumn;

    public static Bitmap trees1;
    public static Bitmap trees2;

    public static Bitmap roseParterre;
    public static Bitmap elfBreath;

    public static Bitmap smallPark;

    public static Bitmap eArch;
    public static Bitmap sArch;

    public static Bitmap purpleElfRosemary;
    public static Bitmap blueElfRosemary;
    public static Bitmap floatGarden;

    public static Bitmap eMoonGarden;
    public static Bitmap sMoonGarden;

    /**
     * Frame arrays such as this one are built in loadBitmaps from a single asset base name, here
     * crystal_fountain, instead of one getBitmap call per frame.
     */
    public static Bitmap[] crystalFountain;
    public static Bitmap centralFountain;
    public static Bitmap swimmingPool;

    public static Bitmap eStoneArbor;
    public static Bitmap sStoneArbor;

    public static Bitmap eOperaHouse;
    public static Bitmap sOperaHouse;

    public static Bitmap ePodium;
    public static Bitmap sPodium;

    public static Bitmap eBarbershop;
    public static Bitmap sBarbershop;

    /**
     * Loaded from the same asset name as eStrawDome, e_straw_dome, but through its own getBitmap
     * call, so whether the two fields share one object depends on ImageUtil.
     */
    public static Bitmap eStrawDomeAlt;

    /**
     * Assigned only inside the GameState.isMuted check in loadBitmaps, so it stays null if that
     * flag is true on the first load.
     */
    public static Bitmap[] christmasTrees;

    public static Bitmap eTownHall;
    public static Bitmap sTownHall;

    /**
     * Loaded with no condition, unlike christmasTrees, from the e_windmill and s_windmill base
     * names.
     */
    public static Bitmap[] eWindmills;
    public static Bitmap[] sWindmills;

    //****To be loaded

    public static Bitmap eBaseCastle;
    /**
     * This field, eBaseCastle above it and the fields from here down to santaClaus are set only
     * when GameState.isMuted is false. The one exception is defaultUnknowns, which loadBitmaps
     * always fills. When the flag is true on the first load these fields remain null, so drawing
     * code has to allow for null.
     */
    public static Bitmap sBaseCastle;

    public static Bitmap eElfCastle;
    public static Bitmap sElfCastle;

    public static Bitmap eLuxuryCastle;
    public static Bitmap sLuxuryCastle;

    public static Bitmap eAncestorTemple;
    public static Bitmap sAncestorTemple;

    public static Bitmap eElfArch;
    public static Bitmap sElfArch;

    public static Bitmap eDungeon;
    public static Bitmap sDungeon;

    public static Bitmap elfTower;
    public static Bitmap archerHall;
    public static Bitmap sunflower;

    /**
     * Always five entries, filled from the drawable resources default_unknown1 to default_unknown5
     * rather than by asset name, and loaded whatever GameState.isMuted holds.
     */
    public static Bitmap[] defaultUnknowns;

    public static Bitmap eChristmasCastle;
    public static Bitmap eSnowMan;

    public static Bitmap sChristmasCastle;
    public static Bitmap sSnowMan;

    public static Bitmap santaClaus;

    // Valley

    public static Bitmap eElfTent;
    /**
     * These house pairs are the first images loadBitmaps assigns, with no condition on them.
     */
    public static Bitmap sElfTent;

    public static Bitmap eLogCabin;
    public static Bitmap sLogCabin;

    public static Bitmap eElfBananaLeafCabin;
    public static Bitmap sElfBananaLeafCabin;

    public static Bitmap eFrameHouse;
    public static Bitmap sFrameHouse;

    public static Bitmap eElfTreetopCabin;
    public static Bitmap sElfTreetopCabin;

    public static Bitmap eBasicHouse;
    public static Bitmap sBasicHouse;

    public static Bitmap eElfBasicHouse;
    public static Bitmap sElfBasicHouse;

    public static Bitmap eApartment;
    public static Bitmap sApartment;

    public static Bitmap eElfLodge;
    public static Bitmap sElfLodge;

    public static Bitmap ePrivateHouse;
    public static Bitmap sPrivateHouse;

    public static Bitmap eGardenHouse;
    public static Bitmap sGardenHouse;

    public static Bitmap eElfVilla;
    public static Bitmap sElfVilla;

    /**
     * Only the defaultUnknowns loads use resources, and every other image comes from ImageUtil by
     * asset name. The loads run in a fixed sequence with collectGarbage calls between groups. An
     * exception thrown by any load ends the method there, leaving the later fields with their
     * previous values.
     */
    public static final void loadBitmaps(final Resources resources)
    {
        // *************EMPIRE OUTSKIRTS CABIN **************//
        eStrawDome = ImageUtil.getBitmap("e_straw_dome");
        eStrawDomeAlt = ImageUtil.getBitmap("e_straw_dome");
        eElfTent = ImageUtil.getBitmap("e_elf_tent");
        sElfTent = ImageUtil.getBitmap("s_elf_tent");
        eLogCabin = ImageUtil.getBitmap("e_log_cabin");
        sLogCabin = ImageUtil.getBitmap("s_log_cabin");
        eElfBananaLeafCabin = ImageUtil.getBitmap("e_elf_banana_leaf_cabin");
        sElfBananaLeafCabin = ImageUtil.getBitmap("s_elf_banana_leaf_cabin");
        eFrameHouse = ImageUtil.getBitmap("e_frame_house");
        sFrameHouse = ImageUtil.getBitmap("s_frame_house");
        eElfTreetopCabin = ImageUtil.getBitmap("e_elf_treetop_cabin");
        sElfTreetopCabin = ImageUtil.getBitmap("s_elf_treetop_cabin");
        eBasicHouse = ImageUtil.getBitmap("e_basic_house");
        sBasicHouse = ImageUtil.getBitmap("s_basic_house");
        eElfBasicHouse = ImageUtil.getBitmap("e_elf_basic_house");
        sElfBasicHouse = ImageUtil.getBitmap("s_elf_basic_house");
        eApartment = ImageUtil.getBitmap("e_apartment");
        sApartment = ImageUtil.getBitmap("s_apartment");
        eElfLodge = ImageUtil.getBitmap("e_elf_lodge");
        sElfLodge = ImageUtil.getBitmap("s_elf_lodge");

        ePrivateHouse = ImageUtil.getBitmap("e_private_house");
        sPrivateHouse = ImageUtil.getBitmap("s_private_house");

        eGardenHouse = ImageUtil.getBitmap("e_garden_house");
        sGardenHouse = ImageUtil.getBitmap("s_garden_house");

        eElfVilla = ImageUtil.getBitmap("e_elf_villa");
        sElfVilla = ImageUtil.getBitmap("s_elf_villa");

        // High personal
        eWealthyHouse = ImageUtil.getBitmap("e_wealthy_house");
        sWealthyHouse = ImageUtil.getBitmap("s_wealthy_house");
        eLargeCountryHouse = ImageUtil.getBitmap("e_large_country_house");
        sLargeCountryHouse = ImageUtil.getBitmap("s_large_country_house");
        eManor = ImageUtil.getBitmap("e_manor");
        sManor = ImageUtil.getBitmap("s_manor");
        eGreatVilla = ImageUtil.getBitmap("e_great_villa");
        sGreatVilla = ImageUtil.getBitmap("s_great_villa");
        eElfPalace = ImageUtil.getBitmap("e_elf_palace");
        sElfPalace = ImageUtil.getBitmap("s_elf_palace");

        // System.gc only asks the runtime to collect, so placing these calls between groups does
        // not guarantee any memory is freed before the next loads.
        collectGarbage();
        //*************Market**************//

        market = ImageUtil.getBitmap("market");
        marketBusy = ImageUtil.getBitmap("market_busy");
        marketAlias = market;

        collectGarbage();
        //***************Plants**************//
        tree = ImageUtil.getBitmap("tree");
        parterre1 = ImageUtil.getBitmap("parterre1");
        parterre2 = ImageUtil.getBitmap("parterre2");

        // Elf theme plants
        elfTree1 = ImageUtil.getBitmap("elf_tree1");
        elfTree2 = ImageUtil.getBitmap("elf_tree2");

        // Day Plants(For valley)
        elfLamp = ImageUtil.getBitmap("elf_lamp");
        eBench = ImageUtil.getBitmap("e_bench");
        sBench = ImageUtil.getBitmap("s_bench");
        yellowFlower = ImageUtil.getBitmap("yellow_flower");
        orangeFlower = ImageUtil.getBitmap("orange_flower");
        pinkFlower = ImageUtil.getBitmap("pink_flower");
        cyanFlower = ImageUtil.getBitmap("cyan_flower");
        redFlower = ImageUtil.getBitmap("red_flower");
        blueFlower = ImageUtil.getBitmap("blue_flower");
        greenFlower = ImageUtil.getBitmap("green_flower");
        romanColumn = ImageUtil.getBitmap("roman_column");
        elfColumn = ImageUtil.getBitmap("elf_column");
        trees1 = ImageUtil.getBitmap("trees1");
        trees2 = ImageUtil.getBitmap("trees2");
        roseParterre = ImageUtil.getBitmap("rose_parterre");
        elfBreath = ImageUtil.getBitmap("elf_breath");
        smallPark = ImageUtil.getBitmap("small_park");
        eArch = ImageUtil.getBitmap("e_arch");
        sArch = ImageUtil.getBitmap("s_arch");
        purpleElfRosemary = ImageUtil.getBitmap("purple_elf_rosemary");
        blueElfRosemary = ImageUtil.getBitmap("blue_elf_rosemary");
        floatGarden = ImageUtil.getBitmap("float_garden");

        eMoonGarden = ImageUtil.getBitmap("e_moon_garden");
        sMoonGarden = ImageUtil.getBitmap("s_moon_garden");

        // Arrays come from getBitmapArray with a frame count. Fountain frames use
        // ImageAssets.fountainFrameCount, windmills use ImageAssets.windmillFrameCount and
        // Christmas trees use ImageAssets.christmasTreeFrameCount. Their lengths are whatever
        // that call returns.
        crystalFountain = ImageUtil.getBitmapArray("crystal_fountain", ImageAssets.fountainFrameCount);
        centralFountain = ImageUtil.getBitmap("central_fountain");
        // Another collection request sits between the fountain images and the rest of the
        // decoration and building loads.
        collectGarbage();
        swimmingPool = ImageUtil.getBitmap("swimming_pool");

        eStoneArbor = ImageUtil.getBitmap("e_stone_arbor");
        sStoneArbor = ImageUtil.getBitmap("s_stone_arbor");

        eOperaHouse = ImageUtil.getBitmap("e_opera_house");
        sOperaHouse = ImageUtil.getBitmap("s_opera_house");

        ePodium = ImageUtil.getBitmap("e_podium");
        sPodium = ImageUtil.getBitmap("s_podium");

        eBarbershop = ImageUtil.getBitmap("e_barbershop");
        sBarbershop = ImageUtil.getBitmap("s_barbershop");
        generalShop = ImageUtil.getBitmap("general_shop");

        // MIDDLE PERSONAL BUILD
        eBar = ImageUtil.getBitmap("e_bar");
        sBar = ImageUtil.getBitmap("s_bar");

        eHotel = ImageUtil.getBitmap("e_hotel");
        sHotel = ImageUtil.getBitmap("s_hotel");

        eBlacksmith = ImageUtil.getBitmap("e_blacksmith");
        sBlacksmith = ImageUtil.getBitmap("s_blacksmith");

        eSawmill = ImageUtil.getBitmap("e_sawmill");
        sSawmill = ImageUtil.getBitmap("s_sawmill");

        eStadium = ImageUtil.getBitmap("e_stadium");
        sStadium = ImageUtil.getBitmap("s_stadium");

        eChurch = ImageUtil.getBitmap("e_church");
        sChurch = ImageUtil.getBitmap("s_church");

        eCrystalMine = ImageUtil.getBitmap("e_crystal_mine");
        sCrystalMine = ImageUtil.getBitmap("s_crystal_mine");

        eMagicInstitute = ImageUtil.getBitmap("e_magic_institute");
        sMagicInstitute = ImageUtil.getBitmap("s_magic_institute");

        eLibrary = ImageUtil.getBitmap("e_library");
        sLibrary = ImageUtil.getBitmap("s_library");

        eArtInstitute = ImageUtil.getBitmap("e_art_institute");
        sArtInstitute = ImageUtil.getBitmap("s_art_institute");

        researchInstitute = ImageUtil.getBitmap("research_institute");

        eCathedral = ImageUtil.getBitmap("e_cathedral");
        sCathedral = ImageUtil.getBitmap("s_cathedral");

        eElfElderHall = ImageUtil.getBitmap("e_elf_elder_hall");
        sElfElderHall = ImageUtil.getBitmap("s_elf_elder_hall");

        eTownHall = ImageUtil.getBitmap("e_town_hall");
        sTownHall = ImageUtil.getBitmap("s_town_hall");

        // Christmas arbor
        eStoneArbor = ImageUtil.getBitmap("e_stone_arbor");
        eStoneArbor = ImageUtil.getBitmap("e_stone_arbor");
        eStoneArbor = ImageUtil.getBitmap("e_stone_arbor");
        eStoneArbor = ImageUtil.getBitmap("e_stone_arbor");
        eStoneArbor = ImageUtil.getBitmap("e_stone_arbor");

        // Windmills
        eWindmills = ImageUtil.getBitmapArray("e_windmill", ImageAssets.windmillFrameCount);
        sWindmills = ImageUtil.getBitmapArray("s_windmill", ImageAssets.windmillFrameCount);

        // Load unknown effect
        defaultUnknowns = new Bitmap[5];
        defaultUnknowns[0] = BitmapDrawer.applyDrawable(defaultUnknowns[0], R.drawable.default_unknown1, resources);
        defaultUnknowns[1] = BitmapDrawer.applyDrawable(defaultUnknowns[1], R.drawable.default_unknown2, resources);
        defaultUnknowns[2] = BitmapDrawer.applyDrawable(defaultUnknowns[2], R.drawable.default_unknown3, resources);
        defaultUnknowns[3] = BitmapDrawer.applyDrawable(defaultUnknowns[3], R.drawable.default_unknown4, resources);
        defaultUnknowns[4] = BitmapDrawer.applyDrawable(defaultUnknowns[4], R.drawable.default_unknown5, resources);

        // When the flag is true none of the assignments below run, so these fields keep whatever
        // they held before, which is null on the first call.
        if (!GameState.isMuted)
        {
            eBaseCastle = ImageUtil.getBitmap("e_base_castle");
            sBaseCastle = ImageUtil.getBitmap("s_base_castle");
            eAncestorTemple = ImageUtil.getBitmap("e_ancestor_temple");
            sAncestorTemple = ImageUtil.getBitmap("s_ancestor_temple");

            // Magic level
            eElfCastle = ImageUtil.getBitmap("e_elf_castle");
            sElfCastle = ImageUtil.getBitmap("s_elf_castle");
            eLuxuryCastle = ImageUtil.getBitmap("e_luxury_castle");
            sLuxuryCastle = ImageUtil.getBitmap("s_luxury_castle");
            eElfArch = ImageUtil.getBitmap("e_elf_arch");
            sElfArch = ImageUtil.getBitmap("s_elf_arch");
            eDungeon = ImageUtil.getBitmap("e_dungeon");
            sDungeon = ImageUtil.getBitmap("s_dungeon");
            elfTower = ImageUtil.getBitmap("elf_tower");
            archerHall = ImageUtil.getBitmap("archer_hall");
            sunflower = ImageUtil.getBitmap("sunflower");

            eChristmasCastle = ImageUtil.getBitmap("e_christmas_castle");
            sChristmasCastle = ImageUtil.getBitmap("s_christmas_castle");
            eSnowMan = ImageUtil.getBitmap("e_snow_man");
            sSnowMan = ImageUtil.getBitmap("s_snow_man");
            santaClaus = ImageUtil.getBitmap("santa_claus");

            // The only frame array inside this branch; the windmill and fountain frames above are
            // loaded regardless of the flag.
            christmasTrees = ImageUtil.getBitmapArray("christmas_tree", ImageAssets.christmasTreeFrameCount);
        }

        // Last collection request, made after all loads including the optional branch.
        collectGarbage();
    }

    /**
     * Calls System.gc three times: i is compared before it is decremented, so the test sees 3, 2
     * and 1, each passing, and then 0, which ends the loop. Each call is only a request the
     * runtime may ignore.
     */
    private static final void collectGarbage()
    {
        int i = 3;
        while (i-- > 0)
        {
            System.gc();
        }
    }
}
