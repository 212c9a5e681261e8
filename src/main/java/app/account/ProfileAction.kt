/*
 * Defines the closed set of actions a profile screen can send, three of which carry data: a
 * possibly null country code, a personal information form or a minor flag. Every construction logs
 * from the base init and again from the subclass init.
 */
package app.account

import app.logging.AppLogger
import com.caldano.gritty.api.models.PersonalInformationForm

sealed class ProfileAction {
    init {
        AppLogger.logCreated()
    }

    object Empty : ProfileAction() {
        init {
            AppLogger.logCreated()
        }
    }

    data class RetrieveCountry(
        val countryCode: String?
    ) : ProfileAction() {
        init {
            AppLogger.logCreated()
        }
    }

    data class UpdatePersonalInformation(
        val personalInformationForm: PersonalInformationForm
    ) : ProfileAction() {
        init {
            AppLogger.logCreated()
        }
    }

    data class UpdateUserAsAMinor(
        val isUserAMinor: Boolean
    ) : ProfileAction() {
        init {
            AppLogger.logCreated()
        }
    }
}
