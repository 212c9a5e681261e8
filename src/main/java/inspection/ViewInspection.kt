package inspection

import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.windows.WindowCollector
import hierarchy.HierarchyMaskConfiguration
import snapshot.ViewSnapshot
import viewhierarchy.ViewMapper

private val mappers = ViewMapper.allMappers

/**
 * The Window a root view (a DecorView) belongs to, or null for roots that have none, such as
 * toasts and popups.
 */
fun getWindow(view: View): Window? {
    var type: Class<*>? = view.javaClass
    while (type != null && type != View::class.java) {
        val field = type.declaredFields.firstOrNull { it.name == "mWindow" && Window::class.java.isAssignableFrom(it.type) }
        if (field != null) {
            field.isAccessible = true
            return field.get(view) as Window?
        }
        type = type.superclass
    }
    return null
}

/** The root views that are attached and shown. */
fun List<View>.toViewList(): List<View> = filter { it.isAttachedToWindow && it.isShown }

/**
 * Snapshot of this view and everything below it. Each view is mapped by the narrowest mapper that
 * accepts it (a CheckBox by CheckBoxMapper, not by ButtonMapper).
 */
fun View.toSnapshot(config: HierarchyMaskConfiguration = WindowCollector.current): ViewSnapshot {
    val matching = mappers.filter { it.viewType.isInstance(this) }
    val mapper = matching.first { candidate ->
        matching.none { it !== candidate && candidate.viewType.isAssignableFrom(it.viewType) }
    }
    val children = (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).map { group.getChildAt(it).toSnapshot(config) }
    }.orEmpty()
    return ViewSnapshot(mapper.createNode(this, config), children)
}
