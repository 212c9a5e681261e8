/*
 * A sealed set of two membership actions: one carries a time zone and one carries a membership id.
 * Each logs when it is built and prints an upper-case tag.
 */
package app.account

import app.logging.AppLogger.logInit

sealed class MembershipAction {
    init { logInit() }

    data class Init(val timeZone: String): MembershipAction() {
        init{ logInit() }
        override fun toString(): String {
            return "INIT(timeZone=$timeZone)"
        }
    }
    data class LoadMembership(val id: String) : MembershipAction() {
        init{ logInit() }
        override fun toString(): String {
            return "LOAD_MEMBERSHIP(id=$id)"
        }

    }
}
