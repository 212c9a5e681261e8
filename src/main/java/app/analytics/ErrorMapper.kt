package app.analytics

import com.caldano.gritty.GrittyApplication
import app.logging.AppLogger

/**
 * Turns an error into the text shown to the user. An error's message is usually a key such as
 * "ex_browser_not_found": a key that names a string resource gives that string, any other message
 * (a server's own text) is shown as it is, and an error without a message gives the default key's
 * string. The functions are one mapping under the names the callers use.
 */
object ErrorMapper {
    private const val DEFAULT_KEY = "ex_an_unexpected_error_has_occurred"

    val instance: ErrorMapper
        get() = this

    /** The string resource named key, or key itself when there is none. */
    fun localize(key: String): String {
        val context = GrittyApplication.context
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }

    fun map(ex: Throwable?, defaultKey: String = DEFAULT_KEY): String {
        AppLogger.logError(ex) { "mapping error" }
        return localize(ex?.message?.takeIf { it.isNotBlank() } ?: defaultKey)
    }

    fun mapError(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun mapError(key: String) = localize(key)
    fun toMessage(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun message(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun getErrorMessage(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun errorMessage(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun messageFor(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun messageOrDefault(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun mapToUi(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun toUserMessage(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun messageFrom(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun mapWithDefault(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun mapThrowable(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun formExceptionMessage(ex: Throwable?, defaultKey: String = DEFAULT_KEY) = map(ex, defaultKey)
    fun translate(key: String) = localize(key)
    fun localizedString(key: String) = localize(key)
    fun getString(key: String) = localize(key)
    fun getLocalizedString(key: String) = localize(key)
    fun fromKey(key: String) = localize(key)
}
