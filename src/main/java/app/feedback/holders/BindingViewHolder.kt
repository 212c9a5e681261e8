package app.feedback.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var boundItem: BindableItem? = null

    /**
     * An explicit fromItem takes priority. Otherwise the last bound item is used, which is null on
     * the first bind.
     */
    fun bind(fromItem: BindableItem?, toItem: BindableItem) {
        onBindItem(fromItem ?: boundItem, toItem)
        boundItem = toItem
    }

    abstract fun onBindItem(fromItem: BindableItem?, toItem: BindableItem)
}
