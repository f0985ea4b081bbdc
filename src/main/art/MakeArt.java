/*
 * Generates every placeholder PNG the game loads. main walks the CITY and GAME tables and splits
 * each space-separated name, turning an n suffix into n numbered frames. It hands each image to
 * city or shape, then writes a fixed set of extra images into the second folder. city turns a tile
 * footprint into pixel sizes and passes them to shape; shape fills one outline on a transparent
 * ARGB image and may centre a word on it. polygon supplies the diamond, arrow and house outlines,
 * rgb and shade supply the colours, and every image goes out through save.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Draws the game's placeholder art: one plain solid shape per image, a word on each button.
 * java MakeArt.java <pack folder> <res/drawable folder>
 * The pack folder is then packed by com.solbelor.imageConvert.Main (see make-art.sh). Frame arrays
 * are drawn as name_0 .. name_(n-1), each frame a little lighter than the last.
 */
public class MakeArt {
	/**
	 * Set from the two command-line arguments at the start of main. city also writes its frames
	 * into packDir.
	 */
	static File packDir, resDir;

	// City art (CityBitmaps): shape and footprint in tiles (as BuildingData gives them), colour, names.
	// An e_ name is drawn lighter than its s_ twin; a name ending in *n draws n frames.
	static final String[][] CITY = {
		{ "house1", "c8553d", "e_straw_dome e_log_cabin s_log_cabin e_frame_house s_frame_house e_basic_house s_basic_house" },
		{ "house1", "4f9d3a", "e_elf_tent s_elf_tent e_elf_banana_leaf_cabin s_elf_banana_leaf_cabin e_elf_treetop_cabin s_elf_treetop_cabin" },
		{ "house2", "d9822b", "e_apartment s_apartment e_private_house s_private_house e_garden_house s_garden_house e_wealthy_house s_wealthy_house" },
		{ "house2", "3c8d6e", "e_elf_basic_house s_elf_basic_house e_elf_lodge s_elf_lodge e_elf_villa s_elf_villa" },
		{ "house3", "b5473a", "e_large_country_house s_large_country_house e_manor s_manor e_great_villa s_great_villa" },
		{ "house3", "2e7d4f", "e_elf_palace s_elf_palace" },
		{ "house2", "3f6fb5", "e_opera_house s_opera_house e_podium s_podium e_barbershop s_barbershop general_shop e_bar s_bar e_hotel s_hotel e_blacksmith s_blacksmith e_sawmill s_sawmill e_stadium s_stadium e_church s_church e_crystal_mine s_crystal_mine e_magic_institute s_magic_institute e_library s_library" },
		{ "house3", "2f4f8f", "e_art_institute s_art_institute research_institute e_cathedral s_cathedral e_elf_elder_hall s_elf_elder_hall e_town_hall s_town_hall e_ancestor_temple s_ancestor_temple elf_tower archer_hall" },
		{ "house3", "7a4fa0", "e_base_castle s_base_castle e_elf_castle s_elf_castle e_luxury_castle s_luxury_castle e_dungeon s_dungeon e_elf_arch s_elf_arch" },
		{ "house3", "c0392b", "e_christmas_castle s_christmas_castle" },
		{ "house3", "8d6e4f", "e_windmill*4 s_windmill*4" }, { "house2", "8d6e4f", "market market_busy" },
		{ "plot3", "4aa3d9", "swimming_pool" },
		{ "house1", "9aa7b0", "e_arch s_arch e_stone_arbor s_stone_arbor roman_column elf_column" },
		{ "plot1", "7fbf5f", "parterre1 parterre2 rose_parterre small_park e_moon_garden s_moon_garden float_garden elf_breath" },
		{ "plot1", "4aa3d9", "central_fountain crystal_fountain*4" },
		{ "ball1", "2e8b3e", "tree trees1 trees2 elf_tree1 elf_tree2 christmas_tree*3" },
		{ "ball1", "f0f0f0", "e_snow_man s_snow_man" },
		{ "ball1", "d63a3a", "santa_claus red_flower" },
		{ "ball1", "f2d335", "yellow_flower sunflower elf_lamp" },
		{ "ball1", "f39c34", "orange_flower" }, { "ball1", "f28bc2", "pink_flower" },
		{ "ball1", "43d1d1", "cyan_flower" }, { "ball1", "3b6fe0", "blue_flower blue_elf_rosemary" },
		{ "ball1", "49b84a", "green_flower" }, { "ball1", "9b59d0", "purple_elf_rosemary" },
		{ "bench1", "8b5a2b", "e_bench s_bench" },
	};

