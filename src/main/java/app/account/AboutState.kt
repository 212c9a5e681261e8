/*
 * Lists the states AboutFragment renders: Init, Loading and Error as singletons, Success carrying
 * a TenantConfig and Message carrying text. Each construction logs twice, first in the base init
 * and then in the subclass init.
 */
package app.account

import app.logging.AppLogger as log
import com.caldano.gritty.repository.models.TenantConfig

/** ## AboutState */
sealed class AboutState {

    init {
        log.logConstructor()
    }

    object Init : AboutState() {
        init {
            log.logConstructor()
        }
    }

    object Loading : AboutState() {
        init {
            log.logConstructor()
        }
    }

    data class Success(val account: TenantConfig) : AboutState() {
        init {
            log.logConstructor()
        }
    }

    object Error : AboutState() {
        init {
            log.logConstructor()
        }
    }

    data class Message(val message: String) : AboutState() {
        init {
            log.logConstructor()
        }
    }

}
