/*
 * Schedules, queries and cancels a periodic WorkManager job that runs WidgetAutoUpdateWorker every
 * 30 minutes under one unique work name. All methods are static and share the WorkManager obtained
 * in the static initializer, so the application context must be available when the class first
 * loads. scheduleAsync runs scheduleAutoUpdate on a new thread, while isAutoUpdateEnqueued blocks
 * its caller until WorkManager answers.
 */
package com.caldano.gritty.widgets;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.caldano.gritty.GrittyApplication;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;
public final class WidgetAutoUpdateScheduler {
   public static final WidgetAutoUpdateScheduler INSTANCE = new WidgetAutoUpdateScheduler();
   private static final WorkManager workManager;
   public static final int MAX_COUNT = 8;

   private WidgetAutoUpdateScheduler() {
   }

   public static boolean isAutoUpdateEnqueued() {
      try {
         AppLogger.INSTANCE.log();
         // This name must match the one used in scheduleAutoUpdate and cancelAutoUpdate, or the
         // query finds none of that work.
         Future workInfoListenableFuture = workManager.getWorkInfosForUniqueWork("today_class_widget_auto_update_work");
         Collection workInfos = (Collection) workInfoListenableFuture.get();
         // A null or empty result means nothing is scheduled, so the method returns false.
         // Example: states SUCCEEDED then ENQUEUED give true, and ENQUEUED then CANCELLED give
         // false.
         if (workInfos != null && !workInfos.isEmpty()) {
            boolean enqueued = false;
            // The state of the last listed work decides the result
            for (WorkInfo it : (List<WorkInfo>) workInfoListenableFuture.get()) {
               enqueued = it.getState() == WorkInfo.State.RUNNING || it.getState() == WorkInfo.State.ENQUEUED;
            }
            return enqueued;
         }
         return false;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void cancelAutoUpdate() {
      AppLogger.INSTANCE.log();
      workManager.cancelUniqueWork("today_class_widget_auto_update_work");
   }

   public static void scheduleAutoUpdate() {
      AppLogger.INSTANCE.logLazy(() -> "Launch WidgetAutoUpdateWorker to auto update widget");
      PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(WidgetAutoUpdateWorker.class, 30L, TimeUnit.MINUTES);
      PeriodicWorkRequest refAutoUpdateRequest = builder.build();
      // With CANCEL_AND_REENQUEUE, calling this again cancels the existing job and enqueues the
      // new request in its place, so repeated calls leave a single job under the name.
      workManager.enqueueUniquePeriodicWork("today_class_widget_auto_update_work", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, refAutoUpdateRequest);
   }

   public static void scheduleAsync() {
      AppLogger.INSTANCE.log(() -> "Use WorkManager to auto update widget in the background");
      new Thread(() -> scheduleAutoUpdate()).start();
   }

   // Rethrows checked exceptions from Future.get() unchanged
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Runs once when the class loads, before any method executes, so every method uses this one
      // WorkManager.
      Context context = GrittyApplication.Companion.getContext();
      workManager = WorkManager.getInstance(context);
   }
}