	// Game art (ImageAssets): kind, width x height, colour, word (_ for a space), names.
	static final String[][] GAME = {
		// backgrounds stretched over panels and rows
		{ "bg", "128x128", "f3e6c8", "", "profile_background" },
		{ "bg", "128x128", "e8d5a9", "", "panel_background list_panel_background social_panel_background task_background market_background confirm_sell_background pay_background" },
		{ "bg", "128x128", "fff4d6", "", "building_item_bg product_item_bg expand_item_bg storage_box_bg banner_item_bg share_item_background gift_background buy_coin_background pay_item_background" },
		{ "bg", "128x128", "b8b8b8", "", "product_item_locked_bg" },
		{ "bg", "64x32", "f5d76e", "", "coins_background" }, { "bg", "64x32", "9fe3ef", "", "gems_background" },
		{ "bg", "64x32", "2b2b2b", "", "floating_text_background" },
		{ "btn", "96x40", "8fd18a", "", "sell_button_background contact_row_bg" },
		{ "btn", "96x40", "7fb2f0", "", "more_gems_button_background" },
		// tabs and titles: plain, focused (bright)
		{ "btn", "120x40", "c9b48a", "Homes", "home_tab" }, { "btn", "120x40", "ffd54f", "Homes", "home_tab_focus" },
		{ "btn", "120x40", "c9b48a", "Public", "public_building_tab" }, { "btn", "120x40", "ffd54f", "Public", "public_building_tab_focus" },
		{ "btn", "120x40", "c9b48a", "Market", "market_tab" }, { "btn", "120x40", "ffd54f", "Market", "market_tab_focus" },
		{ "btn", "120x40", "c9b48a", "Decor", "decorations_tab" }, { "btn", "120x40", "ffd54f", "Decor", "decorations_tab_focus" },
		{ "btn", "110x40", "c9b48a", "Messages", "tab_message" }, { "btn", "110x40", "ffd54f", "Messages", "tab_message_focus" },
		{ "btn", "110x40", "c9b48a", "Gifts", "tab_gift" }, { "btn", "110x40", "ffd54f", "Gifts", "tab_gift_focus" },
		{ "btn", "110x40", "c9b48a", "News", "tab_news" }, { "btn", "110x40", "ffd54f", "News", "tab_news_focus" },
		{ "btn", "110x40", "c9b48a", "Community", "tab_community_icon" }, { "btn", "110x40", "ffd54f", "Community", "tab_community_focus_icon" },
		{ "btn", "110x40", "c9b48a", "Friends", "tab_friends_icon" }, { "btn", "110x40", "ffd54f", "Friends", "tab_friends_focus_icon" },
		{ "btn", "110x40", "c9b48a", "Invite", "tab_invite_icon" }, { "btn", "110x40", "ffd54f", "Invite", "tab_invite_focus_icon" },
		{ "btn", "110x40", "c9b48a", "Rank", "tab_rank_icon" }, { "btn", "110x40", "ffd54f", "Rank", "tab_rank_focus_icon" },
		{ "btn", "100x36", "c9b48a", "Level", "rank_level_icon" }, { "btn", "100x36", "ffd54f", "Level", "rank_level_focus_icon" },
		{ "btn", "100x36", "c9b48a", "Coins", "rank_coins_icon" }, { "btn", "100x36", "ffd54f", "Coins", "rank_coins_focus_icon" },
		{ "btn", "100x36", "c9b48a", "People", "rank_population_icon" }, { "btn", "100x36", "ffd54f", "People", "rank_population_focus_icon" },
		{ "btn", "100x36", "c9b48a", "Happy", "rank_happiness_icon" }, { "btn", "100x36", "ffd54f", "Happy", "rank_happiness_focus_icon" },
		{ "title", "200x40", "", "Homes", "home_title" }, { "title", "200x40", "", "Public_buildings", "public_building_title" },
		{ "title", "200x40", "", "Market", "market_title" }, { "title", "200x40", "", "Decorations", "decorations_title" },
		{ "title", "200x40", "", "Send_a_gift", "gifts_title" }, { "title", "200x40", "", "Buy_coins", "buy_coin_title" },
		{ "title", "200x40", "", "Buy_gems", "pay_title" }, { "title", "200x40", "", "Messages", "title_message" },
		{ "title", "200x40", "", "Gifts", "title_gift" }, { "title", "200x40", "", "News", "title_news" },
		{ "title", "200x40", "", "Community", "social_title_community" }, { "title", "200x40", "", "Friends", "social_title_friends" },
		{ "title", "200x40", "", "Invite", "social_title_invite" }, { "title", "200x40", "", "Rank", "social_title_rank" },
		// dialog buttons
		{ "btn", "140x44", "8fd18a", "Sign_up", "sign_up_icon" }, { "btn", "140x44", "8fd18a", "Import", "import_icon" },
		{ "btn", "120x44", "8fd18a", "OK", "ok_button_image" }, { "btn", "120x48", "8fd18a", "Save", "save_to_sd_icon" },
		{ "btn", "120x48", "8fd18a", "Share", "share_icon" }, { "btn", "120x48", "5b7fcf", "Facebook", "facebook_icon" },
		{ "btn", "48x32", "8fd18a", "Visit", "visit_icon" }, { "ball", "32x32", "d9534f", "X", "delete_icon" },
		{ "tri", "48x64", "f0a830", "", "next_arrow next_icon" }, { "tril", "48x64", "f0a830", "", "prev_arrow prev_icon" },
		{ "ball", "12x12", "9a9a9a", "", "page_dot page_normal_icon indicator_normal_icon page_icon_normal page_dot_inactive" },
		{ "ball", "12x12", "ffffff", "", "page_dot_current page_selected_icon indicator_selected_icon page_icon_selected page_dot_active" },
		{ "box", "32x32", "ffffff", "", "check_off_icon" }, { "btn", "32x32", "4caf50", "V", "check_on_icon" },
		// small icons (a letter tells them apart)
		{ "ball", "24x24", "f2c12e", "$", "coin_icon coins_icon gold_icon gold_icon_image heart_image2" },
		{ "dia", "24x24", "35c8e0", "", "gem_icon gem_icon_image gem2_icon_image heart_image3" },
		{ "ball", "24x24", "9b59d0", "XP", "xp_icon" }, { "ball", "24x24", "8d6e4f", "P", "population_icon" },
		{ "ball", "24x24", "e8508c", "H", "happiness_icons*1 heart_image" }, { "ball", "24x24", "6fb543", "F", "food_icons*1" },
		{ "ball", "24x24", "f39c34", "R", "rating_icon" }, { "ball", "24x24", "3fa7d6", "E", "energy_icon_image" },
		{ "dia", "24x24", "b06fe0", "", "crystal_icon_image" }, { "ball", "24x24", "607d8b", "S", "stage_icon_image" },
		{ "ball", "24x24", "3f6fb5", "i", "info_icon_image message_box_icon_image" },
		{ "tri", "24x24", "f0a830", "", "right_arrow_icon" },
		{ "ball", "48x48", "ffc107", "UP", "level_up_icon" }, { "btn", "36x36", "5d5d5d", "L", "lock_icon" },
		{ "btn", "40x40", "d9534f", "G", "gift_icon gift_tag_icon" }, { "btn", "96x24", "ffd54f", "", "storage_tag_bg" },
		{ "ball", "72x72", "a1887f", "Elder", "elder_icon" }, { "ball", "48x48", "f39c34", "Free", "tapjoy_icon" },
		{ "ball", "48x48", "4caf50", "Tell", "other_share_icon" }, { "ball", "48x48", "3f6fb5", "Idea", "feedback_icon" },
		{ "ball", "96x96", "e9a06b", "", "avatars*4" },
		// game screen
		{ "dia", "64x32", "7cb342", "", "ground_tile" }, { "trid", "32x32", "ffeb3b", "", "map_arrow screen_arrow panel_arrow selected_mark" },
		{ "bg", "800x48", "5d4037", "", "top_panel_image" }, { "bg", "200x16", "ffd54f", "", "info_bar_image message_box_fill_image" },
		{ "bg", "240x24", "3e2723", "", "message_box_bar_image" },
		{ "bg", "80x16", "6d4c41", "", "scroll_panel_top_image scroll_panel_bottom_image" }, { "bg", "80x64", "8d6e63", "", "scroll_panel_body_image" },
		{ "bg", "640x40", "f3e6c8", "", "wheel_menu_image" },
		{ "btn", "30x30", "4caf50", ">", "play_button_image" }, { "btn", "30x30", "4caf50", ">>", "fast_play_button_image" },
		{ "btn", "30x30", "8fd18a", "S", "sound_button_image" }, { "btn", "30x30", "5a8f56", "S", "sound_button_pressed_image" },
		{ "btn", "64x40", "9e9e9e", "Off", "toggle_off_image" }, { "btn", "64x40", "4caf50", "On", "toggle_on_image" },
		{ "btn", "64x64", "8fd18a", "Quit", "quit_button_image" }, { "btn", "64x64", "8fd18a", "Options", "option_button_image" },
		{ "btn", "64x64", "8fd18a", "Pause", "pause_button_image" }, { "btn", "64x64", "5a8f56", "Pause", "pause_button_pressed_image" },
		{ "tril", "64x64", "f0a830", "", "left_button_image" }, { "tri", "64x64", "f0a830", "", "right_button_image" },
		{ "btn", "64x64", "8fd18a", "Shop", "shop_image" }, { "btn", "64x64", "8fd18a", "Mission", "mission_image" },
		{ "btn", "64x64", "8fd18a", "Rank", "rank_button_image" },
		{ "btn", "64x64", "8fd18a", "Back", "side_top_image" }, { "btn", "64x64", "8fd18a", "Turn", "side_middle_image" },
		{ "btn", "64x64", "8fd18a", "Shot", "side_bottom_image" },
		{ "btn", "64x64", "7fb2f0", "Monster", "monster_image" }, { "btn", "64x64", "4a7fc0", "Monster", "monster_pressed_image" },
		{ "btn", "64x64", "7fb2f0", "Battle", "battle_image" }, { "btn", "64x64", "4a7fc0", "Battle", "battle_pressed_image" },
		{ "btn", "64x64", "7fb2f0", "Tech", "tech_image" }, { "btn", "64x64", "4a7fc0", "Tech", "tech_pressed_image" },
		{ "btn", "64x64", "7fb2f0", "Store", "store_image" }, { "btn", "64x64", "4a7fc0", "Store", "store_pressed_image" },
		{ "btn", "64x64", "7fb2f0", "Charm", "charm_image" }, { "btn", "64x64", "4a7fc0", "Charm", "charm_pressed_image" },
		{ "btn", "64x64", "7fb2f0", "Rank", "rank_image" }, { "btn", "64x64", "4a7fc0", "Rank", "rank_pressed_image" },
		{ "ball", "48x48", "ff9800", "", "tab_images*4" },
		{ "btn", "64x64", "ffb74d", "Menu", "menu_button_frames*4" }, { "btn", "64x64", "81c784", "Mode", "mode_button_frames*4" },
		{ "btn", "64x64", "64b5f6", "Skill", "skill_button_frames*4" },
		{ "ball", "40x40", "ffeb3b", "", "working_frames*4" },
		{ "man", "24x36", "e57373", "", "creep_walk0*4 creep_attack0*4 creep_turn0*4" },
		{ "man", "24x36", "64b5f6", "", "creep_walk1*4 creep_attack1*4 creep_turn1*4" },
		{ "man", "24x36", "81c784", "", "creep_walk2*4 creep_attack2*4 creep_turn2*4" },
		{ "man", "24x36", "ba68c8", "", "creep_walk3*4 creep_attack3*4 creep_turn3*4" },
	};

