/*
 * Shows a selectable region prompt whose text is built from two string resources placed around the
 * region name. Its id comes from the region id, and its content check compares the region name and
 * the selection state.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Region

@ComponentLayout(layoutId = R.layout.select_component)
data class RegionCheckComponent(
    val region: Region,
    override val isSelected: Boolean
) : SelectableComponent(
    id = "${region.id}check",
    name = """
        ${GrittyApplication.appContext.resources.getString(R.string.we_would_love_to_know_where_you_do_yoga)}
        ${region.name}
        ${GrittyApplication.appContext.resources.getString(R.string.select_one_another_selections_can_be_made_in_your_account_settings)}
        """.trimIndent().replace("\n"," "),
    isSelected = isSelected
) {
    init {
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        return (otherComponent as? RegionCheckComponent)?.run {
            this.region.name == this@RegionCheckComponent.region.name &&
                    this.isSelected == this@RegionCheckComponent.isSelected
        } ?: false
    }
}
