/*
 * Turns a ProductsSection into a list of ProductCardComponent items shown in a nested
 * RecyclerView. The ComponentAdapter is attached once, in the constructor. Each bind submits a
 * freshly mapped list with one card per product, in product order.
 */
package ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.ui.components.ProductCardComponent
import com.caldano.gritty.ui.components.ProductsSection

/**
 * View holder that displays the products of a section as product cards.
 */
class ProductsSectionViewHolder(
    view: View,
    private val componentAdapter: ComponentAdapter
) : BindingViewHolder<Component>(view) {
    private val recyclerView: RecyclerView = view.findViewById(R.id.productsGrid)
    init {
        AppLogger.start()
        recyclerView.adapter = componentAdapter
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        itemComponent as ProductsSection?
        current as ProductsSection
        bindProducts(itemComponent, current)
    }

    fun bindProducts(itemComponent: ProductsSection?, current: ProductsSection) {
        AppLogger.enter()
        // Every card gets the same section-level values next to its own product: location, class
        // id, reservation type, self or guest booking details and spot id. An empty products list
        // submits an empty list.
        current.products.map {
            AppLogger.log { buildProductMessage(it) }
            ProductCardComponent(it, current.locationId, current.locationName, current.singleStepBuyingBooking, current.classId, current.reservationType, current.isForSelf, current.guestEmail, current.spotId)
        }.let(componentAdapter::submit)
    }
    private fun buildProductMessage(it: Product) = "map: Product=$it"
}
