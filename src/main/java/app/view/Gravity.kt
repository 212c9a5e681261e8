/*
 * Converts a platform gravity int into an enum that code can match with when. fromValue compares
 * the whole value for exact equality with each android.view.Gravity constant and returns Unknown
 * for anything else.
 */
package app.view

enum class Gravity {
    /**
     * Returned by fromValue for any int with no exact match, so it stands for values outside this
     * list, not for the absence of gravity.
     */
    Unknown,
    NoGravity,
    Top,
    Bottom,
    Left,
    Right,
    Start,
    End,
    Center,
    CenterVertical,
    CenterHorizontal,
    Fill;

    companion object {
        /**
         * Only the single android.view.Gravity constants are mapped; combinations such as
         * TOP | START yield Unknown.
         */
        fun fromValue(value: Int): Gravity {
            return when (value) {
                android.view.Gravity.NO_GRAVITY -> NoGravity
                android.view.Gravity.TOP -> Top
                android.view.Gravity.BOTTOM -> Bottom
                android.view.Gravity.LEFT -> Left
                android.view.Gravity.RIGHT -> Right
                android.view.Gravity.START -> Start
                android.view.Gravity.END -> End
                android.view.Gravity.CENTER -> Center
                android.view.Gravity.CENTER_VERTICAL -> CenterVertical
                android.view.Gravity.CENTER_HORIZONTAL -> CenterHorizontal
                android.view.Gravity.FILL -> Fill
                else -> Unknown
            }
        }
    }
}
