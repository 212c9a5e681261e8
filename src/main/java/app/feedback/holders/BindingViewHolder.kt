/*
 * Lets subclasses bind by comparison: bind passes the caller's previous item, or else the last
 * bound one, together with the new item, then records the new item.
 */
package app.feedback.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder<T : Component>(view: View) : RecyclerView.ViewHolder(view) {

    private var boundItem: T? = null

    fun bind(fromItem: T?, toItem: T) {
        onBindItem(fromItem ?: boundItem, toItem)
        boundItem = toItem
    }

    abstract fun onBindItem(fromItem: T?, toItem: T)
}
