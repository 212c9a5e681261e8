/*
 * Converts Android View visibility constants into a Kotlin enum and rejects any other integer.
 */
package app.view

import android.view.View

enum class Visibility {
    Visible,
    Invisible,
    Gone;

    companion object {
        /**
         * Only the three View constants are accepted; for example, passing 3 throws
         * IllegalArgumentException instead of returning a default.
         */
        fun fromInt(int: Int): Visibility {
            return when (int) {
                View.VISIBLE -> Visible
                View.INVISIBLE -> Invisible
                View.GONE -> Gone
                else -> throw IllegalArgumentException("The argument must be one of the following: View.VISIBLE, View.INVISIBLE, View.GONE")
            }
        }
    }
}
