/*
 * Lazy log message reporting whether the caller was on the UI thread, such as isUIThread->true.
 * The flag is captured at construction.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

public final class ThreadCheckLog implements Function0<String> {
    final boolean isUiThread;

    public ThreadCheckLog(boolean isUiThread) {
        this.isUiThread = isUiThread;
    }

    @Override
    public final String invoke() {
        return "Current Thread: isUIThread->" + this.isUiThread;
    }
}
