/*
 * A view holder whose binding step does nothing, so the view stays unchanged.
 */
package app.feedback.holders

import android.view.View

open class EmptyBindingViewHolder(view: View) : BindingViewHolder<Component>(view) {

    override fun onBindItem(fromItem: Component?, toItem: Component) {
    }
}
