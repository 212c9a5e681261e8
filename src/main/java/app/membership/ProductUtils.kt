/*
 * Pricing and labelling helpers for products. variantPrice and productPrice choose the
 * tax-inclusive or plain price by each item's own flag. priceForQuantity builds on them to produce
 * a formatted total, falling back from product to variant prices. isGiftCard and getTitle classify
 * a ProductType, the latter mapping it to a localized title.
 */
package app.membership

import android.content.Context
import app.analytics.formatCurrency
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.repository.models.ProductType
import com.caldano.gritty.repository.models.ProductVariant

/**
 * Returns priceInclTax when shouldDisplayPriceInclusiveTax is set, else price; productPrice
 * follows the same rule for a whole product.
 */
fun ProductVariant.variantPrice() = if (shouldDisplayPriceInclusiveTax) {
    priceInclTax
} else {
    price
}

fun Product.productPrice() = if (shouldDisplayPriceInclusiveTax) {
    priceInclTax
} else {
    price
}

fun Product.priceForQuantity(variantId: String?, quantity: Int = 1): String? {
    AppLogger.logEntry()
    // Product price first, then the selected variant, then the cheapest variant
    return productPrice()?.let { price ->
        currencyCode?.let { code ->
            (price * quantity).formatCurrency(code)
        }
    } ?: variantId?.let { selectedVariantId ->
        variants.find { variant ->
            AppLogger.logValue(msg = { "find variant=$variant" })
            variant.id == selectedVariantId
        }?.let {
            (it.variantPrice() * quantity).formatCurrency(it.currencyCode)
        }
    } ?: variants
        .minByOrNull { variant -> variant.variantPrice() }
        ?.let {
            (it.variantPrice() * quantity).formatCurrency(it.currencyCode)
        }
}

/**
 * True only for the two email and two physical gift card types; a CREDIT product is not counted.
 */
val Product.isGiftCard
    get() = setOf(
        ProductType.EMAIL_CREDIT_GIFT_CARD,
        ProductType.EMAIL_GIFT_CARD,
        ProductType.PHYSICAL_CREDIT_GIFT_CARD,
        ProductType.PHYSICAL_GIFT_CARD
    ).contains(productType)

fun ProductType.getTitle(context: Context): String {
    AppLogger.logEntry(msg = { "productType->$this" })
    return when (this) {
        ProductType.CLOTHING -> context.resources.getString(R.string.library_generated_clothing)
        ProductType.FOOD_AND_BEVERAGE -> context.resources.getString(R.string.library_generated_food_and_beverage)
        ProductType.MEMBERSHIP -> context.resources.getString(R.string.library_generated_membership)
        ProductType.PROMOTION -> context.resources.getString(R.string.library_generated_promotion)
        ProductType.PHYSICAL_CREDIT_GIFT_CARD -> context.resources.getString(R.string.library_generated_physical_credit_gift_card)
        ProductType.PHYSICAL_GIFT_CARD -> context.resources.getString(R.string.library_generated_physical_gift_card)
        ProductType.RENTAL -> context.resources.getString(R.string.library_generated_rental)
        ProductType.WATER -> context.resources.getString(R.string.library_generated_water)
        ProductType.ACCESSORY -> context.getString(R.string.library_generated_accessory)
        ProductType.CREDIT -> context.resources.getString(R.string.library_generated_credit)
        ProductType.CUSTOM -> context.resources.getString(R.string.library_generated_custom)
        ProductType.DEFAULT -> context.resources.getString(R.string.library_generated_default)
        ProductType.DING -> context.resources.getString(R.string.library_generated_ding)
        ProductType.EMAIL_CREDIT_GIFT_CARD -> context.resources.getString(R.string.library_generated_email_credit_gift_card)
        ProductType.EMAIL_GIFT_CARD -> context.resources.getString(R.string.library_generated_email_gift_card)
        else -> context.resources.getString(R.string.library_generated_other_product_type)
    }
}
