/*
 * Turns a Product into lists of display components for a product detail screen, and keeps variant
 * option selections consistent with what is in stock. Each section builder returns components in
 * the same order: a divider, a 12 dp spacer, a Subtitle2 label, a 4 dp spacer, a Body2 value and a
 * 16 dp spacer. Most sections come back empty when the product's text for that section is null,
 * but the cancellation and description sections are always built. resolveSelection,
 * optionValuesFor and buildSelectionLabel all work on a VariantSelection. The first prunes the
 * selected options after a new choice, the second lists the values still offered for an option
 * type, and the third turns the selection into a price label and a variant id. Apart from the
 * injected Resources used for strings, the class holds no state.
 */
package checkout

import javax.inject.Inject

import android.content.res.Resources

import app.logging.AppLogger
import app.membership.priceForQuantity
import app.activityevents.getCommitmentLengthText
import app.activityevents.getCreditQuantityText
import app.activityevents.getExpirationText
import app.activityevents.getGuestUsagesText
import app.activityevents.getUsageIntervalLimit

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.repository.models.ProductVariant
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent

/**
 * Resources is the only dependency; every builder uses it for label strings, and
 * buildSelectionLabel also uses it to format the price.
 */
class ProductDetailComponents @Inject constructor(private val resources: Resources) {

    init {
        AppLogger.logInit()
    }

    // region: Filters & Checks

    fun resolveSelection(product: Product, variantSelection: VariantSelection) : VariantSelection {
        // Rebuilds the selection with the same qty, keeping or nulling each entry of
        // selectedOptionsMap against newlySelectedOption; keys are never removed, only their
        // values set to null.
        AppLogger.logCall()

        // Keeps a selected option only if an in-stock variant combines it with the newly selected option
        val updatedSelectedOptions = variantSelection.selectedOptionsMap.mapValues { entry ->
            val newSelectedOption = variantSelection.newlySelectedOption
            return@mapValues when {
                // With no new option there is nothing to test against, so every entry is kept
                // unchanged.
                newSelectedOption == null -> {
                    entry.value
                }
                // The entry that already holds the new option is kept. Example: with selection
                // {size: M, color: Blue} and new option (color, Blue), color is kept, and size
                // survives only if some in-stock variant has both color Blue and size M.
                newSelectedOption == entry.toPair() -> {
                    entry.value
                }
                else -> {
                    // A null or empty variant list makes takeIf yield null, so the entry's value
                    // becomes null rather than being kept; a false result from any also gives
                    // null.
                    product.variants?.takeIf { it.isNotEmpty() }?.any {
                        it.optionValues[newSelectedOption.first] == newSelectedOption.second &&
                                it.optionValues[entry.key] == entry.value &&
                                it.isInStock
                    }
                        ?.let { valid ->
                            if (valid) entry.value else null
                        }
                }
            }
        }
        // newlySelectedOption is cleared in the result, so calling resolveSelection again on it
        // takes the null branch and keeps every entry.
        return VariantSelection(
            qty = variantSelection.qty,
            selectedOptionsMap = updatedSelectedOptions,
            newlySelectedOption = null
        )
    }

    /**
     * Returns an empty list when getCommitmentLengthText yields null; otherwise it returns six
     * components, each with 16 dp horizontal insets and white text.
     */
    fun commitmentComponents(product: Product) : List<Any> {
        AppLogger.logCall()

        val components: MutableList<Any> = mutableListOf()

        product.getCommitmentLengthText(resources)
            ?.let { commitmentText ->
                components += DividerComponent("Commitment Divider", startPaddingDp = 16, endPaddingDp = 16)
                components += SpacerComponent("Commitment Top Padding", 12)
                components += TextComponent(
                    id = "Commitment Label",
                    text = resources.getString(R.string.commitment),
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Subtitle2
                )
                components += SpacerComponent("Commitment Label Inner Padding", 4)
                components += TextComponent(
                    id = "Commitment Details",
                    text = commitmentText,
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Body2
                )
                components += SpacerComponent("Commitment Bottom Padding", 16)
            }

        // The log message is passed to AppLogger.logLazy as a lambda rather than as a ready-built
        // string.
        AppLogger.logLazy {
            commitmentComponentsLog(components)
        }

        return components
    }
    private fun commitmentComponentsLog(components: List<Any>) = "components=${components}"

    /**
     * Follows the same layout as commitmentComponents, but is driven by getCreditQuantityText,
     * which takes no Resources; a null text yields an empty list.
     */
    fun creditQuantityComponents(product: Product) : List<Any> {
        AppLogger.logCall()

        val components: MutableList<Any> = mutableListOf()

        product.getCreditQuantityText()
            ?.let { quantityText ->
                components += DividerComponent("Product Guest Usages Divider", startPaddingDp = 16, endPaddingDp = 16)
                components += SpacerComponent("Credit Quantity Top Padding", 12)
                components += TextComponent(
                    id = "Credit Quantity Label",
                    text = resources.getString(R.string.quantity),
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Subtitle2
                )
                components += SpacerComponent("Credit Quantity Label Inner Padding", 4)
                components += TextComponent(
                    id = "Credit Quantity Details",
                    text = quantityText,
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Body2
                )
                components += SpacerComponent("Credit Quantity Bottom Padding", 16)
            }

        AppLogger.logLazy {
            creditQuantityComponentsLog(components)
        }

        return components
    }
    private fun creditQuantityComponentsLog(components: List<Any>) = "components=${components}"

