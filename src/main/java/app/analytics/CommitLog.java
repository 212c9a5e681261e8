/*
 * Lazily supplies a fixed log message naming the editor commit call; every caller uses the single
 * INSTANCE.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

public final class CommitLog implements Function0<String> {
    public static final CommitLog INSTANCE = new CommitLog();

    @Override
    public final String invoke() {
        return "Editor.commit()";
    }
}
