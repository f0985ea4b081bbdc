/*
 * Keeps the pool of level-0 connected buildings that creeps may stand on, and spawns animated
 * Wanderer creeps onto them, with one list for walkers and one for fighters. loadAnimations fills
 * four groups of frame arrays, and each Wanderer copies one group by its kind, so it must run
 * first. A refresh method scans the tile map, rebuilds a tile list, drops the matching creeps and
 * sets a cap from the tile count. spawnWalker then adds at most one creep per call while the count
 * is below that cap. A tile counts as taken while its effects list is non-empty.
 */
package com.solbelor.empire.creeps;

import com.solbelor.age.animation.AnimFrame;
import com.solbelor.age.animation.FrameUtils;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.building.ConnectedBuilding;
import com.solbelor.empire.state.GameState;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.TileVisitor;
import com.solbelor.engine.map.entity.shape.MapItem;

import java.util.ArrayList;
import java.util.Random;

public final class CreepSpawner {
   /**
    * Every public method returns at once while this is false, leaving tiles, creeps and caps as
    * they were.
    */
   public static boolean  isEnabled      = true;
   /**
    * Cap on activeWalkers, set by refreshWalkerTiles. While it is zero, the size check in
    * spawnWalker always returns early.
    */
   public static int      maxActive    = 0;
   public static int      maxFighters  = 0;
   /**
    * Walkers live here while GameState.gameMode is 1, and fighters live in activeFighters while it
    * is 3. spawnWalker locks the list it adds to.
    */
   public static ArrayList<Wanderer> activeWalkers    = new ArrayList<Wanderer>();
   public static ArrayList<ConnectedBuilding> walkerTiles   = new ArrayList<ConnectedBuilding>();
   public static ArrayList<Wanderer> activeFighters   = new ArrayList<Wanderer>();
   public static ArrayList<ConnectedBuilding> fighterTiles   = new ArrayList<ConnectedBuilding>();
   
   /**
    * Frame group for kind 0. The suffixed groups 1 to 3 serve kinds 1 to 3, and the Wanderer
    * constructor picks one group by its kind.
    */
   public static AnimFrame[] walkFrames    = null;
   public static AnimFrame[] attackFrames  = null;
   public static AnimFrame[] idleFrames    = null;
   public static AnimFrame[] turnFrames    = null;
   public static AnimFrame[] deathFrames   = null;
   
   public static AnimFrame[] walkFrames1    = null;
   public static AnimFrame[] attackFrames1  = null;
   public static AnimFrame[] idleFrames1    = null;
   public static AnimFrame[] turnFrames1    = null;
   public static AnimFrame[] deathFrames1   = null;
   
   public static AnimFrame[] walkFrames2    = null;
   public static AnimFrame[] attackFrames2  = null;
   public static AnimFrame[] idleFrames2    = null;
   public static AnimFrame[] turnFrames2    = null;
   public static AnimFrame[] deathFrames2   = null;
   
   public static AnimFrame[] walkFrames3    = null;
   public static AnimFrame[] attackFrames3  = null;
   public static AnimFrame[] idleFrames3    = null;
   public static AnimFrame[] turnFrames3    = null;
   public static AnimFrame[] deathFrames3   = null;
   
   /**
    * Shared source for creep kind, text index and spawn tile.
    */
   public static Random random = new Random();
   
   /**
    * Must run after ImageAssets is loaded and before any Wanderer is built. For every kind, idle
    * frames are mirrors of the turn set and death frames are mirrors of the attack set.
    */
   public static void loadAnimations() {
      walkFrames     = FrameUtils.createUniformFrames(ImageAssets.creepWalk0, 1);
      attackFrames   = FrameUtils.createUniformFrames(ImageAssets.creepAttack0, 3);
      turnFrames     = FrameUtils.createUniformFrames(ImageAssets.creepTurn0, 3);
      idleFrames     = FrameUtils.mirrorFrames(turnFrames);
      deathFrames    = FrameUtils.mirrorFrames(attackFrames);
      
      walkFrames1 = FrameUtils.createUniformFrames(ImageAssets.creepWalk1, 1);
      attackFrames1 = FrameUtils.createUniformFrames(ImageAssets.creepAttack1, 3);
      turnFrames1 = FrameUtils.createUniformFrames(ImageAssets.creepTurn1, 3);
      idleFrames1 = FrameUtils.mirrorFrames(turnFrames1);
      deathFrames1 = FrameUtils.mirrorFrames(attackFrames1);
      
      walkFrames2 = FrameUtils.createUniformFrames(ImageAssets.creepWalk2, 1);
      attackFrames2 = FrameUtils.createUniformFrames(ImageAssets.creepAttack2, 3);
      turnFrames2 = FrameUtils.createUniformFrames(ImageAssets.creepTurn2, 3);
      idleFrames2 = FrameUtils.mirrorFrames(turnFrames2);
      deathFrames2 = FrameUtils.mirrorFrames(attackFrames2);
      
      walkFrames3 = FrameUtils.createUniformFrames(ImageAssets.creepWalk3, 1);
      attackFrames3 = FrameUtils.createUniformFrames(ImageAssets.creepAttack3, 3);
      turnFrames3 = FrameUtils.createUniformFrames(ImageAssets.creepTurn3, 3);
      idleFrames3 = FrameUtils.mirrorFrames(turnFrames3);
      deathFrames3 = FrameUtils.mirrorFrames(attackFrames3);
   }

