/*
 * Binds a purchasable product card: name, price formatted in the product's currency, an optional
 * banner tinted from the theme settings, and a type line whose content depends on the product
 * type. Tapping the card hands a product page to the navigator as a buy-flow result, carrying the
 * component's location, class, reservation, guest and spot data.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.activityevents.getCreditQuantityText
import app.activityevents.getGuestUsageLimit
import app.activityevents.getUsageIntervalLimit
import app.analytics.formatCurrency
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.membership.getTitle
import app.membership.productPrice
import checkout.BuyFlowPage
import checkout.CheckoutDestination
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.repository.models.ProductType
import com.caldano.gritty.ui.components.ProductCardComponent
import com.caldano.gritty.ui.navigation.Navigator

@Suppress("TooManyFunctions")
class ProductCardViewHolder(
    view: View,
    private val navigator: Navigator,
    private val themePersistence: ThemeSettings
) : BindingViewHolder<ProductCardComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val itemView: View = view

    /**
     * These are public and resolved lazily, so each findViewById runs once per holder, on first
     * access.
     */
    val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.name_view) }
    val priceView: TextView by lazy { itemView.findViewById<TextView>(R.id.price_view) }
    val bannerView: TextView by lazy { itemView.findViewById<TextView>(R.id.banner_view) }
    val typeView: TextView by lazy { itemView.findViewById<TextView>(R.id.type_view) }

    override fun onBindItem(
        previousData: ProductCardComponent?,
        current: ProductCardComponent
    ) {
        AppLogger.logBind()

        // The listener is replaced on every bind, so a recycled card opens the product it
        // currently shows and not an earlier one.
        itemView.setOnClickListener { onCardClick(current, it) }

        nameView.text = current.product.name
        // Empty when the product has no price or no currency code
        priceView.text = current.product.productPrice()?.toDouble()?.let { price ->
            current.product.currencyCode?.let { price.formatCurrency(it) }
        }.orEmpty()

        // A null banner becomes an empty string, so a recycled card does not keep the previous
        // product's banner text.
        bannerView.text = current.product.banner.orEmpty()
        bannerView.setBackgroundColor(themePersistence.logoResId)

        bindProduct(current.product)
    }

    private fun onCardClick(nextData: ProductCardComponent, it: View?) {
        AppLogger.logMessage { clickLogMessage() }
        // The location id and name become a Products checkout destination; the remaining component
        // fields pass through unchanged as named arguments of ProductPage.
        navigator.handleResult(
            BuyFlowPage.ProductPage(
                CheckoutDestination.Products(
                    nextData.locationId,
                    nextData.locationName
                ),
                nextData.product,
                singleStepBuyingBooking = nextData.singleStepBuyingBooking,
                classId = nextData.classId,
                reservationType = nextData.reservationType,
                isForSelf = nextData.isForSelf,
                guestEmail = nextData.guestEmail,
                spotId = nextData.spotId,
            )
        )
    }

    private fun clickLogMessage() = "CLICK: view"

    private fun bindCreditProduct(product: Product) {
        AppLogger.logBind()
        typeView.text = product.getCreditQuantityText()
    }

    private fun bindMembershipProduct(product: Product) {
        AppLogger.logBind()

        // The usage interval limit wins unless it is null or blank; e.g. a blank interval text
        // falls through to the guest usage limit.
        typeView.text = product.getUsageIntervalLimit()
            .takeIf { !it.isNullOrBlank() } ?: product.getGuestUsageLimit()
    }

    private fun bindProduct(product: Product) {
        AppLogger.logBind()

        // CREDIT and MEMBERSHIP get specific type text; any other type shows its generic title
        // from getTitle.
        when (product.productType) {
            ProductType.CREDIT -> bindCreditProduct(product)
            ProductType.MEMBERSHIP -> bindMembershipProduct(product)
            else -> {
                typeView.text = product.productType.getTitle(itemView.context)
            }
        }
    }
}
