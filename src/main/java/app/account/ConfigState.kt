/*
 * Models the states of a configuration and account load: singleton Idle, Loading, Empty, Error and
 * Retry, plus ConfigLoaded with a TenantConfig, Success with an Account and Message with text. The
 * base init logs before each subclass init, so each object logs once on first use and each data
 * class logs once per instance.
 */
package app.account

import app.logging.AppLogger as log
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.TenantConfig

/** ## ConfigState */
sealed class ConfigState {

    init {
        log.logConstructor()
    }

    object Idle : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    object Loading : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    object Empty : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    data class ConfigLoaded(val config: TenantConfig) : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    data class Message(val message: String) : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    data class Success(val account: Account) : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    object Error : ConfigState() {
        init {
            log.logConstructor()
        }
    }

    object Retry : ConfigState() {
        init {
            log.logConstructor()
        }
    }

}
