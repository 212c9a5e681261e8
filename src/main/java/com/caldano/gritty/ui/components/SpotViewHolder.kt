/*
 * Binds a SpotComponent to its row by padding the row by a density-scaled amount, styling the
 * SpotView by spot type, filling the name, description and label texts, and choosing the map
 * button's label. The button is shown only when enableViewMap is set. It gets a click handler only
 * when a class id is also present, and that handler opens SpotMapFragment through the navigator
 * with the item's reservation details.
 */
package com.caldano.gritty.ui.components

import android.view.View
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.ViewUtils
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.SpotMapFragment
import com.caldano.gritty.ui.util.SpotView
import java.util.Locale

class SpotViewHolder(
    view: View,
    private val screenMetrics: DeviceMetrics,
    private val navigator: Navigator
) : BindingViewHolder<Component>(view) {

    init {
        AppLogger.logCreated()
    }

    private val spotView by lazy { findSpotView(view) }
    private val descriptionText by lazy { findDescriptionText(view) }
    private val spotLabelText by lazy { findSpotLabelText(view) }
    private val resources by lazy { findResources(view) }
    private val viewMapButton by lazy { findViewMapButton(view) }

    override fun onBindItem(previousItem: Component?, currentItem: Component) =
        bindSpot(previousItem as SpotComponent?, currentItem as SpotComponent)

    fun bindSpot(
        previousItem: SpotComponent?,
        currentItem: SpotComponent
    ) {
        AppLogger.logCall()
        // The result is in pixels, truncated toward zero: a horizontalPadding of 16 at density 2.5
        // gives 40, and 15 at density 1.5 gives 22.
        val paddingDp = (screenMetrics.deviceDensity * currentItem.horizontalPadding).toInt()
        itemView.setPadding(paddingDp, 0, paddingDp, 0)

        when (currentItem.spotType) {
            SpotComponent.Companion.SpotType.USER -> spotView.setUserStyle()
            SpotComponent.Companion.SpotType.GUEST -> spotView.setGuestStyle()
        }

        spotView.setPadding(12)
        spotView.text = currentItem.spotName
        descriptionText.text = currentItem.spotDescription
        // Fills the reserve_spot_label format with the label first and the spot name second.
        spotLabelText.text = resources.getString(
            R.string.reserve_spot_label,
            currentItem.spotLabel,
            currentItem.spotName
        )

        // For an item that is not upcoming, the label is always view map. For an upcoming item,
        // any status other than "check in" in any letter case, null included, gives change spot.
        // For example, "Check In" becomes "CHECK IN" and keeps view map. Locale.ROOT keeps the
        // uppercasing the same on every device locale.
        viewMapButton.text = when {
            !currentItem.isUpcoming -> resources.getString(R.string.action_view_map)
            currentItem.reservationStatus?.uppercase(Locale.ROOT) != "CHECK IN" -> resources.getString(R.string.action_change_spot)
            else -> resources.getString(R.string.action_view_map)
        }
        ViewUtils.setShown(
            viewMapButton,
            currentItem.enableViewMap,
            false
        )
        // The classId check is needed because onViewMapClick uses classId!!. In every other case
        // the listener is cleared so that a reused holder cannot open the map for an earlier item.
        if (currentItem.enableViewMap && currentItem.classId != null) viewMapButton.setOnClickListener {
            onViewMapClick(currentItem)
        } else viewMapButton.setOnClickListener(null)
    }

    /**
     * Passes the item's reservation fields, change-spot flag, current spot and upcoming state into
     * the new fragment, with the two middle flags fixed to false.
     */
    private fun onViewMapClick(component: SpotComponent) {
        AppLogger.v { describeSpotClick(component) }
        navigator.openScreen(
            SpotMapFragment.newInstance(
                component.classId!!,
                false,
                false,
                component.reservationStatus,
                component.reservationId,
                component.isChangeSpotsEnabled,
                alreadySelectedUserSpot = component.spot,
                isUpcoming = component.isUpcoming
            )
        )
    }

    private fun describeSpotClick(component: SpotComponent) =
        "CLICK: View/Change Spot, classId=${component.classId}, reservationId=${component.reservationId}, status=${component.reservationStatus}, isChangeSpotsEnabled=${component.isChangeSpotsEnabled}"

    private fun findSpotView(view: View) = view.findViewById<SpotView>(R.id.spot_view)

    private fun findDescriptionText(view: View) =
        view.findViewById<TextView>(R.id.spot_description_text)

    private fun findSpotLabelText(view: View) = view.findViewById<TextView>(R.id.spot_label_text)

    private fun findViewMapButton(view: View) =
        view.findViewById<TextView>(R.id.spot_view_map_button)

    private fun findResources(view: View) = view.context.resources
}
