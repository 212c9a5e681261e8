/*
 * Routes the app's logging calls to LogConfig, prefixing each entry with the class, method, thread
 * and source position of a stack frame. The verbose levels (create, debug, method, provide, state)
 * write only when LoggerConfig is enabled and verbose and shouldLog passes the entry against the
 * filter list and excludeMode that reloadFilters loads. Info, warning, error and plain skip both
 * checks. Every entry that gets through is written by the private log, which does nothing unless
 * LogConfig reports an output, and error, info and plain also pass their text to sentryReporter.
 * The public aliases only forward to these levels.
 */
package app.logging

import app.log.LogConfig

@Suppress("unused", "MemberVisibilityCanBePrivate")
object AppLogger {

  /**
   * Sets what a filter match means in shouldLog. When false, a match suppresses the entry and
   * everything else passes; when true, only matching entries pass. Only reloadFilters sets it,
   * from a leading "~" token.
   */
  private var excludeMode = false
  private var hasFilters = false
  /**
   * Holds the substrings tested against the caller tag and the message. Each reloadFilters call
   * replaces it with a fresh list, and it stays empty unless LoggerConfig is verbose, enabled and
   * has a filter string.
   */
  private var filters: MutableList<String> = mutableListOf()
  /**
   * Kotlin runs object initialisers in declaration order, so this runs after the three fields
   * above are set. If it were placed before them, their initialisers would then reset filters and
   * excludeMode to the empty defaults.
   */
  init { reloadFilters() }
  /**
   * This is a single space, not an empty string; the exist checks in shouldLog and log compare the
   * text against exactly this " " value.
   */
  private val defaultMessage = { " " }
  /**
   * Receives throwable, tag and text from errorLog, infoLog and plainLog; with SentryStub as
   * shown, the call has no effect.
   */
  private val sentryReporter = SentryStub.Companion::reportToSentryStub

  private fun buildTag(exist: Boolean, customTag: String, isString: Boolean = false): String {
    val threadName = Thread.currentThread().name
    return if (isString) {
      var index = 6
      // exist is true when a throwable comes with a message other than " ", and it then picks
      // frame 5 instead of 6; for example, debugLog(e) { "x" } gives true and index 5.
      val element = Thread.currentThread().stackTrace[if (exist) 5 else index]
      "${customTag}|${element.simpleClassName()}.${element.methodName}|- $threadName -|${element.fileName}"
    } else {
      var index = 6
      // For the same exist value, the printed prefix reads one frame deeper than the filter
      // string: 6 or 7 instead of 5 or 6.
      val element = Thread.currentThread().stackTrace[if (exist) index else 7]
      "${customTag} ${element.simpleClassName()}.${element.methodName} - $threadName - ${"(${element.fileName}:${element.lineNumber})"} "
    }
  }

  /**
   * Keeps the text after the last dot, so com.x.Foo$Bar gives Foo$Bar; a class name with no dot is
   * returned whole.
   */
  private fun StackTraceElement.simpleClassName() = this.className.substringAfterLast('.')

  /**
   * Tests the pipe-joined caller tag first, then the message, and the first filter found as a
   * substring in either decides: the result is excludeMode on a match and its negation otherwise.
   * An empty filter list yields !excludeMode. That is false after a filter string of just "~", so
   * every verbose entry is then dropped.
   */
  private fun shouldLog(throwable: Throwable?, tag: String, message: String): Boolean {
    // split gets no delimiter characters, so it finds nowhere to cut and the list holds the whole
    // tag string as its only element.
    val sMessage = buildTag(message != " " && throwable != null, tag, isString = true).split(*charArrayOf())
    sMessage.forEach { s ->
      filters.forEach { f ->
        if (s.contains(f)) {
          // This is a non-local return out of both forEach lambdas, leaving shouldLog at once.
          return excludeMode
        }
      }
    }
    // The default " " is non-empty and still scanned, but filters come from splitting on spaces
    // and are never empty, so none can match it.
    if (message.isNotEmpty()) {
      filters.forEach { f ->
        if (message.contains(f)) {
          return excludeMode
        }
      }
    }
    return !excludeMode
  }

