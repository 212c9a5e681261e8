/*
 * Executor that also answers a boolean query, isMainThread, for implementers.
 */
package app.dispatch;

import java.util.concurrent.Executor;

public interface DispatchExecutor extends Executor {
   boolean isMainThread();
}
