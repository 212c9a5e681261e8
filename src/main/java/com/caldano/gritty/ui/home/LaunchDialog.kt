/*
 * Lists the start-up dialogs the home presenter queues. CsatDialog and UrlDialog carry data, and
 * the other four are singleton objects, so queue-membership checks match them by identity.
 */
package com.caldano.gritty.ui.home

import com.caldano.gritty.repository.models.Reservation

sealed class LaunchDialog {
    object NoDialog: LaunchDialog()
    data class CsatDialog(val reservation: Reservation): LaunchDialog() {
        override fun toString(): String {
            return "CSATDialog(reservation=$reservation)"
        }
    }

    object SupportDialog: LaunchDialog()

    object LocationDialog: LaunchDialog()

    object ErrorDialog: LaunchDialog()

    data class UrlDialog(val url: String) : LaunchDialog() {
        override fun toString(): String {
            return "Yir(url=$url)"
        }
    }
}
