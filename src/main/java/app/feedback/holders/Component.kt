package app.feedback.holders

/**
 * One row of a component list. The adapter tells rows apart by id and redraws a row only when
 * contentSameAs says its content changed; the row's layout comes from its @ComponentLayout.
 */
interface Component {
    val id: String

    fun contentSameAs(otherComponent: Any): Boolean
}

/** The same row type under the name most components use. */
typealias Component2 = Component
