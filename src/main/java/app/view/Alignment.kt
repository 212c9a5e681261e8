/*
 * Maps stored integer codes to alignment modes: 0 and 1 are known, and any other value becomes
 * Unknown.
 */
package app.view

enum class Alignment {
    Unknown,
    AlignBounds,
    AlignMargins;

    companion object {
        fun fromInt(int: Int): Alignment {
            return when (int) {
                0 -> AlignBounds
                1 -> AlignMargins
                else -> Unknown
            }
        }
    }
}
