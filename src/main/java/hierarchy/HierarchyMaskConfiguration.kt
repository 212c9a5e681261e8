package hierarchy

/**
 * What a view-hierarchy snapshot hides: the text of every text view, and the text typed into
 * input fields.
 */
data class HierarchyMaskConfiguration(
    val maskTexts: Boolean = false,
    val maskInputs: Boolean = true,
)
