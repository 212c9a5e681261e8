/*
 * Actions for the card list: Init carries an optional preselected card id, and CardSelected
 * carries a chosen card id and whether it may be edited.
 */
package checkout

import app.logging.AppLogger as Logger
sealed class CardListAction {
    init {
        Logger.log()
    }

    data class Init(val creditCardId: String?) : CardListAction() {
        init {
            Logger.log()
        }
    }

    data class CardSelected(val creditCardId: String, val isModifiable: Boolean) : CardListAction() {
        init {
            Logger.log()
        }
    }
}
