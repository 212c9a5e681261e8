/*
 * Holds one product's catalogue data and passes it between Android components as a Parcelable,
 * whose parceling code the Parcelize plugin generates. The list fields are mutable, so in-place
 * edits show through every holder of the same instance.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
@Parcelize
data class Product(
    val id: String,
    val name: String?,
    // / Product Price excluding tax
    val price: Double?,
    // / Product Price including tax
    val priceInclTax: Double?,
    val banner: String?,
    /**
     * Currency code for cost values found in product
     */
    val currencyCode: String?,
    val description: String?,
    val inStock: Boolean?,
    val isPromoted: Boolean?,
    val isUserPromo: Boolean?,
    val productType: ProductType,
    val productDisplayAttributes: MutableList<DisplayAttribute>,
    val shouldDisplayPriceInclusiveTax: Boolean,
    val variants: MutableList<ProductVariant>,
    val variantSections: Map<String, List<String>>,
    val shouldShowCancellationCopy: Boolean?
) : Parcelable {
    /**
     * Runs on every construction, including copy() and rebuilding from a parcel, so each of those
     * also logs.
     */
    init {
        AppLogger.log()
    }
}
