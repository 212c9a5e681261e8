package app.graphics

/** One cubic segment of an outline: its start, its two control points and its end. */
interface AnnotationWriter {
    fun x(): Float
    fun y(): Float
    fun control1X(): Float
    fun control1Y(): Float
    fun control2X(): Float
    fun control2Y(): Float
    fun endX(): Float
    fun endY(): Float
}
