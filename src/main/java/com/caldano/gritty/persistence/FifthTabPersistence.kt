/*
 * Stores a list of MobileAppTab objects in a private SharedPreferences file as one JSON array of
 * per-tab JSON strings, and answers SettingsStore queries from the tab at the selected index.
 * Reads go through readActiveTabString, which fills the shared SettingsStore.cache locale slot
 * from preferences on first use and serves it from there afterwards. parseActiveTab then decodes
 * the array and picks the tab at the cache's version index, defaulting to 0. Calling setVersion
 * before a getter therefore changes which tab answers, while setPendingItems and clear keep the
 * cache's string, count and index slots in step with the file.
 */
package com.caldano.gritty.persistence

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldano.gritty.repository.models.MobileAppTab
import app.logging.AppLogger
class FifthTabPersistence(private val context: Context, private val gson: Gson) : SettingsStore {

    companion object {
        /** The selected integration's index, as the chooser sheet reads and clears it. */
        var cachedActiveTabIntegrationIndex: Int?
            get() = SettingsStore.cache.version
            set(value) = SettingsStore.cache.setVersion(value)

        /**
         * Entry inside the preferences file that holds the serialized tab array.
         */
        private const val SERIALIZER_KEY = "FifthTabPersistence_SERIALIZER_KEY"
        /**
         * Name of the SharedPreferences file itself, opened in private mode.
         */
        private const val REFERENCES_KEY = "FifthTabPersistence_REFERENCES_KEY"
        /**
         * Boolean flag written by isFirstLaunch and read by isEnabled.
         */
        private const val ValueKey = "FifthTabPersistence_Failure_Fallback_KEY"
    }

    init {
        AppLogger.logInit()
    }