  /**
   * Writes an entry only when LogConfig reports at least one output, and the supplier runs inside
   * that check, so text and throwable are not built otherwise. The tag must match the literal
   * strings below exactly to reach its LogConfig method.
   */
  private fun log(tag: String, message: () -> Pair<Throwable?, String>) {
    if (LogConfig.outputCount() > 0) {
      val (throwable, text) = message()
      // The prefix and text are cut together to 3900 characters, so a long message loses its end
      // and keeps the prefix; for example, a 70-character prefix leaves 3830 characters of text.
      val tagMessage = "${buildTag(text != " " && throwable != null, tag)}$text".take(3900)
      LogConfig.tag("APPLOG").also {
        // Only "WARNING", "* ERROR" and "" get their own LogConfig call; every other tag, "
        // INFO" included, goes to debug. LogConfig.tag("APPLOG") runs before the level call, and
        // its result is not used.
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

  /**
   * Reads LoggerConfig's filter string into filters and excludeMode. shouldLog uses only these
   * stored values, so a changed filter string takes effect only after another call here.
   */
  fun reloadFilters() {
    filters = mutableListOf()
    hasFilters = LoggerConfig.logFilter().isNotEmpty()
    var excludes = false
    if (LoggerConfig.isVerbose() && LoggerConfig.isEnabled() && hasFilters) {
      // For example, "~ Foo  bar" splits to [~, Foo, , bar], giving excludeMode true and filters
      // [Foo, bar]. "Foo ~" gives excludeMode false, because only the first token is checked and
      // the later "~" is dropped.
      LoggerConfig.logFilter().split(' ').apply {
        // split always returns at least one element, so get(0) cannot fail.
        excludes = get(0) == "~"
      }.forEach {
        if (it.isNotEmpty() && it != "~") {
          filters.add(it)
        }
      }
    }
    // excludeMode is assigned from a local after parsing, so it is false whenever the filter
    // string is not parsed.
    excludeMode = excludes
  }

  /**
   * Each verbose level checks LoggerConfig on every call, then shouldLog, then log, and the five
   * differ only in their tag. The tags, like the other non-empty ones, are all seven characters,
   * so prefixes line up.
   */
  fun createLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    LoggerConfig.apply {
      if (isEnabled() && isVerbose()) {
        // message() runs here for the filter and again inside log's supplier when output exists,
        // so a supplier with cost or side effects runs twice.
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

  /**
   * Evaluates the message once and reuses the text for both the entry and sentryReporter; no
   * LoggerConfig flag or filter applies.
   */
  fun errorLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    val text = message()
    log("* ERROR") { buildThrowablePair(throwable, text) }.also {
      // also runs after log returns, so the reporter gets the text even when LogConfig has no
      // output and nothing was written.
      sentryReporter.invoke(throwable, "* ERROR", text)
    }
  }

  fun infoLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    val text = message()
    // Unlike errorLog, log's supplier calls message() again, so the message is built twice when
    // output exists.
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

  /**
   * Skips the verbose checks and the filters and does not call sentryReporter; the message is
   * built only when LogConfig has output.
   */
  fun warningLog(throwable: Throwable? = null, message: () -> String = defaultMessage) {
    log("WARNING") { buildThrowablePair(throwable, message()) }
  }

  /**
   * Has no defaults, so callers pass both arguments; the empty tag selects LogConfig.plain and
   * leaves no level name in the prefix.
   */
  fun plainLog (throwable: Throwable?, message: () -> String) {
    val text = message()
    log("") { buildThrowablePair(throwable, text) }.also {
      sentryReporter.invoke(throwable, "", text)
    }
  }

  // The app calls the levels above under many names; each name hands on to its level.
  fun logInit(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  @JvmOverloads fun logCreated(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun created(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logCreate(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logCreation(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logConstructor(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun construct(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun constructed(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logConstruction(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun traceInit(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logInstantiation(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun init(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun instanceCreated(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun constructorEntry(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logConstruct(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logConstructed(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun setup(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logSetup(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun build(throwable: Throwable? = null, message: () -> String = defaultMessage) = createLog(throwable, message)
  fun logProvide(throwable: Throwable? = null, message: () -> String = defaultMessage) = provideLog(throwable, message)
  fun logProvideNamed(throwable: Throwable? = null, message: () -> String = defaultMessage) = provideLog(throwable, message)
  fun logBind(throwable: Throwable? = null, message: () -> String = defaultMessage) = provideLog(throwable, message)
  fun logState(throwable: Throwable? = null, message: () -> String = defaultMessage) = stateLog(throwable, message)
  fun updateVariableState(throwable: Throwable? = null, message: () -> String = defaultMessage) = stateLog(throwable, message)
  /**
   * The parameter is named msg here and in logEntry, so named-argument callers must write msg =
   * rather than message =.
   */
  fun logValue(throwable: Throwable? = null, msg: () -> String = defaultMessage) = stateLog(throwable, msg)
  fun logMap(throwable: Throwable? = null, message: () -> String = defaultMessage) = stateLog(throwable, message)
  fun logConversion(throwable: Throwable? = null, message: () -> String = defaultMessage) = stateLog(throwable, message)
  fun debug(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  /**
   * A call such as debug { ... } with only a lambda resolves to this overload, since it needs no
   * default; both overloads reach debugLog with a null throwable.
   */
  fun debug(message: () -> String) = debugLog(null, message)
  fun d(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  fun logDebug(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  fun logDebugLazy(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  fun logd(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  fun debugLifecycle(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  fun logDetail(throwable: Throwable? = null, message: () -> String = defaultMessage) = debugLog(throwable, message)
  fun info(throwable: Throwable? = null, message: () -> String = defaultMessage) = infoLog(throwable, message)
  fun i(throwable: Throwable? = null, message: () -> String = defaultMessage) = infoLog(throwable, message)
  @JvmOverloads fun logInfo(throwable: Throwable? = null, message: () -> String = defaultMessage) = infoLog(throwable, message)
  fun warn(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  fun w(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  fun w(message: () -> String) = warningLog(null, message)
  fun warning(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  fun logWarn(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  @JvmOverloads fun logWarning(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  fun logIgnored(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  fun logUnexpected(throwable: Throwable? = null, message: () -> String = defaultMessage) = warningLog(throwable, message)
  fun error(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun e(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun f(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun logError(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun logErrorLazy(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun logException(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun exception(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun logThrowable(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun logFailure(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun report(throwable: Throwable? = null, message: () -> String = defaultMessage) = errorLog(throwable, message)
  fun begin(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun called(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun check(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun enter(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun entry(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun exit(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun filters(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  /**
   * This shares its name with the private log(tag, supplier). A String tag with a Pair-returning
   * lambda, as used inside this object, resolves to the private one.
   */
  @JvmOverloads fun log(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun log(message: () -> String) = methodLog(null, message)
  fun logAction(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logCall(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logCalled(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logClick(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logCompare(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logComparison(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logContentCheck(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logContentCompared(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  @JvmOverloads fun logDefault(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logEnter(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logEntered(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logEntry(throwable: Throwable? = null, msg: () -> String = defaultMessage) = methodLog(throwable, msg)
  fun logEvent(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logFunction(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logFunctionEntry(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logGesture(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logInvocation(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logInvoke(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  @JvmOverloads fun logLazy(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logLazy(message: () -> String) = methodLog(null, message)
  fun logLifecycle(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logt(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logMessage(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logMethod(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logMethodCall(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logOnce(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logRender(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logReset(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logStart(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logStep(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logTouch(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logTrace(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logVerbose(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logView(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun logv(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun methodEntry(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun reset(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun start(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  @JvmOverloads fun trace(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun trace(message: () -> String) = methodLog(null, message)
  fun traceEntry(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun traceMethod(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun track(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun v(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
  fun v(message: () -> String) = methodLog(null, message)
  fun verbose(throwable: Throwable? = null, message: () -> String = defaultMessage) = methodLog(throwable, message)
}
