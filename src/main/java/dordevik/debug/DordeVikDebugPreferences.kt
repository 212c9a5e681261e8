/*
 * Reads an optional debug override flag from a private shared-preferences file, keeping an unset
 * flag distinct from an explicit false.
 */
package dordevik.debug

import android.app.Application
import android.content.Context

class DordeVikDebugPreferences(context: Application) {

    private val preferences =
        context.getSharedPreferences(/* name = */ "FINANCIAL_CONNECTIONS_DEBUG", /* mode = */ Context.MODE_PRIVATE)

    /**
     * Returns null when the key was never written; the false default in getBoolean never applies
     * because presence is checked first.
     */
    fun getOverrideNative(): Boolean? {
        return if (preferences.contains(/* key = */ "financial_connections_override_native")) {
            preferences.getBoolean("financial_connections_override_native", /* defValue = */ false)
        } else null
    }
}
