package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import s9.K_2;
import s9.u0_2;

import z2.C_2;

/**
 * Posts main-thread work through a Handler and runs other work on a wrapped executor.
 */
public class MainDispatchers implements AppDispatchers {
   /**
    * Bound to the main Looper, so posted work runs on the main thread.
    */
   final Handler mainHandler = new Handler(Looper.getMainLooper());
   private final Executor handlerExecutor = new Executor() {
      @Override
      public void execute(Runnable cmd) {
         // post queues cmd even when already on the main thread; it never runs inline.
         MainDispatchers.this.mainHandler.post(cmd);
      }
   };
   private final C_2 serialExecutor;
   private final K_2 scope;

   public MainDispatchers(Executor backgroundExecutor) {
      this.serialExecutor = new C_2(backgroundExecutor);
      // The scope wraps the same serialExecutor that getDispatchExecutor returns.
      this.scope = u0_2.b(this.serialExecutor);
   }

   @Override
   public K_2 getScope() {
      return this.scope;
   }

   @Override
   public Executor getExecutor() {
      return this.handlerExecutor;
   }

   @Override
   public C_2 getDispatchExecutor() {
      return this.serialExecutor;
   }
}
