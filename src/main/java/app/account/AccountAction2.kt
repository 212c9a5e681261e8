package app.account

import app.logging.AppLogger

/**
 * Single idle action; building it logs in both base and object init.
 */
sealed class AccountAction2 {
    init {
        AppLogger.log()
    }

    object AccountActionIdle : AccountAction2() {
        init {
            AppLogger.log()
        }
    }
}
