/*
 * Extends the troop building with tile joining. updateLinks checks four fixed neighbour positions,
 * ORs a distinct value into linkMask for each ConnectedBuilding of the same level found there,
 * then takes the Kind5Art image for that mask and lays the building out again. The building also
 * holds a list of Wanderer effects, which draw advances by a fixed step on each call and prunes of
 * entries flagged isMoving. addEffect, clearEffects and the loop in draw all lock the effects
 * list, so it is never changed while being walked.
 */
package com.solbelor.empire.building;

import android.graphics.Canvas;

import com.solbelor.empire.building.art.Kind5Art;
import com.solbelor.empire.creeps.Wanderer;
import com.solbelor.empire.state.GameState;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.tile.TilePlotter;

import java.util.ArrayList;

/**
 * The special type of building which can be connected with another building of the same kind.
 * 
 *
 */
public final class ConnectedBuilding extends TrainingBuilding {
    /**
     * The Link mask: one bit group per side joined to a building of the same level.
     */
    int linkMask = 0;
    /**
     * The Effects list.
     */
    public ArrayList<Wanderer> effects = new ArrayList<Wanderer>();
    /**
     * Kept between calls and emptied after each pass, holding the positions of the wanderers to
     * drop at the end of the loop.
     */
    private ArrayList<Integer> removeIndices = new ArrayList<Integer>();

    /**
     * Compute the links with the neighbour buildings, then set bitmap and map point
     * 
     * @param shouldUpdateNeighbours Whether or not update the neighboor buildings
     */
    public final void updateLinks(boolean shouldUpdateNeighbours) {
        // Rebuilt from zero on every call, so links to removed or changed neighbours disappear.
        linkMask = 0;

        // Each probe is skipped near the map edge. For example, with mapY = 1 the check 0 > 0
        // fails and the mapY - 1 position is not read.
        if (mapY - 1 > 0) {
            BaseBuilding neighbour = (BaseBuilding) TileMap
                    .getTile(mapX, mapY - 1);
            // The four probe values 4096, 256, 16 and 1 share no bits, so any combination ORs to a
            // distinct key. A match at mapY - 1 and at mapX - 1 gives 4096 | 1 = 4097.
            addLink(neighbour, 4096, shouldUpdateNeighbours);
        }

        if (mapX + 2 < TileMap.size - 1) {
            BaseBuilding neighbour = (BaseBuilding) TileMap
                    .getTile(mapX + 2, mapY);
            addLink(neighbour, 256, shouldUpdateNeighbours);
        }

        if (mapY + 2 < TileMap.size - 1) {
            BaseBuilding neighbour = (BaseBuilding) TileMap
                    .getTile(mapX, mapY + 2);
            addLink(neighbour, 16, shouldUpdateNeighbours);
        }

        if (mapX - 1 >= 1) {
            BaseBuilding neighbour = (BaseBuilding) TileMap
                    .getTile(mapX - 1, mapY);
            addLink(neighbour, 1, shouldUpdateNeighbours);
        }

        // The image depends on the mask, and the new image may differ in size.
        bitmap = Kind5Art.getImage(level, linkMask);
        // Layout is needed to recompute bounds and position from the new image's size.
        layout(TilePlotter.toWorldX(mapX, mapY),
                TilePlotter.toWorldY(mapX, mapY));
    }

    private void addLink(BaseBuilding neighbour, int linkValue,
            boolean shouldUpdateNeighbours) {
        // Only a ConnectedBuilding of the same level adds a link. Any other neighbour leaves its
        // bit clear.
        if ((neighbour != null) && (neighbour instanceof ConnectedBuilding)) {
            ConnectedBuilding connectedBuilding = (ConnectedBuilding) neighbour;

            if (connectedBuilding.level == level) {
                linkMask |= linkValue;

                // Neighbours recompute with false, so the update spreads only one step and cannot
                // recurse back to this building.
                if (shouldUpdateNeighbours) {
                    connectedBuilding.updateLinks(false);
                }
            }
        }
    }

