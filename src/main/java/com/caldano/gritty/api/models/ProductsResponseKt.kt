/*
 * Converts Gson-parsed API responses into repository models. A section maps each listing through
 * toProduct, which filters the variants, builds per-attribute option lists and converts the
 * variants and display attributes. toProductType maps the raw type string onto an enum. Variants
 * that lack price, currency or stock data are dropped instead of failing the whole product.
 */
@file:JvmName("ProductsResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.DisplayAttribute
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.repository.models.ProductSection
import com.caldano.gritty.repository.models.ProductType
import com.caldano.gritty.repository.models.ProductVariant
import app.logging.AppLogger
fun DisplayAttributeResponse.toDisplayAttribute(): DisplayAttribute {
    AppLogger.logCall()

    return DisplayAttribute(name, value)
}

fun ProductSectionResponse.toProductSection(): ProductSection {
    AppLogger.logCall()

    return ProductSection(
        id = id,
        name = name,
        products = productListings.map { it.toProduct() }.toMutableList(),
    )
}

fun ProductResponse.toProduct(): Product {
    AppLogger.logCall()

    // only variants that have at least one display attribute with a value
    val filteredVariants = this.variants?.filter { variant ->
        AppLogger.verbose { "filter: ProductVariantResponse=$variant" }
        // Variants dropped here feed neither the variants list nor variantSections, so their
        // attribute values never appear as options.
        variant.productDisplayAttributes.isNotEmpty() && variant.productDisplayAttributes.any { attribute ->
            attribute.value != null
        }
    }

    // non-blank attribute values of all variants, grouped by attribute name
    val displayAttributes = filteredVariants?.map { variant ->
        AppLogger.verbose { "map: ProductVariantResponse=$variant" }
        variant.productDisplayAttributes.map {
            AppLogger.verbose { "map: displayAttribute=$it" }
            // Null values become empty strings so the blank filter below removes them; toMap keeps
            // the later value when a name repeats.
            it.name to it.value.orEmpty()
        }.toMap()
    }?.asSequence()?.flatMap { displayAttributesMap ->
        AppLogger.verbose { "flatMapLatest: displayAttributesMap=$displayAttributesMap" }
        displayAttributesMap.asSequence().filter {
            AppLogger.verbose { "filter: Map.Entry<String, String>=$it" }
            it.value.isNotBlank()
        }
    }?.groupBy ({
        it.key
    },{
        it.value
    })?.mapValues { it.value.distinct() }

    // A null variants list leaves filteredVariants and displayAttributes null, so the product gets
    // an empty list and an empty map; variants rejected by toProductVariant are skipped.
    return Product(
        id = id,
        name = name,
        price = price,
        priceInclTax = priceInclTax,
        banner = banner,
        currencyCode = currencyCode,
        description = description,
        inStock = isInStock,
        isPromoted = isPromoted,
        isUserPromo = isValidPromoForUser,
        productType = productType.toProductType(),
        productDisplayAttributes = productDisplayAttributes.map { it.toDisplayAttribute() }.toMutableList(),
        shouldDisplayPriceInclusiveTax = shouldDisplayPriceIncludeTax,
        variants = filteredVariants?.mapNotNull { it.toProductVariant() }?.toMutableList() ?: mutableListOf(),
        variantSections = displayAttributes ?: emptyMap(),
        shouldShowCancellationCopy = shouldShowCancellationCopy
    )
}

fun ProductVariantResponse.toProductVariant(): ProductVariant? {
    AppLogger.logCall()

    // Local copies let the null check smart-cast these nullable properties to non-null types.
    val currencyCode = currencyCode
    val isInStock = isInStock
    val price = price
    val priceInclTax = priceInclTax

    // If any one of these four is missing, the whole variant becomes null and the caller's
    // mapNotNull skips it.
    if (currencyCode == null || isInStock == null || price == null || priceInclTax == null) {
        return null
    }

    return ProductVariant(
        id = id,
        currencyCode = currencyCode,
        isInStock = isInStock,
        numInStock = numInStock,
        price = price,
        priceInclTax = priceInclTax,
        displayAttributes = productDisplayAttributes.mapNotNull {
            // Non-null values are kept here, while optionValues also drops blank ones; for
            // example, Size=" " stays here but not in optionValues.
            if (it.value != null) it.toDisplayAttribute() else null
        },
        optionValues = productDisplayAttributes.mapNotNull {
            it.name to it.value.orEmpty()
        }.filter {
            AppLogger.verbose { "filter: Pair<String, String>=$it" }
            it.second.isNotBlank()
        }.toMap(),
        shouldDisplayPriceInclusiveTax = shouldDisplayPriceIncludeTax

    )
}

fun String?.toProductType(): ProductType {
    AppLogger.logCall()

    // Matching is exact and case-sensitive; null or an unlisted string such as "Credits" gives
    // UNKNOWN.
    return when (this) {
        "credits" -> ProductType.CREDIT
        "accessories" -> ProductType.ACCESSORY
        "emailgiftcard" -> ProductType.EMAIL_GIFT_CARD
        "physicalgiftcard" -> ProductType.PHYSICAL_GIFT_CARD
        "physicalcreditgiftcard" -> ProductType.PHYSICAL_CREDIT_GIFT_CARD
        "emailcreditgiftcard" -> ProductType.EMAIL_CREDIT_GIFT_CARD
        "memberships" -> ProductType.MEMBERSHIP
        "dings" -> ProductType.DING
        "water" -> ProductType.WATER
        "foodandbeverage" -> ProductType.FOOD_AND_BEVERAGE
        "clothing" -> ProductType.CLOTHING
        "rentals" -> ProductType.RENTAL
        "promotions" -> ProductType.PROMOTION
        "custom" -> ProductType.CUSTOM
        "default" -> ProductType.DEFAULT
        else -> ProductType.UNKNOWN
    }
}