	/**
	 * Needs exactly two arguments: with fewer, args[0] or args[1] throws before anything is
	 * written. Both folders are created if absent. A name listed twice is drawn twice, and the
	 * later write replaces the earlier file.
	 */
	public static void main(String[] args) throws IOException {
		packDir = new File(args[0]);
		resDir = new File(args[1]);
		packDir.mkdirs();
		resDir.mkdirs();
		// A CITY row is (shape kind with tile count, colour, names). Each name becomes one call to
		// city, which reads its own n suffix.
		for (String[] row : CITY) {
			for (String name : row[2].split(" ")) {
				city(name, row[0], rgb(row[1]));
			}
		}
		// A GAME row is (kind, WxH, colour, word, names). The size is split once per row and
		// parsed for each image.
		for (String[] row : GAME) {
			String[] wh = row[1].split("x");
			for (String name : row[4].split(" ")) {
				// Frame count is the text after the star. "creep_walk0*4" gives n = 4 and base
				// "creep_walk0", and a plain name gives n = 0, meaning one unsuffixed file.
				// "food_icons*1" gives n = 1, so the single file is food_icons_0 and not
				// food_icons.
				int n = name.indexOf('*') < 0 ? 0 : Integer.parseInt(name.substring(name.indexOf('*') + 1));
				String base = n == 0 ? name : name.substring(0, name.indexOf('*'));
				// An empty colour column, as in the title rows, gives null. shape then fills
				// nothing and picks dark text.
				Color c = row[2].isEmpty() ? null : rgb(row[2]);
				// Math.max makes n = 0 run once. Frames are coloured shade(c, i), so frame 0 keeps
				// the row colour and later frames are lighter.
				for (int i = 0; i < Math.max(n, 1); i++) {
					// Underscores in the word become spaces, so "Send_a_gift" is printed as "Send
					// a gift".
					BufferedImage img = shape(row[0], Integer.parseInt(wh[0]), Integer.parseInt(wh[1]),
							n == 0 ? c : shade(c, i), row[3].replace('_', ' '));
					// Suffixed names are written as base_i, for example avatars_0 to avatars_3 for
					// "avatars*4".
					save(img, packDir, n == 0 ? base : base + "_" + i);
				}
			}
		}
		// res/drawable: the R.drawable images, the story pictures and the layouts' own buttons
		save(shape("bg", 400, 240, rgb("1a2a4a"), "Loading..."), resDir, "loading");
		save(shape("bg", 128, 128, rgb("f3e6c8"), ""), resDir, "common_dialog");
		save(shape("btn", 96, 40, rgb("8fd18a"), ""), resDir, "button_bg");
		// "house" has no case in shape, so it falls through to polygon's default outline: a
		// wall-and-roof hexagon.
		save(shape("house", 48, 48, rgb("f2c12e"), ""), resDir, "icon");
		save(shape("ball", 24, 24, rgb("f2c12e"), "$"), resDir, "coin");
		save(shape("ball", 40, 40, rgb("d9534f"), "X"), resDir, "close");
		save(shape("btn", 80, 32, rgb("8fd18a"), "Name"), resDir, "change_name");
		save(shape("btn", 80, 32, rgb("8fd18a"), "Picture"), resDir, "change_picture");
		// Diamonds scaled by t: t = 3 gives 192x96, the same size city gives a three-tile plot.
		for (int t = 1; t <= 5; t++) {
			save(shape("dia", 64 * t, 32 * t, rgb("9e9e9e"), "?"), resDir, "default_unknown" + t);
		}
		// Each story picture is a sky colour with one 200x140 shape on it, drawn by story.
		save(story(rgb("87b5e0"), "dia", rgb("4f9d3a")), resDir, "story1");
		save(story(rgb("f0b27a"), "house", rgb("8d4f2b")), resDir, "story2");
		save(story(rgb("b8e0a0"), "house", rgb("f2c12e")), resDir, "story3");
	}

