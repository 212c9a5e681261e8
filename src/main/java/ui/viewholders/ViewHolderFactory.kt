/*
 * Builds the RecyclerView holder for a row from its view type, which is the layout id that a
 * component class declares in its ComponentLayout annotation. createViewHolder compares the type
 * with each component's layout in turn and gives the matching holder the inflated view plus the
 * services the factory was built with. Typed callbacks made here forward into the four Any?
 * senders. Holders that show nested lists get a ComponentAdapter over this same factory, so their
 * children go through the same mapping. An unknown type throws.
 */
package ui.viewholders

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import app.activityevents.AlertDialogHost
import app.activityevents.DeviceMetrics
import app.activityevents.ResultCallback
import app.analytics.EventAnalytics
import app.analytics.ImageLoader
import app.analytics.MixpanelTracker
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.ComponentAdapter
import app.feedback.holders.ComponentLayout
import app.feedback.holders.EmptyBindingViewHolder
import app.locationselect.SelectionAction
import app.logging.AppLogger
import app.membership.Clock
import app.preferences.UserSettings
import app.schedule.FilterType
import app.schedule.ScheduleEvent
import checkout.PaymentSelection
import checkout.VariantSelection
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.repository.models.Advertisement
import com.caldano.gritty.repository.models.GiftCardOptions
import com.caldano.gritty.ui.components.*
import com.caldano.gritty.ui.components.labels.DualSingleLineTextComponent
import com.caldano.gritty.ui.components.labels.DualTextComponent
import com.caldano.gritty.ui.components.labels.ErrorTextComponent
import com.caldano.gritty.ui.components.labels.RowCheckboxComponent
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.labels.UpcomingClassesComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.components.sectioning.VerticalSpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.CancellationState
import com.caldano.gritty.ui.reserve.ClassReservationMode
import com.caldano.gritty.ui.reserve.ReservationAction
import dordera.DualSingleLineTextViewHolder
import dordera.DualTextViewHolder
import dordera.ErrorTextViewHolder
import dordera.InstructorViewAllViewHolder
import dordera.RowCheckboxViewHolder
import dordera.RowLabelViewHolder
import dordera.TextViewHolder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The screens' ComponentFactory: makes the holder for every component layout. A screen's row
 * events (taps on rows, selections, switches, cards, ...) all go to eventSender; check-in, loading
 * and activity-wide events go to their own senders, as the class rows send them.
 */
