package checkout

import app.logging.AppLogger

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
