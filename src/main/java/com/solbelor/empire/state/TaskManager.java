/*
 * Tracks the single current task, its progress count and a done flag, and keeps the task dialog in
 * step. setTask installs a task and runs checkProgress at once. checkProgress derives the count
 * from game state for most types and latches taskDone once the target is met. Types 5 to 8 are
 * counted by the onTaskType methods instead, and their count is kept in TaskProgressStore per task
 * id. fetchTask clears that stored count and asks NetworkCenter for the next task.
 */
package com.solbelor.empire.state;

import com.solbelor.empire.building.TrainingBuilding;
import com.solbelor.empire.model.Task;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.MapEntity;
import com.solbelor.rpc.error.RpcException;

import java.util.ArrayList;

import org.json.JSONException;

public final class TaskManager {
   public static Task currentTask = null;
   /**
    * Once true, checkProgress returns at once until setTask clears it.
    */
   private static boolean taskDone = false;
   public static int taskProgress = 0;
   
   public static void setTask(Task task) {
      
      currentTask = task;
      
      if (currentTask != null) {
         taskProgress = 0;
         // For the counted types, the zero just set is reconciled with the stored count, so a task
         // that is set again resumes where it stopped.
         if(currentTask.type == 5 || currentTask.type == 6 || currentTask.type == 7 || currentTask.type == 8){
            saveProgress(taskProgress);
         }
      } else {
         TaskManager.taskDone = false;
         
         if (SyncErrorDialog.taskDialog != null) {
            // shown again, it tells that no mission is left
            SyncErrorDialog.taskDialog.notifyRefresh();
            SyncErrorDialog.taskDialog.dismiss();
         }

         return;
      }
      
      TaskManager.taskDone = false;
      
      // the dialog shows the new goal and closes the spinner its ok and skip buttons opened
      if (SyncErrorDialog.taskDialog != null) {
         SyncErrorDialog.taskDialog.notifyNewGoal();
      }

      com.solbelor.empire.ui.menu.MainMenuScreen.noop();
      
      // Checks right away, so a task whose target is already met when it arrives is marked done.
      checkProgress();
   }
   
   public static void checkProgress() {
      if (taskDone || currentTask == null) {
         return ;
      }
      
      boolean ok = false;
      int count = 0;
      switch (currentTask.type) {
      case 1:
         // In mode 3 a type 1 task never completes, and taskProgress keeps its value.
         if (GameState.gameMode == 3) {
            ok = false;
         } else {
            ArrayList<MapEntity> list = TileMap.getDrawOrder();

            count = 0;
            
            if (list != null) {
               for (MapEntity item : list) {
                  // Counts entities in draw order whose kind and level match the task's building
                  // type and subtype. Every entity in the list is cast to TrainingBuilding.
                  TrainingBuilding t = (TrainingBuilding) item;
                  if (t.kind == currentTask.buildingType && t.level == currentTask.buildingSubtype) {
                     ++count;
                  }
               }
            }

            taskProgress = count;
            ok = (count >= currentTask.targetCount);
         }
         
         if (ok) {
            taskDone = true;
         }
         
         break;
      case 2:
         // Type 2 is never marked done here.
         break;
      case 3:
         count = PlayerState.collectCount;
         taskProgress = count;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         break;
      case 4:
         // level is treated as zero-based, so level 2 meets a target of 3.
         count = PlayerState.level + 1;
         taskProgress = count;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         
         break;
      // Types 5 to 8 compare the count kept by advanceTask. With a target of 3, the next check
      // after the third matching event finishes the task.
      case 5:
         count = taskProgress;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         break;
      case 6:
         count = taskProgress;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         
         break;
      case 7:
         count = taskProgress;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         
         break;
      case 8:
         count = taskProgress;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         break;
      case 9:
         count = PlayerState.winCount;
         taskProgress = count;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         
         break;
      case 10:
         count = PlayerState.battleCount;
         taskProgress = count;
         ok = (count >= currentTask.targetCount);
         
         if (ok) {
            taskDone = true;
         }
         
         break;
      default:
         // An unknown type drops the task. taskDone stays false, so the dialog is only refreshed.
         currentTask = null;
         break;
      }
      
      if (taskDone) {
         if (SyncErrorDialog.taskDialog != null) {
            SyncErrorDialog.taskDialog.notifyTaskFinished();
         }
         com.solbelor.empire.ui.menu.MainMenuScreen.noop();
      } else {
         if (SyncErrorDialog.taskDialog != null) {
            SyncErrorDialog.taskDialog.notifyRefresh();
         }
      }
   }
   
   /**
    * currentTask must be non-null. Returns the server's next task, or null when the request fails
    * with a JSON or RPC error; finished is passed through to the request.
    */
   public static Task fetchTask(boolean finished) {
      try {
         if(currentTask.type == 5 || currentTask.type == 6 || currentTask.type == 7 || currentTask.type == 8){
            com.solbelor.empire.progress.TaskProgressStore.clearProgress(currentTask.id);
         }
         return NetworkCenter.getInstance().requestTask(finished);
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (RpcException e) {
         e.printStackTrace();
      }
      
      return null;
   }
   
   // Keeps the stored progress if it is ahead of the given count.
   private static void saveProgress(int count){
      // With 3 stored and 0 given, taskProgress becomes 3 and nothing is written. With 2 stored
      // and 5 given, 5 is written.
      int stored = com.solbelor.empire.progress.TaskProgressStore.getProgress(currentTask.id);
      if(stored <= count){
         com.solbelor.empire.progress.TaskProgressStore.setProgress(currentTask.id, count);
      }else{
         taskProgress = stored;
      }
   }
   
   /**
    * Bumps and saves the count but does not call checkProgress, so taskDone changes only on the
    * next check.
    */
   private static void advanceTask(){
      ++taskProgress;
      saveProgress(taskProgress);
      if (SyncErrorDialog.taskDialog != null) {
         SyncErrorDialog.taskDialog.notifyRefresh();
      }
   }
   
   /**
    * Each onTaskType hook counts only when the current task has that type, so events for other
    * types are ignored.
    */
   public static void onTaskType5(){
      if(currentTask != null && currentTask.type == 5){
         advanceTask();
      }
   }
   
   public static void onTaskType6(){
      if(currentTask != null && currentTask.type == 6){
         advanceTask();
      }
   }
   
   public static void onTaskType7(){
      if(currentTask != null && currentTask.type == 7){
         advanceTask();
      }
   }
   
   public static void onTaskType8(){
      if(currentTask != null && currentTask.type == 8){
         advanceTask();
      }
   }

   public static boolean isTaskDone() {
      return taskDone;
   }

}
