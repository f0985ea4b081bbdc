/*
 * An animated creep that walks across connected level-0 buildings one tile at a time, and now and
 * then shows its name in a speech bubble. The constructor registers it on its start tile, centers
 * it there, copies the frame group for its kind from CreepSpawner and picks a first target.
 * chooseNextTarget scores the four neighbour tiles and sets direction, targetTile and the goal
 * point, and applyDirection swaps the animation frames to match. As posY changes,
 * checkArrivedAtTile moves currentTile onto targetTile once a tile margin is crossed.
 * checkReachedGoal then snaps the creep to the goal and either picks the next move or pauses.
 */
package com.solbelor.empire.creeps;

import android.graphics.Canvas;

import com.solbelor.age.animation.AbstractAnimation;
import com.solbelor.age.animation.AnimFrame;
import com.solbelor.empire.building.ConnectedBuilding;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.shape.MapItem;

import java.util.Random;

public final class Wanderer extends AbstractAnimation {
   public boolean      isMoving     = false;
   public boolean      hasNoTarget  = false;
   /**
    * -1 means idle. Values 0 to 3 index neighbors and also pick the frame set in applyDirection.
    */
   public int          direction    = -1;
   public long         lastMoveTime = 0;
   public double       progress     = 0.0d;
   public int          kind;
   public ConnectedBuilding currentTile;
   public ConnectedBuilding targetTile;
   /**
    * Indexed by direction: 0 is mapX - 1, 1 is mapY - 1, 2 is mapX + 2 and 3 is mapY + 2. Each
    * entry is null unless a usable tile sits there.
    */
   public ConnectedBuilding[]neighbors = new ConnectedBuilding[4];
   public int          targetX;
   public int          targetY;
   public int          goalX;
   public int          posX;
   public int          goalY;
   public int          posY;
   private Random      random       = new Random();
   private int         minX;
   private int         maxX;
   private int         maxY;
   private int         minY;
   public String       name         = "";
   public boolean      isAttacking  = false;
   public long         attackTime   = 0;
   
   protected AnimFrame[] walkFrames    = null;
   protected AnimFrame[] attackFrames  = null;
   protected AnimFrame[] idleFrames    = null;
   protected AnimFrame[] turnFrames    = null;
   protected AnimFrame[] deathFrames   = null;
   
   public Wanderer(int kind, String name, ConnectedBuilding dest) {
      this.kind = kind;
      this.name = name;
      currentTile = dest;
      targetTile = dest;
      
      // Being in the tile's effects marks the tile taken, which CreepSpawner checks before
      // spawning there.
      currentTile.addEffect(this);
      
      targetX = (int) (currentTile.left + currentTile.width / 2);
      targetY = (int) (currentTile.top + currentTile.height / 2);
      goalX = targetX;
      posX = goalX;
      progress = goalX;
      goalY = targetY;
      posY = goalY;
      
      // The margins are quarters of the tile height on both axes. A height of 64 gives minX = minY
      // = 16 and maxX = maxY = 48, measured from the tile's top in checkArrivedAtTile.
      int tileHeight = currentTile.getHeight();
      minX = tileHeight / 4;
      maxX = tileHeight * 3 / 4;
      
      maxY = tileHeight * 3 / 4;
      minY = tileHeight / 4;
      
      // A kind outside 0 to 3 leaves every frame array null.
      switch (this.kind) {
      case 0:
         walkFrames = CreepSpawner.walkFrames;
         attackFrames = CreepSpawner.attackFrames;
         turnFrames = CreepSpawner.turnFrames;
         idleFrames = CreepSpawner.idleFrames;
         deathFrames = CreepSpawner.deathFrames;
         break;
      case 1:
         walkFrames = CreepSpawner.walkFrames1;
         attackFrames = CreepSpawner.attackFrames1;
         turnFrames = CreepSpawner.turnFrames1;
         idleFrames = CreepSpawner.idleFrames1;
         deathFrames = CreepSpawner.deathFrames1;
         break;
      case 2:
         walkFrames = CreepSpawner.walkFrames2;
         attackFrames = CreepSpawner.attackFrames2;
         turnFrames = CreepSpawner.turnFrames2;
         idleFrames = CreepSpawner.idleFrames2;
         deathFrames = CreepSpawner.deathFrames2;
         break;
      case 3:
         walkFrames = CreepSpawner.walkFrames3;
         attackFrames = CreepSpawner.attackFrames3;
         turnFrames = CreepSpawner.turnFrames3;
         idleFrames = CreepSpawner.idleFrames3;
         deathFrames = CreepSpawner.deathFrames3;
         break;
      default:
         break;
      }
      
      // Runs after the frame arrays are set, because applyDirection at its end loads them.
      chooseNextTarget();
   }

