/*
 * Binds a class description component into a list row. The generic bind entry casts both
 * components and passes them to a method that copies the description into a text view, which is
 * looked up the first time it is used.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.ClassDescriptionComponent

class ClassDescriptionViewHolder(view: View) : BindingViewHolder<Component>(view) {

    private val descriptionView: TextView by lazy { view.findViewById(R.id.classDescription) }

    init {
        AppLogger.logConstructor()
    }

    override fun onBindItem(rootComponent: Component?, component: Component) {
        // The cast throws ClassCastException if this holder is bound to any other component type.
        val descriptionComponent = component as ClassDescriptionComponent
        val rootDescriptionComponent = rootComponent as ClassDescriptionComponent?
        bindDescription(rootDescriptionComponent, descriptionComponent)
    }

    fun bindDescription(rootComponent: ClassDescriptionComponent?, current: ClassDescriptionComponent) {
        AppLogger.logFunction()
        descriptionView.text = current.description
    }
}
