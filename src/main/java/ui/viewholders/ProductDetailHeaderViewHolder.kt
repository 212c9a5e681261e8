/*
 * Fills a product detail header from a ProductDetailHeaderComponent. The title and formatted price
 * are written on every bind. Visibility is then switched so that promotions show only the
 * promotion info. Other products show the price and, when their payment interval length is
 * positive, a per-interval unit label.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.activityevents.ProductAttributes
import app.analytics.formatCurrency
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import app.membership.productPrice
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ProductType
import com.caldano.gritty.ui.components.ProductDetailHeaderComponent

class ProductDetailHeaderViewHolder(private val view: View): BindingViewHolder<Component>(view) {

    init {
        AppLogger.trace()
    }

    private val titleView by lazy { findTitleView(view) }
    private val priceView by lazy { findPriceView(view) }
    private val unitView by lazy { findUnitView(view) }
    private val promoView by lazy { findPromoView(view) }
    private fun findTitleView(view: View) = view.findViewById<TextView>(R.id.titleView)
    private fun findUnitView(view: View) = view.findViewById<TextView>(R.id.unitView)
    private fun findPriceView(view: View) = view.findViewById<TextView>(R.id.priceView)
    private fun findPromoView(view: View) = view.findViewById<TextView>(R.id.promotionInfo)

    override fun onBindItem(previous: Component?, current: Component) {
        // The casts throw ClassCastException if the component is not a
        // ProductDetailHeaderComponent.
        updateProduct(previous as ProductDetailHeaderComponent?, current as ProductDetailHeaderComponent)
    }

    fun updateProduct(
        component: ProductDetailHeaderComponent?,
        current: ProductDetailHeaderComponent
    ) {
        AppLogger.debug()
        titleView.text = current.product.name
        // A null price yields an empty string. A missing currency code is passed as an empty code,
        // and a null formatted result also ends up empty. The price is set even for promotions,
        // where it is then hidden.
        priceView.text = current.product.productPrice()?.let { price ->
            price.formatCurrency(current.product.currencyCode ?: "").orEmpty()
        }.orEmpty()

        // Each branch sets the visibility of the views it touches, because the same holder can be
        // bound again to a product of the other type.
        if (current.product.productType == ProductType.PROMOTION) {
            unitView.visibility = View.GONE
            priceView.visibility = View.GONE
            promoView.visibility = View.VISIBLE
        } else {
            promoView.visibility = View.GONE
            priceView.visibility = View.VISIBLE
            // An interval length of zero or less hides the unit. Otherwise the text is a slash
            // followed by the x_unit_duration string, filled with the length and the label for
            // that length.
            if (ProductAttributes.getPaymentIntervalLength(current.product) > 0) {
                unitView.visibility = View.VISIBLE
                unitView.text = "/" + view.resources.getString(
                    R.string.x_unit_duration,
                    ProductAttributes.getPaymentIntervalLength(current.product),
                    ProductAttributes.getPaymentIntervalLabel(
                        current.product,
                        ProductAttributes.getPaymentIntervalLength(current.product)
                    )
                )
            } else {
                unitView.visibility = View.GONE
            }
        }
    }

}
