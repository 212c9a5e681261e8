/*
 * Decides whether a maintenance banner should show, and which one, from the tenant config's banner
 * switch, the current time against the maintenance window, and two "closed" flags kept in config
 * preferences. getMaintenanceBannerState reads both flags and compares now with the points one and
 * seven days before the window start. When the switch is off, it calls clearBannerFlags to reset
 * both flags to false and reports no banner. The result is a Pair of whether to show and the
 * MaintenanceBannerType.
 */
package app.activityevents

import android.content.SharedPreferences
import app.analytics.EditorOperation
import app.analytics.ExceptionLog
import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import app.analytics.SharedPreferenceLog
import app.logging.AppLogger
import com.caldano.gritty.repository.TenantConfigRepository
import kotlin.reflect.KClass
import org.joda.time.DateTime

object MaintenanceBannerHelper {

    init {
        AppLogger.debug()
    }

    private fun getNoMaintenanceMessage() = "NO-MAINTENANCE-SCHEDULED: set " +
            "IS_7_DAYS_MAINTENANCE_BANNER_CLOSED & " +
            "IS_1_DAY_MAINTENANCE_BANNER_CLOSED flag to 'false'"

    /**
     * Sets both closed flags to false in one edit. The operation is fixed to COMMIT, so the write
     * is a synchronous commit() and matches the logged operation.
     */
    fun clearBannerFlags(configPrefs: SharedPreferences) {
        AppLogger.verbose()
        val operation = EditorOperation.COMMIT
        AppLogger.verbose(message = SharedPreferenceLog(operation))
        with(configPrefs.edit()) {
            AppLogger.info { getNoMaintenanceMessage() }
            putBoolean(TenantConfigRepository.is7DayMaintenanceBannerClosedKey, false)
            putBoolean(TenantConfigRepository.is1DayMaintenanceBannerClosedKey, false)
            when (operation) {
                EditorOperation.APPLY -> apply()
                EditorOperation.COMMIT -> {
                    commit()
                }
            }
        }
    }

    /**
     * Returns (show, type). Example: with now three days before the start and the seven-day flag
     * false, now is at or after start minus 7 days and before start minus 1 day, so the result is
     * (true, SEVEN).
     */
    fun getMaintenanceBannerState(
        preferenceHelper: PreferencesProvider,
        sharedPrefsRepository: TenantConfigRepository,
        maintenanceWindowStartDateTime: DateTime,
        maintenanceWindowEndDateTime: DateTime
    ): Pair<Boolean, MaintenanceBannerType> {
        AppLogger.verbose()
        val configPrefs = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        val isMaintenanceWindowBannerEnabled =
            sharedPrefsRepository.getTenantConfig().maintenanceWindowBannerEnabled

        return if (isMaintenanceWindowBannerEnabled) {
            val seven = maintenanceWindowStartDateTime.minusDays(7)
            val one = maintenanceWindowStartDateTime.minusDays(1)

            // Typed preference read; only the Boolean branch applies to these flags
            val sevenDayKey = TenantConfigRepository.is7DayMaintenanceBannerClosedKey
            val sevenDayValueClass: KClass<*> = Boolean::class
            // getBoolean with default false means a flag that was never written counts as not
            // closed, so its banner can show.
            val sevenDayValue: Boolean? = when (sevenDayValueClass) {
                String::class -> configPrefs.getString(sevenDayKey, null) as Boolean?
                Int::class -> configPrefs.getInt(sevenDayKey, -1) as Boolean?
                Boolean::class -> configPrefs.getBoolean(sevenDayKey, false)
                Float::class -> configPrefs.getFloat(sevenDayKey, -1.0f) as Boolean?
                Long::class -> configPrefs.getLong(sevenDayKey, -1L) as Boolean?
                else -> {
                    val exception = UnsupportedOperationException("ex_not_implemented")
                    AppLogger.error(message = ExceptionLog(exception))
                    throw exception
                }
            }
            AppLogger.verbose(message = KeyValueLog(sevenDayKey, sevenDayValue))
            val isSevenDayBannerCloseBoolean = sevenDayValue ?: false

            val oneDayKey = TenantConfigRepository.is1DayMaintenanceBannerClosedKey
            val oneDayValueClass: KClass<*> = Boolean::class
            val oneDayValue: Boolean? = when (oneDayValueClass) {
                String::class -> configPrefs.getString(oneDayKey, null) as Boolean?
                Int::class -> configPrefs.getInt(oneDayKey, -1) as Boolean?
                Boolean::class -> configPrefs.getBoolean(oneDayKey, false)
                Float::class -> configPrefs.getFloat(oneDayKey, -1.0f) as Boolean?
                Long::class -> configPrefs.getLong(oneDayKey, -1L) as Boolean?
                else -> {
                    val exception = UnsupportedOperationException("ex_not_implemented")
                    AppLogger.error(message = ExceptionLog(exception))
                    throw exception
                }
            }
            AppLogger.verbose(message = KeyValueLog(oneDayKey, oneDayValue))
            val isOneDayBannerCloseBoolean = oneDayValue ?: false

            // The seven-day banner covers [start-7d, start-1d) and the one-day banner covers
            // [start-1d, end); each DateTime.now() call reads the clock separately. Twelve hours
            // before the start, only isBannerForOne can be true.
            val isBannerForSeven =
                DateTime.now() >= seven && !isSevenDayBannerCloseBoolean && DateTime.now() < one
            val isBannerForOne =
                DateTime.now() >= one && !isOneDayBannerCloseBoolean &&
                    DateTime.now() < maintenanceWindowEndDateTime

            // Both flags cannot be true at once, since one needs now < one and the other needs now
            // >= one.
            when {
                isBannerForSeven -> Pair(true, MaintenanceBannerType.SEVEN)
                isBannerForOne -> Pair(true, MaintenanceBannerType.ONE)
                else -> Pair(false, MaintenanceBannerType.NONE)
            }
        } else {
            // With the switch off, both flags are reset, so a banner closed earlier is not treated
            // as closed in a later enabled window.
            clearBannerFlags(configPrefs)
            Pair(false, MaintenanceBannerType.NONE)
        }
    }

    enum class MaintenanceBannerType {
        SEVEN, ONE, NONE
    }
}