   public final void draw(Canvas canvas, float offsetX, float offsetY) {
      // Places the sprite 7 pixels left and 31 pixels up from the creep's position relative to the
      // view, then lets AbstractAnimation draw it.
      this.offsetX = (posX - (int) offsetX) - 7;
      this.offsetY = posY - (int) offsetY - 31;

      draw(canvas);
   }
   
   /**
    * Does nothing while isAttacking is set. Otherwise it restarts the walk frames, unless the
    * creep has no target, and opens a bubble at the screen offsets stored by the last draw.
    */
   public final void trigger() {
      if (!isAttacking) {
         if (!hasNoTarget) {
            resetAnimation();
         }
         
         EffectRenderer.add(new SpeechBubble(name, offsetX, offsetY));

         isAttacking = true;
         attackTime = 0;
      }
   }
   
   private void resetAnimation() {
      frameIndices.clear();
      clearFrames();
      addFrames(walkFrames);
      frameCounter = 0;
   }
   
   public final void applyDirection() {
      switch (direction) {
      case -1: // idle
         resetAnimation();
         break;
      case 0:
         frameIndices.clear();
         clearFrames();
         addFrames(idleFrames);
         frameCounter = 0;
         break;
      case 1:
         frameIndices.clear();
         clearFrames();
         addFrames(turnFrames);
         frameCounter = 0;
         break;
      case 2:
         frameIndices.clear();
         clearFrames();
         addFrames(attackFrames);
         frameCounter = 0;
         break;
      case 3:
         frameIndices.clear();
         clearFrames();
         addFrames(deathFrames);
         frameCounter = 0;
         break;
      default:
         break;
      }
   }
   