	/** A building or decoration on the map: its footprint is tiles x 64 wide, its base a tile diamond. */
	static void city(String name, String kind, Color c) throws IOException {
		// Same suffix parsing as in main: "e_windmill*4" gives n = 4 and base "e_windmill".
		int n = name.indexOf('*') < 0 ? 0 : Integer.parseInt(name.substring(name.indexOf('*') + 1));
		String base = n == 0 ? name : name.substring(0, name.indexOf('*'));
		// The last character of kind is the tile count as one digit. "house3" gives tiles = 3 and
		// shapeKind "house", so counts above 9 cannot be written this way.
		int tiles = kind.charAt(kind.length() - 1) - '0';
		String shapeKind = kind.substring(0, kind.length() - 1);
		// Brightened before any frame shading, so the e_ windmill frames start from the lighter
		// colour and shade further from there.
		if (base.startsWith("e_")) {
			c = c.brighter();
		}
		// Worked sizes: house3 gives w = 192 and h = 96 + 120 + 8 = 224. ball1 gives 64 by 32 + 16
		// = 48. The plot override below makes plot3 192x96, exactly a tile diamond.
		int w = 64 * tiles, h = shapeKind.equals("house") ? 32 * tiles + 40 * tiles + 8 : 32 * tiles + 16;
		if (shapeKind.equals("plot")) {
			h = 32 * tiles;
		}
		for (int i = 0; i < Math.max(n, 1); i++) {
			// plot is drawn as a diamond and bench as a rounded button at a fixed height of 24
			// (bench1 is 64x24). house and ball pass through unchanged.
			String s = shapeKind.equals("plot") ? "dia" : shapeKind.equals("bench") ? "btn" : shapeKind;
			BufferedImage img = shape(s, w, shapeKind.equals("bench") ? 24 : h, n == 0 ? c : shade(c, i), "");
			save(img, packDir, n == 0 ? base : base + "_" + i);
		}
	}

