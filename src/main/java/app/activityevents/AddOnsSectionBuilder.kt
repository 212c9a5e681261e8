/*
 * Turns a reservation's add-on orders and suggested products into localized strings and lists of
 * Component2 UI rows. buildAddOnsComponents assembles the add-ons block, calling getAddOnsTitle
 * for the summary row's id and getAddOnsSummary for its label. buildSuggestedAddOns limits
 * suggestions to three products shown as cards of different widths. getReservationStatus picks a
 * booking-state sentence. Each method reads strings through the given Resources and keeps no other
 * state, so calls may come in any order.
 */
package app.activityevents

import android.content.res.Resources
import app.feedback.holders.Component2
import app.logging.AppLogger
import app.membership.totalOrderQuantity
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.ProductSection
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.components.AddonComponent
import com.caldano.gritty.ui.components.AddonsSectionComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent

class AddOnsSectionBuilder(private val resources: Resources) {
    init {
        AppLogger.logCreate()
    }

    /**
     * An empty list gives the nothing-selected text; otherwise totalOrderQuantity of the orders
     * fills the format argument of the selected text.
     */
    fun getAddOnsSummary(addOns: List<Order>): String {
        AppLogger.logEnter()

        return if (addOns.isEmpty()) {
            resources.getString(R.string.add_on_non_selected_explainer)
        } else {
            val quantity = addOns.totalOrderQuantity()
            resources.getString(R.string.add_on_selected_explainer, quantity)
        }
    }


    /**
     * A null list yields no components at all. An empty list still yields three: spacer, divider
     * and summary row. A non-empty list adds the subtitle and its bottom spacer, for five. Spacer
     * height, divider height and divider padding are each SECTION_SPACING * 2, i.e. 16.
     */
    fun buildAddOnsComponents(addOns: List<Order>?): List<Component2> {
        AppLogger.logEnter()

        return addOns?.let { addOnsSections ->
            mutableListOf(
                    SpacerComponent(
                            "Add Ons Spacer Id",
                            SECTION_SPACING * 2,
                            ColorRef.ResourceColor(R.color.colorBackgroundPrimary)
                    ),
                    DividerComponent(
                            id = "Add Ons Divider Id",
                            dividerHeightDp = SECTION_SPACING * 2,
                            startPaddingDp = SECTION_SPACING * 2, endPaddingDp = SECTION_SPACING * 2,
                            dividerColor = ColorRef.ResourceColor(R.color.gray_600),
                    ),
                    RowLabelComponent(
                            id = getAddOnsTitle(addOnsSections),
                            label = getAddOnsSummary(addOnsSections),
                            icon = Icon(R.drawable.ic_chevron_right),
                            backgroundColorId = ColorRef.ResourceColor(R.color.colorBackgroundPrimary),
                            verticalPadding = 12
                    )
            ).apply {
                if (addOnsSections.isNotEmpty()) {
                    add(
                            TextComponent(
                                    id = "View Add Ons Subtitle Id",
                                    content = resources.getString(R.string.addons_view_addons_header),
                                    textColorId = ColorRef.ResourceColor(R.color.primary_500),
                                    backgroundColorId = ColorRef.ResourceColor(R.color.colorBackgroundPrimary)
                            )
                    )

                    add(
                        SpacerComponent(
                            "View Add Ons Subtitle Bottom Margin",
                            SECTION_SPACING * 2,
                            ColorRef.ResourceColor(R.color.colorBackgroundPrimary)
                        )
                    )
                }
            }
        } ?: emptyList()
    }

    /**
     * Waitlist entries booked for me use confirmation-screen strings, and other waitlist entries
     * use summary strings. Each has a no-position variant for a null waitlistPosition, and the
     * position goes through toInt before formatting. Non-waitlist reservations get the same string
     * in both branches, differing only in paidStatus.
     */
    fun getReservationStatus(reservation: Reservation): String {
        AppLogger.logEnter()

        // paidStatus depends on isBookedForMe alone: the paid string when true, the free string
        // when false.
        val paidStatus = if (reservation.isBookedForMe) {
            resources.getString(R.string.reservation_status_paid)
        } else {
            resources.getString(R.string.reservation_status_free)
        }

        return if (reservation.isBookedForMe) {
            if (reservation.isWaitlistReservation) {
                reservation.waitlistPosition?.let {
                    resources.getString(R.string.booked_in_waitlist_confirmation_screen, it.toInt())
                } ?: resources.getString(R.string.booked_in_waitlist_confirmation_screen_no_position)

            } else {
                resources.getString(R.string.booked_in_main_confirmation_screen, paidStatus)
            }
        } else {
            if (reservation.isWaitlistReservation) {
                reservation.waitlistPosition?.let {
                    resources.getString(R.string.booked_in_waitlist_summary, it.toInt())
                } ?: resources.getString(R.string.booked_in_waitlist_summary_no_position)

            } else {
                resources.getString(R.string.booked_in_main_confirmation_screen, paidStatus)
            }
        }
    }

    fun buildSuggestedAddOns(reservation: Reservation, suggestedAddOns: List<ProductSection>?): List<Component2> {
        AppLogger.logEnter()
        // A scheduled class without a location id returns an empty list at once, before any
        // products are read.
        val location = reservation.scheduledClass.location?.id ?: (return emptyList())

        // Products of all sections are flattened in section order and only the first three are
        // kept. A null suggestedAddOns leaves this null and yields no cards.
        val addOnsProducts = suggestedAddOns?.map { section ->
            AppLogger.logLazy { "map: ProductSection=${section}" }

            section.products
        }?.flatten()
                ?.take(3)

        val addons = addOnsProducts?.run {
            mapIndexed { index, product ->
                val reservationId = reservation.id
                // when is checked top-down, so a lone product is expanded, since index 0 is also
                // lastIndex. Two products give expanded then standard, and three give expanded,
                // compact, standard.
                val addonWidthType = when (index) {
                    0 -> AddonComponent.Companion.WidthType.FlexibleWidth.ExpandedWidth
                    this.lastIndex -> AddonComponent.Companion.WidthType.FlexibleWidth.StandardWidth
                    else -> AddonComponent.Companion.WidthType.FlexibleWidth.CompactWidth
                }

                AddonComponent(
                        addon = product,
                        widthType = addonWidthType,
                        locationId = location,
                        reservationId = reservationId,
                        isSinglePurchaseProduct = true
                )
            }
        } ?: emptyList()

        // With no cards the top spacer is dropped too, so callers get an empty list rather than a
        // bare spacer.
        if (addons.isEmpty()) {
            return emptyList()
        }

        return listOf(
                SpacerComponent(
                        "Suggested Add-Ons top spacer",
                        6,
                        ColorRef.ResourceColor(R.color.colorBackgroundPrimary)
                ),
                AddonsSectionComponent(
                        "Suggested Addons Section",
                        addons = addons
                )
            ).apply {
                AppLogger.logLazy { "components=$this" }
            }
    }

    /**
     * These fixed strings are not shown text. buildAddOnsComponents uses them as the summary row's
     * id, which therefore differs between the with-add-ons and without-add-ons cases.
     */
    fun getAddOnsTitle(addOns: List<Order>): String {
        AppLogger.logEnter()

        val title = if (addOns.isEmpty()) {
            "NO Prior Add Ons Title"
        } else {
            "With Prior Add Ons Title"
        }

        return title
    }

    companion object {
        /**
         * Base spacing unit, which the add-ons block uses doubled.
         */
        const val SECTION_SPACING = 8
    }
}
