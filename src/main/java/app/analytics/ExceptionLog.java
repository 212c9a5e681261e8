/*
 * Lazy log message that renders the held exception's toString after an ex= prefix.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

public final class ExceptionLog implements Function0<String> {
    final UnsupportedOperationException exception;

    public ExceptionLog(UnsupportedOperationException exception) {
        this.exception = exception;
    }

    @Override
    public final String invoke() {
        // A null exception prints as ex=null rather than throwing.
        return "ex=" + this.exception;
    }
}
