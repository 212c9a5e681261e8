package app.dispatch;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface AppDispatchers {
   CoroutineDispatcher getScope();

   Executor getExecutor();

   DispatchExecutor getDispatchExecutor();

   default void executeOnDispatchExecutor(Runnable runnable) {
      // Looked up on every call, so it follows whatever getDispatchExecutor currently returns.
      DispatchExecutor executor = this.getDispatchExecutor();
      executor.execute(runnable);
   }
}
