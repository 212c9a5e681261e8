package app.logging

/** AppLogger's switches: logging on, no per-call tracing, no filter. */
object LoggerConfig {
  fun isEnabled() = true
  fun isVerbose() = false
  fun logFilter() = ""
}
