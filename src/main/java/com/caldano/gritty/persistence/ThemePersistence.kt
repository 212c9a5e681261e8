/*
 * Stores one Theme as a Gson JSON string under a single key in a private SharedPreferences file,
 * and reads single fields back from it. saveTheme serializes the whole Theme and overwrites the
 * previous entry. Each getter re-reads and re-parses that JSON on every call, so its values
 * reflect the latest save. The String getters return null when nothing has been saved, while the
 * Int getters assert that the entry exists and throw a NullPointerException before any theme is
 * saved. Writes use apply on the main thread and commit on other threads.
 */
package com.caldano.gritty.persistence

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.google.gson.Gson
import com.caldano.gritty.repository.models.Theme
import app.logging.AppLogger
class ThemePersistence(
    private val context: Context,
    private val gson: Gson
) : ThemeSettings {

    init {
        AppLogger.d()
    }

    override fun saveTheme(theme: Theme) {
        AppLogger.i()
        val json = gson.toJson(theme, Theme::class.java)
        themePreferences.withWriter(json)
    }

    override fun getThemeId(): Int {
        return primaryForegroundColor
    }

    override fun getThemeName(): String? =
        themePreferences.read<String>(THEME_SERIALIZER_KEY)?.let { gson.fromJson(it, Theme::class.java).darkMark }

    override fun getThemeColor(): String? =
        themePreferences.read<String>(THEME_SERIALIZER_KEY)?.let { gson.fromJson(it, Theme::class.java).tabBarImage }

    override fun getThemeFont(): String? =
        themePreferences.read<String>(THEME_SERIALIZER_KEY)?.let { gson.fromJson(it, Theme::class.java).lightMark }

    override fun getTextSize(): Int {
        return primaryColorValue
    }

    override fun getPaddingSize(): Int {
        return secondaryForegroundColor
    }

    override fun getLogoResId(): Int {
        return secondaryColorValue
    }

    override fun getLogoUrl(): String? {
        return themePreferences.read<String>(THEME_SERIALIZER_KEY)?.let { gson.fromJson(it, Theme::class.java).darkLogo }
    }

    /**
     * Each Int value is read from the stored theme on every access, so a later saveTheme
     * changes what the Int getters return.
     */
    private val primaryColorValue get() = readPrimaryColor()

    private val secondaryColorValue get() = readSecondaryColor()

    private val primaryForegroundColor get() = readPrimaryForegroundColor()

    private val secondaryForegroundColor get() = readSecondaryForegroundColor()

    /**
     * Opened lazily on the first read or write, so constructing this class does not touch storage.
     */
    private val themePreferences by lazy { openReferences() }

    /**
     * The double-bang makes these Int readers throw when no theme is stored, unlike the String
     * getters, which fall back to null through the safe call.
     */
    private fun readPrimaryColor(): Int =
        gson.fromJson(themePreferences.read<String>(THEME_SERIALIZER_KEY)!!, Theme::class.java).primaryColor

    private fun readPrimaryForegroundColor(): Int =
        gson.fromJson(themePreferences.read<String>(THEME_SERIALIZER_KEY)!!, Theme::class.java).primaryForegroundColor

    private fun readSecondaryColor(): Int =
        gson.fromJson(themePreferences.read<String>(THEME_SERIALIZER_KEY)!!, Theme::class.java).secondaryColor

    private fun readSecondaryForegroundColor(): Int =
        gson.fromJson(themePreferences.read<String>(THEME_SERIALIZER_KEY)!!, Theme::class.java).secondaryForegroundColor

    private fun openReferences() = context.getSharedPreferences(
        THEME_REFERENCES_KEY, Context.MODE_PRIVATE
    )

    // Reads the value stored under the key with the getter matching its type and logs it
    private inline fun <reified T> SharedPreferences.read(key: String): T? {
        // Missing keys yield the defaults: null for String, -1 for Int and Long, -1.0 for Float,
        // and false for Boolean.
        val value: T? = when (T::class) {
            String::class -> getString(key, null) as T?
            Int::class -> getInt(key, -1) as T?
            Boolean::class -> getBoolean(key, false) as T?
            Float::class -> getFloat(key, -1.0f) as T?
            Long::class -> getLong(key, -1L) as T?
            else -> {
                // Reached for any other type; the error is logged before it propagates to the
                // caller.
                val exception = UnsupportedOperationException("ex_not_implemented")
                AppLogger.e { exception.toString() }
                throw exception
            }
        }
        AppLogger.i { "$key: $value" }
        return value
    }

    private fun SharedPreferences.withWriter(json: String) {
        AppLogger.i()
        val editor = edit()
        // The trailing block is Kotlin's scope-function apply, run once after putString; the
        // editor is actually saved by the editor.apply() or editor.commit() call inside it.
        editor.putString(THEME_SERIALIZER_KEY, json).apply {
            val isMain = Looper.getMainLooper().isCurrentThread
            AppLogger.v { "isMainThread: $isMain" }
            // apply asynchronously on the main thread, commit synchronously elsewhere
            if (isMain) {
                AppLogger.v { "apply" }
                editor.apply()
            } else {
                AppLogger.v { "commit" }
                editor.commit()
            }
        }
    }

    companion object {

        /**
         * Changing either key leaves previously stored themes unreadable, since reads look only
         * under these names.
         */
        private const val THEME_SERIALIZER_KEY = "ThemePersistence_THEME_SERIALIZER_KEY"

        private const val THEME_REFERENCES_KEY = "ThemePersistence_THEME_REFERENCES_KEY"
    }
}
