/*
 * Shows the productSection name of a ProductSectionHeader in sectionNameView, which is found by id
 * on first bind.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.ProductSectionHeader

class ProductSectionHeaderViewHolder(private val view: View): BindingViewHolder<Component>(view) {

    init {
        AppLogger.trace()
    }

    val sectionNameView by lazy { findSectionNameView(view)}
    private fun findSectionNameView(view: View) = view.findViewById<TextView>(R.id.sectionNameView)

    override fun onBindItem(previous: Component?, current: Component) {
        // Any other component type throws ClassCastException here. Only the section name of
        // current is read.
        updateSection(previous as ProductSectionHeader?, current as ProductSectionHeader)
    }

    fun updateSection(
        header: ProductSectionHeader?,
        current: ProductSectionHeader
    ) {
        AppLogger.debug()
        sectionNameView.text = current.productSection.name
    }

}
