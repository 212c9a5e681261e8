/*
 * Snapshots a ListView's divider, header and footer count, focus and scroll settings when
 * constructed. Being open, it can't be a data class, so equals, hashCode and toString are written
 * out; equals and hashCode each defer to the parent first and then cover the same fields in the
 * same order, which keeps equal objects hashing alike.
 */
package view.metadata

import android.widget.ListView

/**
 * Constructor defaults read the view once, so later list changes are not reflected.
 */
open class ListViewMetadata internal constructor(
    private val listView: ListView,
    private val areHeaderDividersEnabled: Boolean = listView.areHeaderDividersEnabled(),
    private val areFooterDividersEnabled: Boolean = listView.areFooterDividersEnabled(),
    private val dividerHeight: Int = listView.dividerHeight,
    private val footerViewsCount: Int = listView.footerViewsCount,
    private val headerViewsCount: Int = listView.headerViewsCount,
    private val itemsCanFocus: Boolean = listView.itemsCanFocus,
    private val maxScrollAmount: Int = listView.maxScrollAmount,
) : AbsListViewMetadata(listView) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListViewMetadata) return false
        // Fails unless AbsListViewMetadata's fields also match.
        if (!super.equals(other)) return false
        // Distinct ListView instances make otherwise identical metadata unequal.
        if (listView != other.listView) return false
        if (areHeaderDividersEnabled != other.areHeaderDividersEnabled) return false
        if (areFooterDividersEnabled != other.areFooterDividersEnabled) return false
        if (dividerHeight != other.dividerHeight) return false
        if (footerViewsCount != other.footerViewsCount) return false
        if (headerViewsCount != other.headerViewsCount) return false
        if (itemsCanFocus != other.itemsCanFocus) return false
        return maxScrollAmount == other.maxScrollAmount
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Booleans contribute 1231 or 1237 through hashCode; Int fields are added as is.
        result = 31 * result + listView.hashCode()
        result = 31 * result + areHeaderDividersEnabled.hashCode()
        result = 31 * result + areFooterDividersEnabled.hashCode()
        result = 31 * result + dividerHeight
        result = 31 * result + footerViewsCount
        result = 31 * result + headerViewsCount
        result = 31 * result + itemsCanFocus.hashCode()
        result = 31 * result + maxScrollAmount
        return result
    }

    /**
     * Leaves out the wrapped ListView and parent fields.
     */
    override fun toString(): String =
        "ListViewMetadata(itemsCanFocus=$itemsCanFocus, maxScrollAmount=$maxScrollAmount, " +
            "headerViewsCount=$headerViewsCount, footerViewsCount=$footerViewsCount, " +
            "dividerHeight=$dividerHeight, areFooterDividersEnabled=$areFooterDividersEnabled, " +
            "areHeaderDividersEnabled=$areHeaderDividersEnabled)"
}