class ViewHolderFactory(
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics,
    private val picassoWrapper: ImageLoader,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val themePersistence: ThemePersistence,
    private val userSettings: UserSettings,
    private val alertManager: AlertDialogHost,
    private val classComponentUtil: ReservationTextFormatter,
    private val screenMetrics: DeviceMetrics,
    private val membershipDisplayUtil: Clock,
    private val giftCardFieldStateFlow: MutableStateFlow<GiftCardOptions>,
    private val eventSender: ResultCallback<Any?>,
    private val geoCheckInEventSender: ResultCallback<Any?>,
    private val loadingEventSender: ResultCallback<Any?>,
    private val activityEventSender: ResultCallback<Any?>,
) : ComponentFactory {

    /**
     * Logs once for each factory instance, when it is built.
     */
    init {
        AppLogger.logInit()
    }

    /**
     * viewType must be a layout id declared by one of the component classes below. The branches
     * are tried top to bottom, and each one calls layoutOf again. If two components declared the
     * same layout id, the earlier branch would win. A type with no branch reaches else and throws
     * IllegalArgumentException, which names the type.
     */
    override fun createViewHolder(viewType: Int, view: View): BindingViewHolder<*> {
        AppLogger.logCreate { "viewType=$viewType" }
        return when (viewType) {
            layoutOf<AccountBalanceComponent>() -> AccountBalanceViewHolder(view)
            layoutOf<AccountMembershipComponent>() -> AccountMembershipViewHolder(view, navigator, membershipDisplayUtil, eventAnalytics)
            layoutOf<AddonComponent>() -> AddonComponentViewHolder(view, screenMetrics, navigator, eventAnalytics)
            // Each carousel gets a fresh LinearSnapHelper of its own. It also gets a
            // ComponentAdapter over this factory, so its cards are built by createViewHolder as
            // well.
            layoutOf<AddonsSectionComponent>() -> AddonsSectionViewHolder(view, LinearSnapHelper(), ComponentAdapter(this))
            // The holder sees a ResultCallback<Advertisement>, while eventSender receives the same
            // Advertisement as Any?. The wrapper adds nothing but the type.
            layoutOf<AdvertisingComponent>() -> AdvertisingViewHolder(view, eventAnalytics, picassoWrapper, ResultCallback<Advertisement> { eventSender.onResult(it) }, mixpanelAPIWrapper)
            layoutOf<AdvertisingListComponent>() -> AdvertisingListViewHolder(view, LinearSnapHelper(), ComponentAdapter(this))
            layoutOf<ButtonComponent>() -> ButtonComponentViewHolder(view, screenMetrics, eventSender)
            layoutOf<CancelMembershipComponent>() -> CancelMembershipViewHolder(view)
            // Class rows take all four senders: row events go to eventSender, check-in to
            // geoCheckInEventSender, loading to loadingEventSender and activity-wide events to
            // activityEventSender.
            layoutOf<ClassComponent>() -> ClassComponentViewHolder(
                view, picassoWrapper, eventSender, navigator, classComponentUtil, eventAnalytics, alertManager,
                themePersistence, userSettings, geoCheckInEventSender, loadingEventSender, mixpanelAPIWrapper, activityEventSender
            )
            layoutOf<ClassDescriptionComponent>() -> ClassDescriptionViewHolder(view)
            // Two component layouts share one holder class. The view passed in is whichever of the
            // two layouts was inflated.
            layoutOf<PrimaryClassDetailsComponent>(),
            layoutOf<StandardClassDetailsComponent>() -> ClassDetailsViewHolder(view, themePersistence, ComponentAdapter(this))
            // This holder takes ResultCallback<Any>, so each sender is wrapped by nonNull. The
            // wrappers still end at the same four senders as the class row above.
            layoutOf<ClassHistoryComponent>() -> ClassHistoryViewHolder(
                view, picassoWrapper, themePersistence, eventSender.nonNull(), navigator, classComponentUtil, userSettings,
                geoCheckInEventSender.nonNull(), loadingEventSender.nonNull(), mixpanelAPIWrapper, activityEventSender.nonNull()
            )
            layoutOf<CountryComponent>() -> CountryViewHolder(view, eventAnalytics)
            layoutOf<CreditCardComponent>() -> CreditCardViewHolder(view, eventSender)
            // One ScheduleEvent callback is built and passed twice, so both of the holder's
            // callback parameters report to eventSender through the same object.
            layoutOf<DayListComponent>() -> ResultCallback<ScheduleEvent> { eventSender.onResult(it) }.let {
                DayListViewHolder(view, it, it, eventAnalytics)
            }
            layoutOf<DiscountItemComponent>() -> DiscountItemViewHolder(view)
            layoutOf<EmptyReservationsComponent>() -> EmptyReservationsViewHolder(view, navigator, eventAnalytics, userSettings, mixpanelAPIWrapper)
            layoutOf<FilterSubHeaderComponent>() -> FilterSubHeaderViewHolder(view, ResultCallback<FilterType> { eventSender.onResult(it) })
            layoutOf<GamificationComponent>() -> GamificationViewHolder(view, activityEventSender)
            // Every GiftCardDetailViewHolder made by this factory gets the same MutableStateFlow
            // instance. It is the only mutable state the factory hands to holders.
            layoutOf<GiftCardDetailComponent>() -> GiftCardDetailViewHolder(view, giftCardFieldStateFlow)
            layoutOf<HomeHeaderComponent>() -> HomeHeaderViewHolder(view, navigator, eventAnalytics, themePersistence, picassoWrapper, mixpanelAPIWrapper)
            layoutOf<InstructorComponent>() -> InstructorViewHolder(view, picassoWrapper, navigator, eventAnalytics)
            layoutOf<InstructorSelectionComponent>() -> InstructorSelectionViewHolder(view, picassoWrapper, eventSender)
            layoutOf<InternationalAddressComponent>() -> InternationalAddressViewHolder(view)
            layoutOf<LineItemComponent>() -> LineItemViewHolder(view, eventSender.nonNull(), navigator, eventAnalytics)
            layoutOf<LiveStreamComponent>() -> LiveStreamViewHolder(view, navigator, themePersistence)
            layoutOf<LocationSelectComponent>() -> LocationSelectViewHolder(view, eventSender)
            // Location-check and region-check rows share a holder and a SelectionAction callback
            // into eventSender.
            layoutOf<LocationCheckComponent>(),
            layoutOf<RegionCheckComponent>() -> RegionSelectionViewHolder(view, ResultCallback<SelectionAction> { eventSender.onResult(it) })
            layoutOf<MembershipCancellationPolicyComponent>() -> MembershipCancellationPolicyViewHolder(view)
            layoutOf<PaymentOptionComponent>() -> PaymentOptionViewHolder(view, ResultCallback<PaymentSelection> { eventSender.onResult(it) })
            // Two separate nonNull wrappers fill the holder's two callback parameters, and both
            // end at eventSender.
            layoutOf<PerformanceTrackingSettingsHeaderComponent>() -> PerformanceTrackingViewHolder(view, eventAnalytics, eventSender.nonNull(), eventSender.nonNull())
            layoutOf<ProductCardComponent>() -> ProductCardViewHolder(view, navigator, themePersistence)
            layoutOf<ProductDetailHeaderComponent>() -> ProductDetailHeaderViewHolder(view)
            layoutOf<ProductSectionHeader>() -> ProductSectionHeaderViewHolder(view)
            // The products section lists its children through a ComponentAdapter over this
            // factory, but it gets no snap helper.
            layoutOf<ProductsSection>() -> ProductsSectionViewHolder(view, ComponentAdapter(this))
            layoutOf<QuantityComponent>() -> QuantityViewHolder(view)
            layoutOf<RegionSelectComponent>() -> RegionSelectViewHolder(view, ResultCallback<SelectionAction> { eventSender.onResult(it) })
            // Three typed callbacks, one for each reservation event type, all forward into
            // eventSender, so the screen receives cancellation, mode and action events on one
            // sender.
            layoutOf<ReservationDetailComponent>() -> ReservationDetailViewHolder(
                view,
                ResultCallback<CancellationState> { eventSender.onResult(it) },
                ResultCallback<ClassReservationMode> { eventSender.onResult(it) },
                ResultCallback<ReservationAction> { eventSender.onResult(it) },
                eventAnalytics
            )
            layoutOf<SelectVariantComponent>() -> SelectVariantViewHolder(view, navigator, ResultCallback<VariantSelection> { eventSender.onResult(it) }, eventAnalytics)
            layoutOf<SpotComponent>() -> SpotViewHolder(view, screenMetrics, navigator)
            // The holder needs only the view; its texts come from the component at bind time.
            layoutOf<StrictlyNecessarySettingsHeaderComponent>() -> StrictlyNecessarySettingsHeaderViewHolder(view)
            layoutOf<StudioDetailsComponent>() -> StudioDetailsViewHolder(view)
            layoutOf<SwitchSettingComponent>() -> SwitchSettingViewHolder(view, eventSender)
            // Maintenance banners send to activityEventSender, not to the screen's eventSender.
            layoutOf<SystemMaintenanceComponent>() -> SystemMaintenanceViewHolder(view, activityEventSender)
            layoutOf<UpcomingReservationsComponent>() -> UpcomingReservationsViewHolder(view, navigator, eventAnalytics)
            layoutOf<VariantQtyComponent>() -> VariantQtyViewHolder(view, navigator, eventSender.nonNull(), eventAnalytics)
            layoutOf<DualSingleLineTextComponent>() -> DualSingleLineTextViewHolder(view, screenMetrics, eventSender, navigator)
            layoutOf<DualTextComponent>() -> DualTextViewHolder(view, screenMetrics, eventSender)
            layoutOf<ErrorTextComponent>() -> ErrorTextViewHolder(view)
            layoutOf<RowCheckboxComponent>() -> RowCheckboxViewHolder(view, screenMetrics, eventSender)
            layoutOf<RowLabelComponent>() -> RowLabelViewHolder(view, screenMetrics, eventSender)
            // TextViewHolder gets no sender, so plain text rows have no path here to report
            // events.
            layoutOf<TextComponent>() -> TextViewHolder(view, screenMetrics)
            // UpcomingClassesComponent is shown by InstructorViewAllViewHolder; the holder's name
            // does not follow the component's.
            layoutOf<UpcomingClassesComponent>() -> InstructorViewAllViewHolder(view, navigator, eventAnalytics)
            // Sectioning rows need no services, because each binds only sizes and colours taken
            // from its component.
            layoutOf<DividerComponent>() -> DividerViewHolder(view)
            layoutOf<SpacerComponent>() -> SpacerViewHolder(view)
            layoutOf<VerticalSpacerComponent>() -> VerticalSpacerViewHolder(view)
            // Rows whose layout shows fixed content.
            layoutOf<ClassCancellationPolicyComponent>(),
            layoutOf<LoadingComponent>(),
            layoutOf<NoClassesComponent>() -> EmptyBindingViewHolder(view)
            else -> throw IllegalArgumentException("no holder for layout $viewType")
        }
    }

    /** The sender as the holders typed ResultCallback<Any> take it. */
    private fun ResultCallback<Any?>.nonNull() = ResultCallback<Any> { onResult(it) }

    /**
     * Reads layoutId by reflection from the component class's ComponentLayout annotation on every
     * call; reified T lets each branch name its class directly. A class without the annotation
     * makes !! throw NullPointerException, so every component listed above must carry it.
     */
    private inline fun <reified T> layoutOf(): Int = T::class.java.getAnnotation(ComponentLayout::class.java)!!.layoutId
}
