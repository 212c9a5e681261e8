/*
 * Holds an on/off flag behind the isEnabled and setEnabled overrides, and the nested data class
 * reads and writes its own isOn property.
 */
package app.account

import app.logging.AppLogger
sealed class BalanceSwitchSettings(private var on: Boolean) : ToggleState() {
    init {
        AppLogger.traceInit()
    }

    data class AccountBalanceSwitchSettings(var isOn: Boolean) : BalanceSwitchSettings(isOn) {
        init {
            AppLogger.traceInit()
        }

        override fun isEnabled(): Boolean = isOn

        override fun setEnabled(enabled: Boolean) { isOn = enabled }
    }
}