   public static void refreshWalkerTiles() {
      if (!isEnabled) return;
      
      if (isEnabled) {
         walkerTiles.clear();
         TileMap.visitObjects(new TileVisitor() {
            @Override
            public final void visit(MapItem item) {
               // Only level-0 buildings become spawn tiles. Their effects are cleared so that no
               // tile still looks taken by a creep from before the refresh.
               if (item != null && item instanceof ConnectedBuilding) {
                  ConnectedBuilding b = (ConnectedBuilding) item;
                  if (b.level == 0) {
                     b.clearEffects();
                     walkerTiles.add((ConnectedBuilding) item);
                  }
               }
               
            }
         });
         
         // The old walkers are dropped because the effects that tied them to their tiles were just
         // cleared.
         activeWalkers.clear();  
      }
      
      // One walker per four tiles, capped at 20, with at least one when any tile exists. For
      // example, 3 tiles give 1, 10 give 2, and 100 give 25, which is cut to 20.
      if (walkerTiles.size() >= 4) {
         maxActive = walkerTiles.size() / 4;
         if (maxActive > 20) {
            maxActive = 20;
         }
      } else if (walkerTiles.size() > 0) {
         maxActive = 1;
      } else {
         maxActive = 0;
      }
   }

   public static void spawnWalker() {
      if (!isEnabled) return;
      
      // Mode 1 spawns walkers and mode 3 spawns fighters; any other mode spawns nothing.
      if (GameState.gameMode == 1) {

         // The cap is checked before the lock. A call adds at most one creep, and none once the
         // cap is reached.
         if (activeWalkers.size() >= maxActive) {
            return ;
         }
         
         synchronized (activeWalkers) {
            int size = walkerTiles.size();
            
            if (size == 0) {
               return ;
            }
            
            // A kind from 0 to 3 selects one of the four frame groups in the Wanderer constructor.
            int kind = random.nextInt(4);
            
            // An index from 0 to 19 into EffectRenderer.walkerTexts. The chosen text becomes the
            // creep's name, which its speech bubble shows, so the array needs at least 20 entries.
            int randomIndex = random.nextInt(20);
            
            // pick a tile no other wanderer stands on
            int tileIndex = random.nextInt(size);
            // Draws are repeated at random, so the number of retries grows as more tiles become
            // taken.
            while (walkerTiles.get(tileIndex).effects.size() != 0) {
               tileIndex = random.nextInt(size);
            }
            
            // The Wanderer constructor adds itself to the tile's effects, which marks the tile
            // taken for later spawns.
            activeWalkers.add(new Wanderer(kind, EffectRenderer.walkerTexts[randomIndex], walkerTiles.get(tileIndex)));
         }
      } else if (GameState.gameMode == 3) {
         if (activeFighters.size() >= maxFighters) {
            return ;
         }
         
         synchronized (activeFighters) {
            int size = fighterTiles.size();
            
            if (size == 0) {
               return ;
            }
            
            int kind = random.nextInt(4);
            
            int randomIndex = random.nextInt(20);
            
            int tileIndex = random.nextInt(size);
            while (fighterTiles.get(tileIndex).effects.size() != 0) {
               tileIndex = random.nextInt(size);
            }
            
            // Same steps as the walker branch, with fighterTexts as the name source.
            activeFighters.add(new Wanderer(kind, EffectRenderer.fighterTexts[randomIndex], fighterTiles.get(tileIndex)));
         }
      }
   }

   /**
    * Builds fighterTiles with the same level-0 filter as refreshWalkerTiles, clears
    * activeFighters, and sets maxFighters by the same one-per-four rule capped at 20.
    */
   public static void refreshFighterTiles() {
      if (!isEnabled) return;
      
      if (isEnabled) {
         fighterTiles.clear();
         TileMap.visitObjects(new TileVisitor() {
            @Override
            public final void visit(MapItem item) {
               if (item != null && item instanceof ConnectedBuilding) {
                  ConnectedBuilding b = (ConnectedBuilding) item;
                  if (b.level == 0) {
                     b.clearEffects();
                     fighterTiles.add((ConnectedBuilding) item);
                  }
               }
               
            }
         });
         
         activeFighters.clear();  
      }
      
      if (fighterTiles.size() >= 4) {
         maxFighters = fighterTiles.size() / 4;
         if (maxFighters > 20) {
            maxFighters = 20;
         }
      } else if (fighterTiles.size() > 0) {
         maxFighters = 1;
      } else {
         maxFighters = 0;
      }
   }
}