    /**
     * Follows the same six-component pattern, driven by getExpirationText; a null text yields an
     * empty list.
     */
    fun expirationComponents(product: Product) : List<Any> {
        AppLogger.logCall()

        val components: MutableList<Any> = mutableListOf()

        product.getExpirationText()
            ?.let { expirationText ->
                components += DividerComponent("Expiration Divider", startPaddingDp = 16, endPaddingDp = 16)
                components += SpacerComponent("Expiration Top Padding", 12)
                components += TextComponent(
                    id = "Expiration Label",
                    text = resources.getString(R.string.expiration),
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Subtitle2
                )
                components += SpacerComponent("Expiration Label Inner Padding", 4)
                components += TextComponent(
                    id = "Expiration value",
                    text = expirationText,
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Body2
                )
                components += SpacerComponent("Credit Quantity Bottom Padding", 16)
            }

        AppLogger.logLazy {
            expirationComponentsLog(components)
        }

        return components
    }
    private fun expirationComponentsLog(components: List<Any>) = "components=${components}"

    /**
     * Follows the same pattern, driven by getGuestUsagesText, which needs Resources to build its
     * text; a null result yields an empty list.
     */
    fun guestUsagesComponents(product: Product) : List<Any> {
        AppLogger.logCall()

        val components: MutableList<Any> = mutableListOf()

        product.getGuestUsagesText(resources)
            ?.let { guestUsageText ->
                components += DividerComponent("Product Guest Usages Divider", startPaddingDp = 16, endPaddingDp = 16)
                components += SpacerComponent("Guest Usages Top Padding", 12)
                components += TextComponent(
                    id = "Guest Usages Label",
                    text = resources.getString(R.string.guest_usage),
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Subtitle2
                )
                components += SpacerComponent("Guest Usages Inner Padding", 4)
                components += TextComponent(
                    id = "Guest Usages Details",
                    text = guestUsageText,
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Body2
                )
                components += SpacerComponent("Product Guest Usages Bottom Padding", 16)
            }

        AppLogger.logLazy {
            guestUsagesComponentsLog(components)
        }

        return components
    }
    private fun guestUsagesComponentsLog(components: List<Any>) = "components=${components}"

    /**
     * Takes no product: both texts come from string resources, so all six components are always
     * produced.
     */
    fun cancellationComponents() : List<Any> {
        val components: MutableList<Any> = mutableListOf()
        AppLogger.logCall()

        components += DividerComponent("Product Cancellation Header Divider", startPaddingDp = 16, endPaddingDp = 16)
        components += SpacerComponent("Product Cancellation Header Divider Bottom Padding", 12)
        components += TextComponent(
            id = "Product Cancellation Description Label",
            text = resources.getString(R.string.product_detail_cancellation_description_label),
            horizontalPadding = 16,
            textColor = ColorRef.Resource(android.R.color.white),
            style = R.style.Subtitle2
        )
        components += SpacerComponent("Product Cancellation Inner Padding", 4)
        components += TextComponent(
            id = "Product Cancellation Description Details",
            text = resources.getString(R.string.product_detail_cancellation_policy_hours_preset),
            horizontalPadding = 16,
            textColor = ColorRef.Resource(android.R.color.white),
            style = R.style.Body2
        )
        components += SpacerComponent("Product Cancellation Bottom Padding", 16)

        AppLogger.logLazy {
            cancellationComponentsLog(components)
        }

        return components
    }
    private fun cancellationComponentsLog(components: List<Any>) = "components=${components}"

    /**
     * Always builds the section; a null description becomes an empty string through orEmpty, so
     * the label still appears above blank details.
     */
    fun descriptionComponents(product: Product) : List<Any> {
        AppLogger.logCall()

        val components: MutableList<Any> = mutableListOf()
        components += DividerComponent("Product Detail Header Divider", startPaddingDp = 16, endPaddingDp = 16)
        components += SpacerComponent("Product Detail Header Divider Bottom Padding", 12)
        components += TextComponent(
            id = "Description Label",
            text = resources.getString(R.string.product_activity_description_label),
            horizontalPadding = 16,
            textColor = ColorRef.Resource(android.R.color.white),
            style = R.style.Subtitle2
        )
        components += SpacerComponent("Product Detail Inner Padding", 4)
        components += TextComponent(
            id = "Description Details",
            text = product.description.orEmpty(),
            horizontalPadding = 16,
            textColor = ColorRef.Resource(android.R.color.white),
            style = R.style.Body2
        )
        components += SpacerComponent("Product Detail Bottom Padding", 16)

        AppLogger.logLazy {
            descriptionComponentsLog(components)
        }

        return components
    }
    private fun descriptionComponentsLog(components: List<Any>) = "components=${components}"

