/*
 * Wraps one text string, with equality, hash code and toString based only on that text. It extends
 * NonInstantiable and logs each creation.
 */
package app.activityevents

import app.logging.AppLogger as Logger
class Message(
    val text: String
) : NonInstantiable() {
    init {
        Logger.logCreate()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false

        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "Message(text=" + this.text + ")"
    }
}
