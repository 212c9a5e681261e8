/*
 * Lazy log message that pairs a key with a value and is formatted only when invoke runs.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

public final class KeyValueLog implements Function0<String> {
    final String key;
    final Object value;

    public KeyValueLog(String key, Object obj) {
        this.key = key;
        this.value = obj;
    }

    @Override
    public final String invoke() {
        // A null key or value prints as null, and the value appears through its toString.
        return "key=" + this.key + ", value=" + this.value;
    }
}
