/*
 * Keeps one int per mission under a key built from its id, and looks the SharedPreferences up on
 * every call.
 */
package com.solbelor.empire.progress;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbelor.empire.building.BuildingFactory;

/**
 * Progress of the missions that count events, kept per task id in the app's default
 * SharedPreferences so that it outlives the process. Uses the context LoadingActivity hands to
 * BuildingFactory before any mission runs.
 */
public final class TaskProgressStore {
   /**
    * BuildingFactory.context must already be set, and the lookup is repeated on each call, not
    * cached.
    */
   private static SharedPreferences prefs() {
      return PreferenceManager.getDefaultSharedPreferences(BuildingFactory.context);
   }

   /**
    * Id 7 gives the key task_progress_7.
    */
   private static String key(int id) {
      return "task_progress_" + id;
   }

   /**
    * 0 when nothing was stored for the task.
    */
   public static int getProgress(int id) {
      return prefs().getInt(key(id), 0);
   }

   public static void setProgress(int id, int progress) {
      // commit writes synchronously, so the value is on disk before this returns and survives the
      // process ending right after.
      prefs().edit().putInt(key(id), progress).commit();
   }

   public static void clearProgress(int id) {
      // After removal getProgress returns 0 again for this id.
      prefs().edit().remove(key(id)).commit();
   }
}
