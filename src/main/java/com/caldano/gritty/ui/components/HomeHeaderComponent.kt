/*
 * Holds the home welcome header: an optional user name, a completed class count and a pass state
 * that is either NoPasses or PassesAvailable, each with a message and caption.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R

@ComponentLayout(R.layout.item_home_welcome)
data class HomeHeaderComponent(
    val userName: String?,
    val completedClasses: Int,
    val passesState: Companion.PassesState,
) : Component {
    companion object {
        /**
         * Sealed, so these two nested data classes are the only subtypes; each overrides message
         * and caption so its own equality covers both.
         */
        sealed class PassesState(open val message: String, open val caption: String) {
            init {
                AppLogger.debug()
            }

            data class NoPasses(override val message: String, override val caption: String) : PassesState(message, caption) {
                init {
                    AppLogger.debug()
                }
            }

            data class PassesAvailable(override val message: String, override val caption: String) : PassesState(message, caption) {
                init {
                    AppLogger.debug()
                }
            }
        }
    }

    init {
        AppLogger.debug()
    }

    /**
     * The class name is the id, so every instance shares one id.
     */
    override val id = HomeHeaderComponent::class.java.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // Data-class equality over name, count and pass state, where the pass state must match in
        // subtype as well as text.
        return (otherComponent as? HomeHeaderComponent) == this
    }
}