	/**
	 * The 200x140 shape at (100, 60) sits centred across the 400-pixel width, with 60 pixels of
	 * sky above it and 40 below.
	 */
	static BufferedImage story(Color sky, String kind, Color c) {
		BufferedImage img = new BufferedImage(400, 240, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(img);
		g.setColor(sky);
		g.fillRect(0, 0, 400, 240);
		g.drawImage(shape(kind, 200, 140, c, ""), 100, 60, null);
		g.dispose();
		return img;
	}

	/**
	 * Returns a new w x h ARGB image. Everything outside the drawn shape and word stays fully
	 * transparent.
	 */
	static BufferedImage shape(String kind, int w, int h, Color c, String word) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(img);
		// The outline is two darker steps of the fill, or null when there is no fill colour.
		Color edge = c == null ? null : c.darker().darker();
		// Stroke width follows the smaller side and is never below 1. 24x24 gives 1, 64x64 gives 2
		// and 128x128 gives 5.
		int s = Math.max(1, Math.min(w, h) / 24);
		g.setStroke(new BasicStroke(s));
		switch (kind) {
		case "bg": // square corners, so that it stretches cleanly over a panel
			g.setColor(c);
			g.fillRect(0, 0, w, h);
			g.setColor(edge);
			// Two rectangles one pixel apart thicken the border along the image edge.
			g.drawRect(0, 0, w - 1, h - 1);
			g.drawRect(1, 1, w - 3, h - 3);
			break;
		case "btn": {
			// Corner arc is a third of the smaller side, so 96x40 gives r = 13.
			int r = Math.min(w, h) / 3;
			g.setColor(c);
			g.fillRoundRect(0, 0, w, h, r, r);
			g.setColor(edge);
			// Inset by half the stroke and shrunk by a full stroke, so the centred stroke stays
			// inside the image.
			g.drawRoundRect(s / 2, s / 2, w - s, h - s, r, r);
			break;
		}
		// The border is always dark grey whatever c is, with a 2-pixel transparent margin.
		case "box":
			g.setColor(c);
			g.fillRect(2, 2, w - 4, h - 4);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(2, 2, w - 5, h - 5);
			break;
		case "ball":
			g.setColor(c);
			// w - 1 and h - 1 keep the right and bottom edge pixels inside the image.
			g.fillOval(0, 0, w - 1, h - 1);
			g.setColor(edge);
			g.drawOval(s / 2, s / 2, w - 1 - s, h - 1 - s);
			break;
		// A filled oval two thirds wide and centred, with no outline. 24x36 gives x = 4 and width
		// 16.
		case "man":
			g.setColor(c);
			g.fillOval(w / 6, 0, w * 2 / 3, h - 1);
			break;
		// Draws no shape, so only the word below appears, on transparency.
		case "title":
			break;
		default:
			// Covers dia, tri, tril, trid and any other kind, including house.
			Polygon p = polygon(kind, w, h);
			g.setColor(c);
			g.fillPolygon(p);
			g.setColor(edge);
			g.drawPolygon(p);
		}
		if (!word.isEmpty()) {
			// Text is dark when the channels sum above 420, white otherwise. ffd54f sums to 255 +
			// 213 + 79 = 547 and gets dark text; 3f6fb5 sums to 63 + 111 + 181 = 355 and gets
			// white.
			boolean light = c == null || c.getRed() + c.getGreen() + c.getBlue() > 420;
			g.setColor(light ? new Color(0x2b1d0e) : Color.WHITE);
			// Starts at 55% of the height, capped at 28. h = 40 gives 22, h = 24 gives 13 and h =
			// 12 gives 6, which the loop below leaves as it is.
			int size = Math.min(h * 11 / 20, 28);
			Font f = new Font(Font.SANS_SERIF, Font.BOLD, size);
			FontMetrics fm = g.getFontMetrics(f);
			// Shrinks one point at a time until the word fits with 3 pixels on each side. It stops
			// at 8, so a word still too wide at 8 is clipped at the image edge.
			while (fm.stringWidth(word) > w - 6 && size > 8) {
				f = new Font(Font.SANS_SERIF, Font.BOLD, --size);
				fm = g.getFontMetrics(f);
			}
			g.setFont(f);
			// Centres horizontally by measured width. Vertically it centres the font's line box
			// and adds the ascent to reach the baseline.
			g.drawString(word, (w - fm.stringWidth(word)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
		}
		g.dispose();
		return img;
	}

	/**
	 * Vertices use w - 1 and h - 1 as the far edges so every point falls inside the image.
	 */
	static Polygon polygon(String kind, int w, int h) {
		Polygon p = new Polygon();
		switch (kind) {
		case "dia":
			// A diamond through the midpoints of the four sides.
			p.addPoint(w / 2, 0); p.addPoint(w - 1, h / 2); p.addPoint(w / 2, h - 1); p.addPoint(0, h / 2);
			break;
		case "tri":
			// Points right. tril is its mirror and points left; trid points down.
			p.addPoint(0, 0); p.addPoint(w - 1, h / 2); p.addPoint(0, h - 1);
			break;
		case "tril":
			p.addPoint(w - 1, 0); p.addPoint(0, h / 2); p.addPoint(w - 1, h - 1);
			break;
		case "trid":
			p.addPoint(0, 0); p.addPoint(w - 1, 0); p.addPoint(w / 2, h - 1);
			break;
		default: // a house on a tile diamond: walls down to the footprint's lower edges, a roof on top
			// foot is w/4, half the height of the tile diamond, since tiles are 64x32. For house3
			// at 192x224, foot = 48 and roof = 64. The points are (96,223), (0,175), (0,64),
			// (96,0), (191,64), (191,175).
			int foot = w / 4, roof = Math.min(h / 3, w / 3);
			p.addPoint(w / 2, h - 1); p.addPoint(0, h - 1 - foot); p.addPoint(0, roof);
			p.addPoint(w / 2, 0); p.addPoint(w - 1, roof); p.addPoint(w - 1, h - 1 - foot);
		}
		return p;
	}

	static Graphics2D graphics(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		// Shape antialiasing is off so fills and outlines keep hard pixel edges. Text antialiasing
		// stays on.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	static Color rgb(String hex) {
		// Takes six hex digits with no leading sign, for example "8fd18a", so a '#' would throw
		// NumberFormatException. Color(int) makes the result fully opaque.
		return new Color(Integer.parseInt(hex, 16));
	}

	/** Frame i of an animation: a step lighter each frame. */
	static Color shade(Color c, int i) {
		// Converts to HSB and raises brightness by 12% per frame, capped at 1. A brightness of 0.5
		// becomes 0.5 × 1.36 = 0.68 at frame 3, and a colour already at full brightness stays the
		// same in every frame.
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		return Color.getHSBColor(hsb[0], hsb[1], Math.min(1f, hsb[2] * (1f + 0.12f * i)));
	}

	static void save(BufferedImage img, File dir, String name) throws IOException {
		// Writes dir/name.png, replacing any existing file of that name.
		ImageIO.write(img, "png", new File(dir, name + ".png"));
	}
}
