package checkout

import app.logging.AppLogger

/** A variant section's name (a key of Product.variantSections) and one of its option values. */
typealias VariantOption = String
typealias VariantOptionValue = String

/**
 * Values in selectedOptionsMap may be null; qty defaults to one.
 */
data class VariantSelection(
    val qty: Int = 1,
    val selectedOptionsMap: Map<VariantOption, VariantOptionValue?>,
    val newlySelectedOption: Pair<VariantOption, VariantOptionValue>? = null
) {
    init {
        AppLogger.traceInit()
    }
}
