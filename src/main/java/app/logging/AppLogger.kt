package app.logging

import app.log.LogConfig

@Suppress("unused", "MemberVisibilityCanBePrivate")
object AppLogger {

  private var excludeMode = false
  private var hasFilters = false
  private var filters: MutableList<String> = mutableListOf()
  init { reloadFilters() }
  private val defaultMessage = { " " }
  private val sentryReporter = SentryStub.Companion::reportToSentryStub

  private fun buildTag(exist: Boolean, customTag: String, isString: Boolean = false): String {
    val threadName = Thread.currentThread().name
    return if (isString) {
      var index = 6
      val element = Thread.currentThread().stackTrace[if (exist) 5 else index]
      "${customTag}|${element.simpleClassName()}.${element.methodName}|- $threadName -|${element.fileName}"
    } else {
      var index = 6
      val element = Thread.currentThread().stackTrace[if (exist) index else 7]
      "${customTag} ${element.simpleClassName()}.${element.methodName} - $threadName - ${"(${element.fileName}:${element.lineNumber})"} "
    }
  }

  private fun StackTraceElement.simpleClassName() = this.className.substringAfterLast('.')

  private fun shouldLog(throwable: Throwable?, tag: String, message: String): Boolean {
    val sMessage = buildTag(message != " " && throwable != null, tag, isString = true).split(*charArrayOf())
    sMessage.forEach { s ->
      filters.forEach { f ->
        if (s.contains(f)) {
          return excludeMode
        }
      }
    }
    if (message.isNotEmpty()) {
      filters.forEach { f ->
        if (message.contains(f)) {
          return excludeMode
        }
      }
    }
    return !excludeMode
  }

  private fun log(tag: String, message: () -> Pair<Throwable?, String>) {
    if (LogConfig.outputCount() > 0) {
      val (throwable, text) = message()
      val tagMessage = "${buildTag(text != " " && throwable != null, tag)}$text".take(3900)
      LogConfig.tag("APPLOG").also {
        when (tag) {
          "WARNING" -> LogConfig.warn(throwable, tagMessage)
          "* ERROR" -> LogConfig.error(throwable, tagMessage)
          "" -> LogConfig.plain(throwable, tagMessage)
          else -> LogConfig.debug(throwable, tagMessage)
        }
      }
    }
  }

  private fun buildThrowablePair(throwable: Throwable?, text: String) = throwable to text

  fun reloadFilters() {
    filters = mutableListOf()
    hasFilters = LoggerConfig.logFilter().isNotEmpty()
    var excludes = false
    if (LoggerConfig.isVerbose() && LoggerConfig.isEnabled() && hasFilters) {
      LoggerConfig.logFilter().split(*charArrayOf()).apply {
        excludes = get(0) == "~"
      }.forEach {
        if (it.isNotEmpty() && it != "~") {
          filters.add(it)
        }
      }
    }
    excludeMode = excludes
  }

  fun createLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    LoggerConfig.apply {
      if (isEnabled() && isVerbose()) {
        if (shouldLog(throwable, " CREATE", message())) {
          log(" CREATE") { buildThrowablePair(throwable, message()) }
        }
      }
    }
  }

  fun debugLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    LoggerConfig.apply {
      if (isEnabled() && isVerbose()) {
        if (shouldLog(throwable, "  DEBUG", message())) {
          log("  DEBUG") { buildThrowablePair(throwable, message()) }
        }
      }
    }
  }

  fun errorLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    val text = message()
    log("* ERROR") { buildThrowablePair(throwable, text) }.also {
      sentryReporter.invoke(throwable, "* ERROR", text)
    }
  }

  fun infoLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    val text = message()
    log("   INFO") { buildThrowablePair(throwable, message()) }.also {
      sentryReporter.invoke(throwable, "   INFO", text)
    }
  }

  fun methodLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    LoggerConfig.apply {
      if (isEnabled() && isVerbose()) {
        if (shouldLog(throwable, " METHOD", message())) {
          log(" METHOD") { buildThrowablePair(throwable, message()) }
        }
      }
    }
  }

  fun provideLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    LoggerConfig.apply {
      if (isEnabled() && isVerbose()) {
        if (shouldLog(throwable, "PROVIDE", message())) {
          log("PROVIDE") { buildThrowablePair(throwable, message()) }
        }
      }
    }
  }

  fun stateLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    LoggerConfig.apply {
      if (isEnabled() && isVerbose()) {
        if (shouldLog(throwable, "  STATE", message())) {
          log("  STATE") { buildThrowablePair(throwable, message()) }
        }
      }
    }
  }

  fun warningLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    log("WARNING") { buildThrowablePair(throwable, message()) }
  }

  fun plainLog (throwable: Throwable?, message: () -> String) {
    val text = message()
    log("") { buildThrowablePair(throwable, text) }.also {
      sentryReporter.invoke(throwable, "", text)
    }
  }
}
