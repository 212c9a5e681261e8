/*
 * Defines the states of the class detail screen, and ClassDetailFragment.renderState turns each
 * one into a view change. Each instance logs from the base init and again from its own init; the
 * objects do this once, when they are first loaded.
 */
package com.caldano.gritty.ui.reserve

import android.view.View
import com.caldano.gritty.repository.models.ShareScheduledClass
import app.logging.AppLogger.logInit

/**
 * Models out each possible state of the ClassDetail.
 *
 */
sealed class ClassDetailState {

    init {
        logInit()
    }

    data class ClassDataUpdated(
        val components: List<app.feedback.holders.Component>
    ) : ClassDetailState() {
        init {
            logInit()
        }
    }

    sealed class ReserveButtonState : ClassDetailState() {

        data class Visible(
            val buttonText: String,
            val caption: String? = null
        ) : ReserveButtonState() {

            /**
             * Declared in the body, so it is left out of equals, hashCode and copy. A copy starts
             * with it unset, and reading it then throws.
             */
            lateinit var buttonAction: (View?) -> Unit

            /**
             * Sets buttonAction to run the given action with the clicked view.
             */
            @JvmName("setButtonActionOf")
            fun setButtonAction(action: (View) -> Unit) {
                // Null views are dropped, so action never receives null. The JvmName keeps this
                // function from clashing with the property's generated setter.
                buttonAction = { view -> view?.let(action) }
            }

            init {
                logInit()
            }
        }

        // Extends ClassDetailState directly, so it is handled as its own state
        object ReserveButtonHidden : ClassDetailState() {
            init {
                logInit()
            }
        }
    }

    object LoadingState : ClassDetailState() {
        init {
            logInit()
        }
    }

    data class ErrorState(val message: String) : ClassDetailState() {
        init {
            logInit()
        }
    }

    object SuccessState : ClassDetailState() {
        init {
            logInit()
        }
    }

    data class ShareClassState(
        val shareScheduleClass: ShareScheduledClass?,
    ) : ClassDetailState() {
        init {
            logInit()
        }
    }
}