    /**
     * A null interval limit yields an empty list, but a blank one still builds the section and
     * shows the unlimited placeholder instead; for example, both "" and "   " become the
     * placeholder text.
     */
    fun usagesComponents(product: Product) : List<Any> {
        AppLogger.logCall()

        val result: MutableList<Any> = mutableListOf()

        product.getUsageIntervalLimit()
            ?.let { usageIntervalLimit ->
                result += DividerComponent("Product Usages Divider", startPaddingDp = 16, endPaddingDp = 16)
                result += SpacerComponent("Usages Top Padding", 12)
                result += TextComponent(
                    id = "Usages Label",
                    text = resources.getString(R.string.usages_per_interval),
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Subtitle2
                )
                result += SpacerComponent("Usages Inner Padding", 4)
                result += TextComponent(
                    id = "Usages Details",
                    text = usageIntervalLimit.ifBlank {
                        resources.getString(R.string.unlimited_usages_placeholder)
                    },
                    horizontalPadding = 16,
                    textColor = ColorRef.Resource(android.R.color.white),
                    style = R.style.Body2
                )
                result += SpacerComponent("Product Usages Bottom Padding", 16)
            }

        AppLogger.logLazy {
            usagesComponentsLog(result)
        }

        return result
    }
    private fun usagesComponentsLog(components: List<Any>) = "components=${components}"


    /**
     * Lists the values that can be offered for variantType. Once that type has a non-null
     * selection, the full list from variantSections is returned. Otherwise the values come from
     * in-stock variants that are compatible with the other selections.
     */
    fun optionValuesFor(product: Product, variantType: String, variantSelection: VariantSelection): List<String> {
        AppLogger.logCall()

        return when {
            variantSelection.selectedOptionsMap[variantType] != null -> {
                // The !! throws if variantSections has no entry for a type that is already
                // selected.
                product.variantSections[variantType]!!
            }

            else -> {
                // product.variants must be non-null here. A variant qualifies if it has the type,
                // is in stock, and its option values contain every non-null selected value,
                // compared without regard to which key holds them. Example: with selection {color:
                // Red, size: null}, type size and variants (Red, M, in stock), (Red, L, out of
                // stock) and (Blue, S, in stock), the result is [M]. Duplicates are not removed,
                // so two in-stock Red M variants give [M, M].
                product.variants!!.filter {
                    AppLogger.logLazy { filterVariantLog(it) }

                    it.optionValues.containsKey(variantType) && it.optionValues.values.containsAll(
                        variantSelection.selectedOptionsMap.values.filterNotNull()
                    )
                            && it.isInStock
                }
                    .mapNotNull { it.optionValues[variantType] }
            }
        }
    }
    private fun filterVariantLog(variant: ProductVariant) = "filter: ProductVariant=${variant}"


    // endregion

    // region: Selection Labels

    fun buildSelectionLabel(hasOptions: Boolean, product: Product, variantSelection: VariantSelection): Pair<String, String?> {
        // Returns the cart label paired with an id: the first element is the price text, and the
        // second is the matched variant id, the product id, or null.
        AppLogger.logCall()

        val labelIdAndPrice = when {
            hasOptions -> {
                // The variant whose option values match every selected option
                val selectedId = when {
                    // product.variants must be non-null when hasOptions is true, because the !!
                    // throws otherwise; an empty list falls back to the product id.
                    product.variants!!.isNotEmpty() -> {
                        // Every selected option is compared by its option type. Example: with
                        // {size: M, color: Red} selected, the first variant with size M and color
                        // Red wins. If none matches, selectedId is null.
                        product.variants!!.firstOrNull { variant ->
                            AppLogger.logLazy { findVariantLog(variant) }

                            // An empty selectedOptionsMap makes all return true, so the first
                            // variant is chosen. A null selected value matches only a variant that
                            // lacks that type or holds null for it.
                            variantSelection.selectedOptionsMap.all { (type, value) ->
                                variant.optionValues[type] == value
                            }
                        }?.id
                    }

                    else -> product.id
                }

                // priceForQuantity receives the resolved id, which may be null, and the quantity.
                // A found price is formatted into add_to_cart_price; a null price falls back to
                // the no-price label.
                val displayPrice = product.priceForQuantity(selectedId, variantSelection.qty)
                    ?.let { price ->
                        resources.getString(R.string.add_to_cart_price, price)
                    }
                    ?: resources.getString(R.string.add_to_cart_no_price)

                displayPrice to selectedId
            }
            else -> {
                // Without options no price is looked up: the no-price label is paired with the
                // product id.
                resources.getString(R.string.add_to_cart_no_price) to product.id
            }
        }
        return labelIdAndPrice
    }
    private fun findVariantLog(variant: ProductVariant) = "find ProductVariant=${variant}"

    // endregion

}