   public final void chooseNextTarget() {
      MapItem item;
      // Index 0 needs mapX - 1 to be above zero, so a tile at mapX 1 gets no left neighbour.
      if (((currentTile.mapX - 1) > 0)) {
         item = (MapItem) TileMap.getTile(currentTile.mapX - 1, currentTile.mapY);
         
         // A neighbour counts only if it is a kind 5 item at level 0. That is the same level
         // filter CreepSpawner uses for spawn tiles.
         if (item != null && item.kind == 5 && item.level == 0) {
            neighbors[0] = (ConnectedBuilding) item;
         } else {
            neighbors[0] = null;
         }
      } else {
         neighbors[0] = null;
      }
      
      if (((currentTile.mapY - 1) > 0)) {
         item = (MapItem) TileMap.getTile(currentTile.mapX, currentTile.mapY - 1);
         
         if (item != null && item.kind == 5 && item.level == 0) {
            neighbors[1] = (ConnectedBuilding) item;
         } else {
            neighbors[1] = null;
         }
      } else {
         neighbors[1] = null;
      }
      
      // The +2 neighbours are kept only while the coordinate plus 2 stays below TileMap.size - 1.
      // With a size of 50, mapX 46 is the last that qualifies.
      if (currentTile.mapX + 2 < TileMap.size - 1) {//map bound
         item = (MapItem) TileMap.getTile(currentTile.mapX + 2, currentTile.mapY);
         
         if (item != null && item.kind == 5 && item.level == 0) {
            neighbors[2] = (ConnectedBuilding) item;
         } else {
            neighbors[2] = null;
         }
      } else {
         neighbors[2] = null;
      }
      
      if (currentTile.mapY + 2 < TileMap.size - 1) {//map bound
         item = (MapItem) TileMap.getTile(currentTile.mapX, currentTile.mapY + 2);
         
         if (item != null && item.kind == 5 && item.level == 0 ) {
            neighbors[3] = (ConnectedBuilding) item;
         } else {
            neighbors[3] = null;
         }
      } else {
         neighbors[3] = null;
      }
      
      // the current direction gets a higher random weight than the others
      int[] weights = new int[4];
      int maxPower = 0;
      
      for (int i = 0; i < 4; ++i) {
         if (neighbors[i] == null) {
            continue;
         }
         
         // Going straight on draws a weight from 1 to 99 and turning draws one from 1 to 30. A
         // present straight-ahead tile therefore usually wins but not always, and absent
         // neighbours keep a weight of 0.
         if (i == direction) {
            weights[i] = random.nextInt(99) + 1;
         } else {
            weights[i] = random.nextInt(30) + 1;
         }
      }
      
      maxPower = weights[0];
      for (int i = 0; i < weights.length; ++i) {
         if (weights[i] > maxPower) {
            maxPower = weights[i];
         } 
      }

      int selectedIndex = 0;
      if (maxPower != 0) {
         
         // Ties go to the highest index because later matches overwrite selectedIndex. For
         // example, weights 0, 20, 0, 20 pick index 3.
         for (int i = 0; i < weights.length; ++i) {
            if (weights[i] == maxPower) {
               selectedIndex = i;
            }
         }
         
         direction = selectedIndex;
         targetTile = neighbors[selectedIndex];
         goalX = (int) (targetTile.left + targetTile.getWidth() / 2);
         goalY = (int) (targetTile.top + targetTile.getHeight() / 2);
      } else {
         direction = -1;
         targetTile = currentTile;
         hasNoTarget = true;
      }
      
      applyDirection();
   }
   
   public final void checkArrivedAtTile() {
      if (currentTile != targetTile) {
         // Directions 0 and 1 count as arrived once posY reaches the tile's top plus a quarter
         // height. Directions 2 and 3 count once posY passes three quarters. All four tests use
         // posY only.
         boolean flag1 = (direction == 0 && posY <= currentTile.top + minY);
         boolean flag2 = (direction == 2 && posY >= currentTile.top + maxY);
         boolean flag3 = (direction == 1 && posY <= currentTile.top + minX);
         boolean flag4 = (direction == 3 && posY >= currentTile.top + maxX); 
         
         if (flag1 || flag2 || flag3 || flag4) {
            isMoving = true;
            currentTile = targetTile;
            currentTile.addEffect(this);
         }
      }
   }
   
   public final void checkReachedGoal() {
      if (currentTile != targetTile) {
         return ;
      }
      
      // Runs only after currentTile has become targetTile. Any overshoot is discarded because the
      // creep is snapped exactly onto the goal.
      boolean flag1 = (direction == 0 && posY <= goalY);
      boolean flag2 = (direction == 2 && posY >= goalY);
      boolean flag3 = (direction == 1 && posY <= goalY);
      boolean flag4 = (direction == 3 && posY >= goalY); 
      
      if (flag1 || flag2 || flag3 || flag4){
         targetX = goalX;
         targetY = goalY;
         
         posX = targetX;
         posY = targetY;
         
         // nextInt(100) > 85 holds for 86 to 99, which is 14 of 100 values. About one arrival in
         // seven therefore pauses idle instead of moving on, and the bubble roll below is made
         // independently.
         if (random.nextInt(100) > 85) {
            direction = -1;
            resetAnimation();
         } else {
            chooseNextTarget();
         }
         
         if (random.nextInt(100) > 85) {
            trigger();
         }
      }
   }
}
