// Stands in for com.github.ihsanbal:LoggingInterceptor (com.ihsanbal.logging.Level), which no
// registry serves; see LoggingInterceptor.java beside it.
package com.ihsanbal.logging;

/** How much of each call is logged. */
public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
