package app.locationselect

import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.repository.models.Country

/**
 * State definitions for [StateMachine].
 */
sealed class CountryState {

    /**
     * Runs for every state instance. For each object this happens once, on first use; for Message
     * it happens on every construction.
     */
    init {
        XplorLogger.debug()
    }

    /**
     * The initial state, where nothing is done.
     */
    object Init : CountryState() {

        init {
            XplorLogger.debug()
        }

    }

    /**
     * The country list is being loaded; the progress indicator is shown.
     */
    object Loading : CountryState() {

        init {
            XplorLogger.debug()
        }
    }

    /**
     * A page of countries has loaded; the next page is requested.
     */
    object Success : CountryState() {

        init {
            XplorLogger.debug()
        }
    }

    /**
     * The whole list is loaded; the countries are bound and the progress indicator hidden.
     */
    object Finished : CountryState() {

        init {
            XplorLogger.debug()
        }
    }

    /**
     * A message for the UI to display.
     */
    data class Message(val message: String) : CountryState(){
        init {
            XplorLogger.debug()
        }
    }

    /**
     * Carries the country confirmed with the OK button.
     */
    class CountryConfirmed(val country:Country?) {
        init {
            XplorLogger.debug()
        }

    }
}
