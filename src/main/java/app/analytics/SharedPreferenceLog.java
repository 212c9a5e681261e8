/*
 * Lazy log message naming the editor operation that ran; for example, APPLY yields
 * SharedPreference -> APPLY.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

public final class SharedPreferenceLog implements Function0<String> {
    final EditorOperation operation;

    public SharedPreferenceLog(EditorOperation operation) {
        this.operation = operation;
    }

    @Override
    public final String invoke() {
        return "SharedPreference -> " + this.operation.name();
    }
}