    /**
     * Add specific effect to the building list
     * 
     * @param wanderer The effect
     */
    public final void addEffect(Wanderer wanderer) {
        synchronized (effects) {
            effects.add(wanderer);
        }
    }

    /**
     * Clear all the effects
     */
    public final void clearEffects() {
        synchronized (effects) {
            effects.clear();
        }
    }

    /**
     * Draws the building, then moves and draws the wanderers on it
     * 
     * @param canvas
     * @param offsetX
     * @param offsetY
     */
    @Override
    public final void draw(Canvas canvas, float offsetX, float offsetY) {
        super.draw(canvas, offsetX, offsetY);
        // In game mode 2, and for any level other than 0, only the building itself is drawn and
        // the wanderers are not moved.
        if (GameState.gameMode == 2) {
            return;
        }

        if (level != 0) {
            return;
        }

        // Wanderers advance only in drawing states 1 and 4 while not being dragged, so they freeze
        // during construction.
        if (!dragging
                && ((index == 1) || (index == 4))
                && !effects.isEmpty()) {
            // Same lock as addEffect and clearEffects, so the list size read below stays valid
            // during the loop.
            synchronized (effects) {
                int itemCount = effects.size();

                for (int i = 0; i < itemCount; ++i) {
                    Wanderer wanderer = effects.get(i);

                    if (wanderer.isAttacking) {
                        // Each draw call counts as 40 ms, so an attack ends after 3000 / 40 = 75
                        // calls.
                        wanderer.attackTime += 40L;

                        if (wanderer.attackTime >= 3000L) {
                            wanderer.isAttacking = false;
                            wanderer.applyDirection();
                        }
                    } else if (!wanderer.hasNoTarget) {
                        // Direction -1 means waiting, and 0 to 3 move the progress value down or
                        // up by 0.433 per call.
                        switch (wanderer.direction) {
                            case -1: {
                                wanderer.lastMoveTime += 40L;
                                break;
                            }
                            case 0: {
                                wanderer.progress -= 0.433;
                                break;
                            }
                            case 1: {
                                wanderer.progress += 0.433;
                                break;
                            }
                            case 2: {
                                wanderer.progress += 0.433;
                                break;
                            }
                            case 3: {
                                wanderer.progress -= 0.433;
                                break;
                            }
                        }

                        if (wanderer.direction != -1) {
                            wanderer.posX = (int) wanderer.progress;
                            int amount = wanderer.posX;
                            // posY is found by straight-line interpolation from (goalX, goalY)
                            // toward (targetX, targetY). The 1.0f forces float division. For
                            // example, goal (10, 20), target (30, 40) and posX 15 give 20 / 20 * 5
                            // + 20 = 25.
                            wanderer.posY = (int) ((wanderer.targetY - wanderer.goalY)
                                    * 1.0f
                                    / (wanderer.targetX - wanderer.goalX)
                                    * (amount - wanderer.goalX) + wanderer.goalY);

                            wanderer.checkArrivedAtTile();
                            wanderer.checkReachedGoal();
                        } else if (wanderer.lastMoveTime >= 8000L) {
                            wanderer.lastMoveTime = 0L;
                            wanderer.chooseNextTarget();
                        }
                    }

                    wanderer.draw(canvas, offsetX, offsetY);

                    // A wanderer with isMoving set is drawn this pass, then has the flag cleared
                    // and is queued for removal.
                    if (wanderer.isMoving) {
                        wanderer.isMoving = false;
                        removeIndices.add(i);
                    }
                }

                // Removing from the highest position down keeps the smaller queued positions
                // valid. Unboxing to int selects removal by position, not by object.
                for (int i = removeIndices.size() - 1; i >= 0; i--) {
                    int index = removeIndices.get(i);
                    effects.remove(index);
                }

                removeIndices.clear();
            }
        }
    }
}
