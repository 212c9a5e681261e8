/*
 * Routes getExecutor work to the main looper and getDispatchExecutor work through a
 * SerialExecutorImpl that wraps the supplied background executor. The coroutine dispatcher from
 * getScope is built over that same serial executor, so coroutines and executeOnDispatchExecutor
 * calls share one serial queue.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import androidx.work.impl.utils.SerialExecutorImpl;

/**
 * Posts main-thread work through a Handler and runs other work on a wrapped executor.
 */
public class MainDispatchers implements AppDispatchers {
   final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Each execute call posts to the main handler, so the runnable runs later on the main thread
    * even when the caller is already on it.
    */
   private final Executor handlerExecutor = new Executor() {
      @Override
      public void execute(Runnable cmd) {
         MainDispatchers.this.mainHandler.post(cmd);
      }
   };
   private final SerialExecutorImpl serialExecutor;
   private final CoroutineDispatcher scope;

   public MainDispatchers(Executor backgroundExecutor) {
      this.serialExecutor = new SerialExecutorImpl(backgroundExecutor);
      this.scope = ExecutorsKt.from(this.serialExecutor);
   }

   @Override
   public CoroutineDispatcher getScope() {
      return this.scope;
   }

   @Override
   public Executor getExecutor() {
      return this.handlerExecutor;
   }

   @Override
   public SerialExecutorImpl getDispatchExecutor() {
      return this.serialExecutor;
   }
}
