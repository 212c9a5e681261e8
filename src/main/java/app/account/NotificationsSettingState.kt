/*
 * Two-state sealed type for the notification settings screen: an initial state and one that
 * reveals the review settings.
 */
package app.account

import app.logging.AppLogger

sealed class NotificationsSettingState {
    init {
        AppLogger.logInit()
    }

    object Init : NotificationsSettingState() {
        init {
            AppLogger.logInit()
        }
    }

    object ShowReviewSettings : NotificationsSettingState() {
        init {
            AppLogger.logInit()
        }
    }
}
