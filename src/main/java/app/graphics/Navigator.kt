package app.graphics

/** A closed outline made of cubic segments, in drawing order. */
interface Navigator {
    fun annotations(): List<AnnotationWriter>
}
