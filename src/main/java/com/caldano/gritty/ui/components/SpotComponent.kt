/*
 * Holds one spot row for item_spot, with the spot's text, its USER or GUEST type, reservation
 * details and display flags. The optional fields default to null, to false, to zero, or to true
 * for isUpcoming. Content checks compare every field except id.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Spot
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_spot)
data class SpotComponent(
    override val id: String,
    val spotName: String,
    val spotDescription: String,
    val spotLabel: String,
    val spotType: SpotType,
    val reservationStatus: String? = null,
    val reservationId: String? = null,
    val isChangeSpotsEnabled: Boolean = false,
    val horizontalPadding: Int = 0,
    val enableViewMap: Boolean = false,
    val classId: String? = null,
    val spot: Spot? = null,
    val isUpcoming: Boolean = true,
) : Component2 {

    init {
        AppLogger.filters()
    }

    companion object {
        enum class SpotType {
            USER,
            GUEST
        }
    }

    /**
     * Name, description, label, type, padding, the view-map flag, the reservation fields,
     * change-spots flag, classId, spot and isUpcoming are compared. Other types give false.
     */
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCheck()
        // The id is left out, so two rows with different ids but matching other fields count as
        // the same content, while data-class equals would call them different.
        return (otherComponent as? SpotComponent)?.let {
            it.spotName == this.spotName &&
                    it.spotDescription == this.spotDescription &&
                    it.spotLabel == this.spotLabel &&
                    it.spotType == this.spotType &&
                    it.horizontalPadding == this.horizontalPadding &&
                    it.enableViewMap == this.enableViewMap &&
                    it.reservationStatus == this.reservationStatus &&
                    it.reservationId == this.reservationId &&
                    it.isChangeSpotsEnabled == this.isChangeSpotsEnabled &&
                    it.classId == this.classId &&
                    it.spot == this.spot &&
                    it.isUpcoming == this.isUpcoming
        } ?: false
    }
}
