/*
 * Lazily supplies a fixed log message naming the editor apply call; one shared instance serves all
 * callers.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

public final class ApplyLog implements Function0<String> {
    public static final ApplyLog INSTANCE = new ApplyLog();

    @Override
    public final String invoke() {
        return "Editor.apply()";
    }
}
