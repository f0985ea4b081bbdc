/*
 * Builds, places and restores buildings from per-kind balance tables, and keeps static id and
 * building lists used for selection. Each createKindN picks the subclass, reads the level's row
 * from its BuildingData table and attaches art. create then adds the cost check, map position,
 * layout, draw state, construction countdown and id. tryPlace uses create for purchases and puts
 * the building on the map only when its tiles are free, while restore rebuilds a saved city,
 * re-links connected buildings and totals gold and food values. setContext must run before any
 * creation, and collectIds must run before markSelected, because markSelected searches only the
 * buildings the last collectIds gathered.
 */
package com.solbelor.empire.building;

import android.content.Context;
import android.graphics.Bitmap;

import com.solbelor.age.animation.AnimationPlayer;
import com.solbelor.empire.images.CityBitmaps;
import com.solbelor.empire.balance.BuildingData;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.battle.BattleRecordFactory;
import com.solbelor.empire.building.art.Kind1Art;
import com.solbelor.empire.building.art.Kind2Art;
import com.solbelor.empire.building.art.Kind3Art;
import com.solbelor.empire.building.art.Kind4Art;
import com.solbelor.empire.building.art.Kind5Art;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.model.SavedBuilding;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.task.TaskScheduler;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.TileVisitor;
import com.solbelor.engine.map.entity.shape.MapItem;
import com.solbelor.engine.map.tile.TilePlotter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Used to create and restore buildings.
 *
 */
public final class BuildingFactory {

    /**
     * The Context used to load strings.
     */
    public static Context context;
    /**
     * Filled in step with buildingList by collectIds, so the id at each position belongs to the
     * building at the same position.
     */
    private static List<String> idList = new LinkedList<String>();
    private static List<BaseBuilding> buildingList = new LinkedList<BaseBuilding>();
    /**
     * Running sums built up by restore and copied to PlayerState only when its addup flag is set.
     */
    private static int totalGoldValue = 0;
    private static int totalFoodValue = 0;

    /**
     * Every createKindN reads names through this context, so creating a building before this call
     * has no context to load strings from.
     */
    public static final void setContext(Context context) {
        BuildingFactory.context = context;
    }

    /**
     * Create a building for the different kinds with the level and the location
     * after checking if there are enough gold
     * 
     * @param kind     The type of the building
     * @param level    The level of the building
     * @param x        The tile x coordinate
     * @param y        The tile y coordinate
     * @param needCost A flag to indicate need cost or not
     * @param id       The building id
     * @return         The building we created, or null if there is not enough gold
     */
    public static final BaseBuilding create(int kind, int level, int x, int y,
            boolean needCost, String id) {
        // Stays null unless the cost check passes, which is how callers such as tryPlace detect a
        // purchase the player cannot afford.
        BaseBuilding result = null;
        BaseBuilding building = null;

        switch (kind) {
            case 1:
                building = createKind1(level);
                break;
            case 2:
                building = createKind2(level);
                break;
            case 3:
                building = createKind3(level);
                break;
            case 4:
                building = createKind4(level);
                break;
            case 5:
                building = createKind5(level);
                break;
        }

        // Only goldCost is compared with the coins. For example, with 100 coins and a goldCost of
        // 150, 100 - 150 = -50 fails when needCost is true, but a restore (needCost false) goes
        // ahead regardless.
        if ((PlayerState.coins - building.goldCost) >= 0 || !needCost) {
            building.mapX = x;
            building.mapY = y;
            // Layout must come before startBuild, because startBuild centres the countdown on the
            // left, top, width and height that layout computes.
            building.layout(TilePlotter.toWorldX(x, y),
                    TilePlotter.toWorldY(x, y));
            building.frame = 1;

            // A paid placement starts in state 0, which BaseBuilding.draw renders with the
            // construction paint and progress button. A free one, as in restore, starts in state
            // 1, the finished sprite plus extras.
            if (needCost) {
                building.index = 0;
            } else {
                building.index = 1;
            }

            // Prepare the construction countdown
            building.startBuild();

            // Set building id
            if (id == null) {
                // Only a new purchase gets a fresh random id. A restored building keeps its saved
                // id, so later lookups by id, as in markSelected, still match.
                building.id = UUID.randomUUID().toString();
            } else {
                building.id = id;
            }

            result = building;
        }

        return result;
    }

