/*
 * Contract for a coroutine dispatcher, a plain executor and a serial executor, plus a default
 * helper that submits a runnable to the serial one.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

public interface AppDispatchers {
   CoroutineDispatcher getScope();

   Executor getExecutor();

   SerialExecutor getDispatchExecutor();

   default void executeOnDispatchExecutor(Runnable runnable) {
      SerialExecutor executor = this.getDispatchExecutor();
      executor.execute(runnable);
   }
}
