package app.feedback.holders

import androidx.annotation.LayoutRes

/**
 * The layout a component is drawn with. ComponentAdapter uses it as the view type, inflates it
 * and hands the view to the ComponentFactory, which picks the holder for that layout.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ComponentLayout(@LayoutRes val layoutId: Int)
