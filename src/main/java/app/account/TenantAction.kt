/*
 * Closed set of three singleton tenant actions: retrieve, share and dismiss. Each object logs its
 * creation from the base init and from its own init.
 */
package app.account

import app.logging.AppLogger as XplorLogger
sealed class TenantAction {

    init {
        XplorLogger.logCreated()
    }

    object RetrieveAction : TenantAction(){
        init {
            XplorLogger.logCreated()
        }
    }

    object ShareAction : TenantAction(){
        init {
            XplorLogger.logCreated()
        }
    }

    object DismissAction : TenantAction(){
        init {
            XplorLogger.logCreated()
        }
    }
}
