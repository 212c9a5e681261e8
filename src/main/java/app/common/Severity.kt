package app.common

/**
 * Severity of a log entry or span sent by the Mirora SDK, lowest first.
 */
enum class Severity {
    DEBUG,
    VERBOSE,
    INFO,
    WARNING,
    ERROR,
    CRITICAL,
}