    /**
     * Opened lazily, so the file is not touched until a method first needs it; getPreferences
     * always hands back this same instance.
     */
    private val fifthTabPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(REFERENCES_KEY, Context.MODE_PRIVATE)
    }

    private fun getPreferences(): SharedPreferences {
        return fifthTabPreferences
    }

    private fun readActiveTabString(): String? {
        AppLogger.logDebug()

        val cache = SettingsStore.cache

        // Only a null cache slot triggers a disk read, so once this or setPendingItems has set it,
        // the cached string wins over preferences; an absent stored value leaves the slot null and
        // is read again on the next call.
        if (cache.getLocale() == null) {
            val preferences = getPreferences()
            val prefs = preferences.getString(SERIALIZER_KEY, null)
            AppLogger.logDebug { "$SERIALIZER_KEY, prefs=$prefs" }
            cache.setLocale(prefs)
        }

        return cache.getLocale()
    }

    /**
     * Reads the stored array and reports whether it equals the new one; nothing is written here,
     * setPendingItems does the write when this returns false.
     */
    private fun saveAndCompare(activeTabString: String?): Boolean {
        AppLogger.logDebug()

        val preferences = getPreferences()
        val previous = preferences.getString(SERIALIZER_KEY, null)
        AppLogger.logDebug { "$SERIALIZER_KEY, prefs=$previous" }

        AppLogger.logTrace { "previous = $previous, current = $activeTabString" }
        return previous == activeTabString
    }

    private fun parseActiveTab(activeTabString: String): MobileAppTab? {
        AppLogger.logDebug { "fifthTabStrings=$activeTabString" }

        val settingsCache = SettingsStore.cache
        // Re-caches the string being parsed, so whatever text is passed in becomes the cached
        // value.
        settingsCache.setLocale(activeTabString)

        val listType = object : TypeToken<List<String>>() {}.type
        var mobileAppTab: MobileAppTab? = null
        val fifthTabStrings = gson.fromJson<List<String>>(activeTabString, listType)
        if (fifthTabStrings != null) {
            try {
                val cachedActiveTabIntegrationIndex = settingsCache.getVersion()
                // With index 2 and a three-tab array this picks the third entry; an index past the
                // end throws, and the catch below logs it and leaves the result null, as it does
                // for an element that fails to decode.
                val activeTabString = fifthTabStrings[cachedActiveTabIntegrationIndex ?: 0]
                AppLogger.logTrace {
                    "FIFTHTAB ---> ActiveTabIntegrationIndex cachedActiveTabIntegrationIndex=${settingsCache.getVersion()}," +
                        " activeTabString=$activeTabString"
                }
                mobileAppTab = gson.fromJson(activeTabString, MobileAppTab::class.java)
                AppLogger.logTrace {
                    "FIFTHTAB ---> mobileAppTab=$mobileAppTab"
                }
            } catch (err: Exception) {
                AppLogger.logWarning {
                    "problem indexing MobileAppTab, msg=${err.message}"
                }
            }
        }

        return mobileAppTab
    }

    /**
     * Returns the selected tab's pageUrl, or null when nothing is stored or the selected tab
     * cannot be decoded; getLocale and getUserName follow the same path for tabName and icon.
     */
    override fun getToken(): String? {
        AppLogger.logDebug()

        readActiveTabString()?.let { activeTabString ->
            val mobileAppTab = parseActiveTab(activeTabString)
            AppLogger.logTrace {
                "mobileAppTab.pageUrl=${mobileAppTab?.pageUrl}"
            }

            mobileAppTab?.let { tab ->
                return tab.pageUrl
            }
        }

        return null
    }

    /**
     * True only when the selected tab decodes and its isActive is set; every other case yields
     * false.
     */
    override fun isSignedIn(): Boolean {
        AppLogger.logDebug()

        readActiveTabString()?.let() { activeTabString ->
            val mobileAppTab = parseActiveTab(activeTabString)
            AppLogger.logTrace {
                "mobileAppTab.isActive=${mobileAppTab?.isActive}"
            }
            mobileAppTab?.let { tab ->
                if (tab.isActive) {
                    return true
                }
            }
        }
        return false
    }

    override fun getLocale(): String? {
        AppLogger.logDebug()

        readActiveTabString()?.let { activeTabString ->
            val mobileAppTab = parseActiveTab(activeTabString)
            AppLogger.logTrace {
                "mobileAppTab.tabName=${mobileAppTab?.tabName}"
            }

            mobileAppTab?.let { tab ->
                return tab.tabName
            }
        }

        return null
    }

    override fun setVersion(value: Int) {
        AppLogger.logDebug { "FIFTHTAB ---> ActiveTabIntegrationIndex newMobileActiveTabIndex=$value" }
        // Only the cache changes; nothing is written to preferences, and each getter reads this
        // index afresh.
        SettingsStore.cache.setVersion(value )
    }

    override fun getUserName(): String? {
        AppLogger.logDebug()

        readActiveTabString()?.let() { activeTabString ->
            val mobileAppTab = parseActiveTab(activeTabString)
            AppLogger.logTrace {
                "mobileAppTab.icon=${mobileAppTab?.icon}"
            }
            mobileAppTab?.let { tab ->
                return tab.icon
            }
        }

        return null
    }

    override fun clear() {
        AppLogger.logDebug {
            "FIFTHTAB ---> emptying fifthTabPreferences"
        }

        val cache = SettingsStore.cache

        // Resets the cached count, string and index so later reads go back to the emptied file.
        cache.setUserId(null)
        cache.setLocale(null)
        cache.setVersion(null)

        val editor = getPreferences().edit()
        // Clearing the editor also removes the flag that isEnabled reads.
        editor.clear()
        editor.putString(SERIALIZER_KEY, null)
        editor.commit()
    }

    override fun getPendingItems(): List<MobileAppTab> {
        AppLogger.logDebug()

        val tabSerialized = readActiveTabString()
        val listType = object : TypeToken<List<String>>() {}.type
        // Gson returns null for a null string, so an empty store ends up as an empty list through
        // orEmpty below.
        val tabsStr = gson.fromJson<List<String>>(tabSerialized, listType)

        val tabs: MutableList<MobileAppTab> = mutableListOf()
        for (tabStr in tabsStr.orEmpty()) {
            tabs.add(gson.fromJson(tabStr, MobileAppTab::class.java)!!)
        }
        return tabs
    }

    override fun setPendingItems(value: List<MobileAppTab>) {
        AppLogger.logDebug()

        // An empty list is handled as a full reset rather than being stored as an empty array.
        if (value.isEmpty()) return clear()

        val fifthTabStrings = mutableListOf<String>()
        for (tab in value) {
            val tabStr = gson.toJson(tab, MobileAppTab::class.java)
            // Escaping backslashes and quotes and wrapping each tab lets List.toString produce a
            // JSON array of strings, read back with TypeToken<List<String>>. Tab {"a":1} becomes
            // ["{\"a\":1}"]; two tabs are joined by ", ".
            val modifiedTabStr = tabStr.replace("\\", "\\\\").replace("\"", "\\\"")
            fifthTabStrings.add("\"$modifiedTabStr\"")
        }

        val activeTabString = fifthTabStrings.toString()
        AppLogger.logTrace {
            "FIFTHTAB ---> Updating fifthTabPreference: $activeTabString"
        }

        val settingsCache = SettingsStore.cache
        // The cache is updated before the comparison, so it holds the new string and tab count
        // even when the disk write is skipped.
        settingsCache.setLocale(activeTabString)
        settingsCache.setUserId(value.size)

        val previousWasSame = saveAndCompare(activeTabString)

        if (previousWasSame) {
            //skip the rest, no need to update
            AppLogger.logTrace {
                "FIFTHTAB ---> skip fifthTabConfig shared prefs update. Current equals Previous"
            }
            return
        } else {
            val editor = getPreferences().edit()
            // Clearing first drops every other key in the file, including the isEnabled flag,
            // before the new array is stored.
            editor.clear()
            editor.putString(SERIALIZER_KEY, activeTabString)
            editor.commit()
        }
    }

    override fun getVersion(): Int {
        AppLogger.logDebug()

        val settingsCache = SettingsStore.cache

        // A count cached by setPendingItems or by an earlier call here skips parsing entirely.
        if (settingsCache.getUserId() != null) {
            return settingsCache.getUserId()!!
        }

        val stored = readActiveTabString()
        if (stored!= null) {
            val listType = object : TypeToken<List<String>>() {}.type
            val tabs = gson.fromJson<List<String>>(stored, listType)
            // A stored JSON null decodes to null and is cached as a count of 0.
            if (tabs == null) {
                settingsCache.setUserId(0)
                return 0
            }

            settingsCache.setUserId(tabs.size)
            return tabs.size
        }
        // With no stored string the result is 0 and nothing is cached, so the next call reads
        // preferences again.
        return 0
    }

    override fun isFirstLaunch(): Boolean {
        AppLogger.logDebug()

        // Wipes the whole file, including the stored tab array, then sets the flag that isEnabled
        // reads; the result is always true.
        val editor = getPreferences().edit()
        editor.clear()
        editor.putBoolean(ValueKey, true)
        editor.commit()
        AppLogger.logFailure { "Fifth Tab failure" }

        return true
    }

    override fun isEnabled(): Boolean {
        AppLogger.logDebug()

        val editor = getPreferences()
        // Stays false until isFirstLaunch has run, and becomes false again after clear or after
        // setPendingItems writes a changed array.
        val value = editor.getBoolean(ValueKey, false)
        return value
    }
}