    /**
     * Used for purchasing a new building, it will check if the building can be PLACED or not
     * 
     * @param kind     The type of the building
     * @param level    The level of the building
     * @param x        The tile x coordinate
     * @param y        The tile y coordinate
     * @return         True if successfully purchased and placed
     */
    public static final boolean tryPlace(int kind, int level, int x, int y) {
        boolean success = true;

        // Passing needCost true and a null id makes this a purchase with the coin check and a new
        // random id.
        BaseBuilding building = create(kind, level, x, y, true, null);

        if (building == null) {
            success = false;
        } else if (TileMap.canPlace(x, y, building.tileSize)) {
            building.advanceBuild();
            TileMap.addObject(building);
            // Kind 2 is the kind that createKind2 builds as a Deck, so each placed one raises the
            // deck count.
            if (kind == 2) {
                PlayerState.deckCount++;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Marks the collected buildings whose ids are in the list as selected
     * 
     * @param buildingIds The id list of the buildings which are selected
     */
    public static final void markSelected(List<String> buildingIds) {
        // Does nothing when either list is null or empty, which includes calling it before any
        // collectIds has filled buildingList.
        if ((buildingIds != null) && (buildingIds.size() > 0)
                && (buildingList != null) && (buildingList.size() > 0)) {
            Iterator<BaseBuilding> buildings;
            // Every id is checked against every collected building, so an id matching several
            // buildings marks all of them.
            for (String id : buildingIds) {
                buildings = buildingList.iterator();

                while (buildings.hasNext()) {
                    BaseBuilding building = buildings.next();

                    if (id.equals(building.id)) {
                        building.selected = true;
                    }
                }
            }
        }
    }

    /**
     * Collect all UNSELECTED building ids in the map with its BaseBuilding objects
     * 
     * @return The id list of all buildings which are not selected
     */
    public static final List<String> collectIds() {
        // Both lists are cleared and refilled on each call, so earlier contents are discarded.
        if ((idList != null) && (buildingList != null)) {
            idList.clear();
            buildingList.clear();

            TileMap.visitObjects(new TileVisitor() {
                @Override
                public void visit(MapItem obj) {
                    if ((obj != null) && (obj instanceof BaseBuilding)) {
                        BaseBuilding building = (BaseBuilding) obj;

                        // Selected buildings are skipped, so the result lists only unselected
                        // ones, in the order TileMap.visitObjects visits them.
                        if (!building.selected) {
                            idList.add(building.id);
                            buildingList.add(building);
                        }
                    }
                }
            });
        }

        // Returns the shared static list itself, which the next collectIds call clears and
        // refills.
        return idList;
    }

    /**
     * Restore the building info to BaseBuilding objects. A BaseBuilding object will be created for each building in
     * the saved list.
     * 
     * @param buildings The saved building list
     * 
     * @param addup     Whether to store the totals and count the decks in the game state
     */
    public static final void restore(List<SavedBuilding> buildings,
            boolean addup) {
        // Reset so repeated restores do not add to the totals of an earlier city.
        totalGoldValue = 0;
        totalFoodValue = 0;

        for (SavedBuilding saved : buildings) {
            // needCost is false, so the building is created without a coin check, starts finished
            // (state 1) and keeps its saved id.
            BaseBuilding building = create(saved.kind, saved.level, saved.x,
                    saved.y, false, saved.id);
            // Replaces the frame 1 that create set, reloading the image unless the building holds
            // the unknown placeholder.
            building.setFrame(saved.frame);
            building.selected = BackKeyHelper.toBoolean(saved.selected);
            totalGoldValue += building.goldValue;
            totalFoodValue += building.foodValue;

            if (building.kind == 2) { // Deck
                // The cast holds because createKind2, the only path for kind 2, constructs a Deck.
                Deck deck = (Deck) building;

                if (saved.battle != null) {
                    // Restore battle deck info into the battle record
                    BattleRecord record = BattleRecordFactory.create(
                            saved.battle.name, saved.battle.level,
                            saved.battle.troops, saved.battle.enemyTroops, saved.battle.status);
                    // For example, with duration 60000 and elapsed 15000, startTime becomes the current
                    // time minus 45000.
                    record.id = saved.battle.id;
                    record.startTime = System.currentTimeMillis()
                            - record.duration
                            + saved.battle.elapsed;
                    deck.setRecord(record);

                    // Update its status
                    if (saved.battle.status == 2) {
                        deck.recordState = 92;
                    } else {
                        deck.recordState = 91;
                    }

                    // Only battles saved with status 0 are scheduled again, at the rebuilt
                    // startTime.
                    if (saved.battle.status == 0) {
                        // Add back to the stack of tasks
                        deck.setTask(TaskScheduler.addTaskAt(record.startTime, record));
                    }
                }

                // Decks are counted only when addup is set, matching the count that tryPlace keeps
                // for new purchases.
                if (addup) {
                    PlayerState.deckCount++;
                }
            }

            TileMap.placeObject(building);
        }

        // Roads join their neighbours only once all of them are placed.
        TileMap.visitObjects(new TileVisitor() {
            // Each ConnectedBuilding is visited itself, so false is passed to avoid each one also
            // recomputing its neighbours.
            @Override
            public void visit(MapItem obj) {
                if (obj instanceof ConnectedBuilding) {
                    ((ConnectedBuilding) obj).updateLinks(false);
                }
            }
        });

        // Without addup the totals are computed but left out of PlayerState.
        if (addup) {
            PlayerState.totalGoldValue = totalGoldValue;
            PlayerState.totalFoodValue = totalFoodValue;
        }

        // Runs after every building is placed and re-linked, so draw order and helper state
        // reflect the finished city.
        TileMap.rebuildDrawOrder();
        BackKeyHelper.refresh();
    }

    /**
     * Returns a bare building with its table values and art only. There is no cost check, map
     * position, layout, id or countdown, and an unknown type gives null.
     */
    public static BaseBuilding createByType(int type, int level) {
        switch (type) {
            case 1:
                return createKind1(level);
            case 2:
                return createKind2(level);
            case 3:
                return createKind3(level);
            case 4:
                return createKind4(level);
            case 5:
                return createKind5(level);
            default:
                return null;
        }
    }

    /**
     * Columns of each table row: 0 is the name resource, 1 experience, 2 food value, 3 gold value,
     * 4 gold cost, 5 gem cost, 6 tile size, 7 build time, 8 unlock level, 9 special flag, 10
     * animated flag.
     */
    private static BaseBuilding createKind1(int level) {
        BaseBuilding building;

        building = new TrainingBuilding();
        building.kind = 1;
        building.level = level;

        // A level past the end of the table gets the unknown placeholder instead of table values.
        if (level < BuildingData.kind1.length) {
            // Exactly one of sprite or bitmap is set. BaseBuilding treats a null bitmap as meaning
            // the animated sprite is in use.
            if (BuildingData.kind1[level][10] == 1) {
                building.sprite = (AnimationPlayer) Kind1Art.images[level][1];
            } else {
                building.bitmap = (Bitmap) Kind1Art.images[level][1];
            }
            building.name = context
                    .getString(BuildingData.kind1[level][0]);
            building.experience = BuildingData.kind1[level][1];
            building.goldValue = BuildingData.kind1[level][3];
            // Food value comes from column 2 and gold value from column 3, the reverse of their
            // field order.
            building.foodValue = BuildingData.kind1[level][2];
            building.unlockLevel = BuildingData.kind1[level][8];

            building.goldCost = BuildingData.kind1[level][4];
            building.gemCost = BuildingData.kind1[level][5];
            building.tileSize = BuildingData.kind1[level][6];
            building.buildTime = BuildingData.kind1[level][7];
            building.special = BackKeyHelper
                    .toBoolean(BuildingData.kind1[level][9]);
        } else {
            building.name = context.getString(R.string.unknown);
            // setFrame never reloads the image for a building holding this placeholder bitmap.
            building.bitmap = CityBitmaps.defaultUnknowns[0];
            building.tileSize = 1;
        }

        return building;
    }

    /**
     * Built as a Deck, the type restore casts kind 2 buildings to.
     */
    private static BaseBuilding createKind2(int level) {
        BaseBuilding building;
        building = new Deck();
        building.kind = 2;
        building.level = level;

        if (level < BuildingData.kind2.length) {
            if (BuildingData.kind2[level][10] == 1) {
                building.sprite = (AnimationPlayer) Kind2Art.images[level][1];
            } else {
                building.bitmap = (Bitmap) Kind2Art.images[level][1];
            }
            building.name = context
                    .getString(BuildingData.kind2[level][0]);
            building.experience = BuildingData.kind2[level][1];
            building.goldValue = BuildingData.kind2[level][3];
            building.foodValue = BuildingData.kind2[level][2];
            building.unlockLevel = BuildingData.kind2[level][8];

            building.goldCost = BuildingData.kind2[level][4];
            building.gemCost = BuildingData.kind2[level][5];
            building.tileSize = BuildingData.kind2[level][6];
            building.buildTime = BuildingData.kind2[level][7];
            building.special = BackKeyHelper
                    .toBoolean(BuildingData.kind2[level][9]);
        } else {
            building.name = context.getString(R.string.unknown);
            building.bitmap = CityBitmaps.defaultUnknowns[0];
            building.tileSize = 1;
        }
        return building;
    }

    /**
     * Starts with the link mask 0 image. updateLinks later swaps in the image for the building's
     * actual neighbours.
     */
    private static BaseBuilding createKind5(int level) {
        ConnectedBuilding connectedBuilding;
        connectedBuilding = new ConnectedBuilding();
        connectedBuilding.kind = 5;
        connectedBuilding.level = level;

        connectedBuilding.bitmap = Kind5Art.getImage(connectedBuilding.level, 0);
        connectedBuilding.name = context
                .getString(BuildingData.kind5[level][0]);
        connectedBuilding.experience = BuildingData.kind5[level][1];
        connectedBuilding.goldValue = BuildingData.kind5[level][3];
        connectedBuilding.foodValue = BuildingData.kind5[level][2];
        connectedBuilding.unlockLevel = BuildingData.kind5[level][8];

        connectedBuilding.goldCost = BuildingData.kind5[level][4];
        connectedBuilding.gemCost = BuildingData.kind5[level][5];
        connectedBuilding.tileSize = BuildingData.kind5[level][6];
        connectedBuilding.buildTime = BuildingData.kind5[level][7];
        connectedBuilding.special = BackKeyHelper
                .toBoolean(BuildingData.kind5[level][9]);

        return connectedBuilding;
    }

    /**
     * Same table layout and fallback as createKind1, read from the kind 4 table.
     */
    private static BaseBuilding createKind4(int level) {
        BaseBuilding building;

        building = new TrainingBuilding();
        building.kind = 4;
        building.level = level;

        if (level < BuildingData.kind4.length) {
            if (BuildingData.kind4[level][10] == 1) {
                building.sprite = (AnimationPlayer) Kind4Art.images[level][1];
            } else {
                building.bitmap = (Bitmap) Kind4Art.images[level][1];
            }
            building.name = context
                    .getString(BuildingData.kind4[level][0]);
            building.experience = BuildingData.kind4[level][1];
            building.goldValue = BuildingData.kind4[level][3];
            building.foodValue = BuildingData.kind4[level][2];
            building.unlockLevel = BuildingData.kind4[level][8];

            building.goldCost = BuildingData.kind4[level][4];
            building.gemCost = BuildingData.kind4[level][5];
            building.tileSize = BuildingData.kind4[level][6];
            building.buildTime = BuildingData.kind4[level][7];
            building.special = BackKeyHelper
                    .toBoolean(BuildingData.kind4[level][9]);
        } else {
            building.name = context.getString(R.string.unknown);
            building.bitmap = CityBitmaps.defaultUnknowns[0];
            building.tileSize = 1;
        }
        return building;
    }

    /**
     * Same table layout and fallback as createKind1, read from the kind 3 table.
     */
    private static BaseBuilding createKind3(int level) {
        BaseBuilding building;
        building = new TrainingBuilding();
        building.kind = 3;
        building.level = level;

        if (level < BuildingData.kind3.length) {
            if (BuildingData.kind3[level][10] == 1) {
                building.sprite = (AnimationPlayer) Kind3Art.images[level][1];
            } else {
                building.bitmap = (Bitmap) Kind3Art.images[level][1];
            }
            building.name = context
                    .getString(BuildingData.kind3[level][0]);
            building.experience = BuildingData.kind3[level][1];
            building.goldValue = BuildingData.kind3[level][3];
            building.foodValue = BuildingData.kind3[level][2];
            building.unlockLevel = BuildingData.kind3[level][8];

            building.goldCost = BuildingData.kind3[level][4];
            building.gemCost = BuildingData.kind3[level][5];
            building.tileSize = BuildingData.kind3[level][6];
            building.buildTime = BuildingData.kind3[level][7];
            building.special = BackKeyHelper
                    .toBoolean(BuildingData.kind3[level][9]);
        } else {
            building.name = context.getString(R.string.unknown);
            building.bitmap = CityBitmaps.defaultUnknowns[0];
            building.tileSize = 1;
        }

        return building;
    }
}
