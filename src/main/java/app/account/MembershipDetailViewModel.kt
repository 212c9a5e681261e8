/*
 * Turns one membership, fetched from AccountRepository, into an ordered list of UI components for
 * a detail screen, and reports Loading, Success, Message and Idle results to a
 * ReasonsListenerRegistry. Callers send MembershipAction.Init before LoadMembership, because Init
 * stores the time zone used for cycle and cancellation dates and caches the cancellation-policy
 * flag that buildComponents reads. Each load cancels the previous collection and starts a new one
 * on coroutineScope. buildComponents resets a shared row counter and then calls the add*Row
 * helpers in a fixed order; each helper appends to the same mutable list and takes its component
 * ids from that counter.
 */
package app.account

import android.content.res.Resources
import app.analytics.DetailLevel
import app.feedback.holders.Component
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.formatCurrency
import app.analytics.formatDateInZone
import app.analytics.formatMediumDate
import app.analytics.EventAnalytics
import app.analytics.ReserveModalEvent
import app.featureflags.FeatureFlagStore
import app.logging.AppLogger
import app.membership.Clock
import app.membership.billingDateText
import app.membership.cancellationLabel
import app.theme.Dimens
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.CancelMembershipEligibility
import com.caldano.gritty.repository.models.Membership
import com.caldano.gritty.repository.models.MembershipStatus
import com.caldano.gritty.ui.components.CancelMembershipComponent
import com.caldano.gritty.ui.components.MembershipCancellationPolicyComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.DateTime

/**
 * State changes go to stateCallback, membership data comes from accountRepository, and
 * membershipDisplayUtil supplies the termination and guest-use texts. The Navigator is not used
 * here; it is passed on to the cancel-membership component. eventAnalytics is used only in init
 * and is not kept as a field.
 */
class MembershipDetailViewModel(
    private val stateCallback: ReasonsListenerRegistry,
    private val accountRepository: AccountRepository,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    eventAnalytics: EventAnalytics,
    private val membershipDisplayUtil: Clock,
    private val featureFlagManager: FeatureFlagStore,
    private val navigator: Navigator,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Holds the collection started by the latest loadMembership call. It is lateinit, so it is
     * unset until the first load, and loadMembership checks isInitialized before cancelling it.
     */
    private lateinit var loadJob: Job
    /**
     * Passed to formatDateInZone for the current-cycle and cancellation-requested dates. It keeps
     * its initial value until an Init action replaces it, so a load that arrives before Init
     * formats those dates with that initial value.
     */
    private var timeZone = ""
    /**
     * Cached copy of the cancellation-policy feature flag, read once per Init action.
     * buildComponents uses this cached value, whereas the cancel-membership flag is read fresh on
     * every build.
     */
    private var showCancellationPolicy = false
    /**
     * Builds component ids as a prefix plus the counter's value. buildComponents resets it to 0,
     * and helpers that use ++rowCounter advance it as rows are added. Helpers that read it without
     * incrementing reuse the value the previous row left behind.
     */
    private var rowCounter: Int = 0

    /**
     * Runs once per instance, so the detail-viewed analytics event is logged when the view model
     * is constructed, not when a membership loads.
     */
    init {
        AppLogger.created()

        eventAnalytics.logEvent(ReserveModalEvent.ACCOUNT_MEMBERSHIP_DETAIL_VIEWED)
    }

    /** "Purchased: ..." row (only when purchaseDate is present). */
    private fun addPurchasedRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        if (membership.purchaseDate != null) {
            val purchasedText =
                "${resources.getString(2131886823)}: ${
                    membership.purchaseDate!!.formatMediumDate()
                }"
            // Pre-increment: the first counted row after a reset at 0 gets suffix 1, and the
            // counter is left at that value for the next row.
            list.add(
                TextComponent(
                    id = "Purchased${++rowCounter}",
                    content = purchasedText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /** "Renews indefinitely" row — open-ended renewals (no remaining count, no end date). */
    private fun addRenewsIndefinitelyRow(list: MutableList<Component>) {
        AppLogger.enter()
        list.add(
            TextComponent(
                id = "RenewsIndefinitely${++rowCounter}",
                content = resources.getString(2131886643),
                textAlignment = 4,
                horizontalPadding = 16,
                textStyle = 2131951913,
            )
        )
    }

    /**
     * "Started: ..." row (only when startDate is present).
     */
    private fun addStartDateRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        if (membership.startDate != null) {
            val startedText =
                "${resources.getString(2131886633)}: ${
                    membership.startDate!!.formatMediumDate()
                }"
            list.add(
                TextComponent(
                    id = "Started${++rowCounter}",
                    content = startedText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * End-date row (only when endDate is present), shown for
     * canceled and terminated memberships.
     */
    private fun addEndDateRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        if (membership.endDate != null) {
            val terminatedText = "${
                resources.getString(2131886634)
            }: ${
                (
                    membership.endDate!!
                ).formatMediumDate()
            }"
            list.add(
                TextComponent(
                    id = "Terminated${++rowCounter}",
                    content = terminatedText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * "Current cycle: ... - ..." row (only when the first billing cycle has
     * a start date). When that cycle has no end date the "renews
     * indefinitely" text is shown in its place.
     */
    private fun addCurrentCycleRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        val firstCycle = membership.billingCycles?.firstOrNull()
        val cycleStart = firstCycle?.startDateTime?.let { startDateTime ->
            startDateTime.formatDateInZone(
                timeZone,
            )
        }
        // The row needs a first billing cycle that has a start date. If billingCycles is null or
        // empty, or the first cycle has no startDateTime, no row is added.
        if (cycleStart != null && firstCycle?.startDateTime != null) {
            // With no end date, the cycle reads "<label>: <start> - <renews-indefinitely text>".
            // With both dates set, both sides are formatted in timeZone, for example "<label>:
            // <start> - <end>".
            val cycleEnd = if (firstCycle.endDateTime == null) {
                resources.getString(2131886643)
            } else {
                firstCycle.endDateTime?.let { endDateTime ->
                    endDateTime.formatDateInZone(
                        timeZone,
                    )
                }
            }
            val cycleText =
                "${
                    resources.getString(2131886626)
                }: $cycleStart - $cycleEnd"
            list.add(
                TextComponent(
                    id = "CurrentCycle${++rowCounter}",
                    content = cycleText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * "Cancellation Requested" row (only when cancellationDateTime is
     * present), with the date shown in the member's time zone.
     */
    private fun addCancellationRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        if (membership.cancellationDateTime != null) {
            // Here the date is a format argument of the string resource rather than being joined
            // after a colon, so the resource decides where the date appears. cancellationDateTime
            // is wrapped in a joda DateTime before it is formatted in the member's zone.
            val cancellationRequestedText = resources.getString(
                2131886229,
                DateTime(membership.cancellationDateTime).formatDateInZone(
                    timeZone,
                ),
            )
            list.add(
                TextComponent(
                    id = "Cancellation Requested${++rowCounter}",
                    content = cancellationRequestedText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * Emits the billing rows in fixed order:
     * `Current cycle` (optional) → renewal rows → `Started` → `Expires` →
     * `Cancellation Requested`. Each row is skipped when its
     * field is absent.
     */
    private fun addBillingRows(
        membership: Membership,
        list: MutableList<Component>,
        showCurrentCycle: Boolean = true,
    ) {
        AppLogger.enter()
        // Only the OTHER status passes false, which drops the current-cycle row but keeps the rest
        // of the sequence.
        if (showCurrentCycle) {
            addCurrentCycleRow(membership, list)
        }
        // The renewal rows come before Started, so for an ACTIVE membership the Next Payment line
        // shows above the start date.
        addRenewalRows(membership, list)
        addStartDateRow(membership, list)
        addExpiresRow(membership, list)
        addCancellationRow(membership, list)
    }

    /** PENDING_ACTIVATION: just `Purchased` + renewal rows (start date isn't set yet). */
    private fun addPurchaseAndPaymentRows(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        addPurchasedRow(membership, list)
        addRenewalRows(membership, list)
    }

    /**
     * Entry point for the screen. Init only prepares state and publishes Empty; nothing is fetched
     * until a LoadMembership action arrives with an id.
     */
    fun onAction(action: MembershipAction) {
        AppLogger.enter()

        when (action) {
            is MembershipAction.Init -> {
                timeZone = action.timeZone

                AppLogger.verbose(message = { "MembershipDetailAction.INIT, timeZone=$timeZone" })

                // Publishes Empty at Init so the listener starts from a known state before any
                // fetch result comes in.
                stateCallback.setState(ReasonsLoadResult.Empty)

                // Reads the flag once here. A flag change after Init takes effect only after the
                // next Init.
                showCancellationPolicy = isCancellationPolicyEnabled()
            }

            is MembershipAction.LoadMembership -> {
                AppLogger.verbose(message = { "MembershipDetailState.LOAD_MEMBERSHIP" })

                loadMembership(action.id)
            }
        }
    }

    /**
     * Each call replaces any running load. Calling it twice quickly cancels the first collection,
     * so only the newest id's results reach stateCallback.
     */
    private fun loadMembership(id: String) {
        AppLogger.enter { "id=$id" }

        // Cancelling the previous job stops a slower earlier fetch from overwriting the state
        // produced by a newer one.
        if (::loadJob.isInitialized) {
            loadJob.cancel()
        }

        // flowOn applies to everything upstream of it, both the repository flow and the onEach
        // handler. The state updates and buildComponents therefore run on
        // dispatcher.mainDispatcher, while launchIn starts the collection in coroutineScope and
        // returns the Job stored in loadJob.
        loadJob = accountRepository.fetchMembership(
            membershipId = id,

            ).onEach { membership ->
                AppLogger.verbose(message = { "onEach: membershipRetrievalFlowCollection membership=$membership" })

                when (membership) {
                    is ApiState.Loading -> {
                        AppLogger.verbose(message = { "ApiState.Loading" })

                        stateCallback.setState(ReasonsLoadResult.Loading)
                    }

                    is ApiState.Success -> {
                        AppLogger.verbose(message = { "ApiState.Success" })

                        // The whole component list is rebuilt from scratch on every Success
                        // emission. rowCounter is reset inside buildComponents, so each emission
                        // gets ids that start from the same base.
                        val components = buildComponents(membership.model)

                        stateCallback.setState(ReasonsLoadResult.Success(components))
                    }

                    is ApiState.Error -> {
                        AppLogger.verbose(message = { "ApiState.Error" })

                        // ErrorMapper turns the throwable into a message result, and Idle is
                        // published right after it. The message is a passing state rather than the
                        // one the listener settles on.
                        stateCallback.setState(ReasonsLoadResult.Message(ErrorMapper.map(membership.throwable)))
                        stateCallback.setState(ReasonsLoadResult.Idle)
                    }
                }
            }.flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Public and synchronous. It can be called directly with a Membership, but it reads timeZone
     * and showCancellationPolicy, so its output depends on whether Init has run. The sections come
     * out in this order: status, name, divider, optional frozen block, optional termination and
     * guest-use blocks, the Payments header and its status-specific rows, then either the
     * cancellation policy or the cancel button.
     */
    fun buildComponents(membership: Membership): List<Component> {
        AppLogger.enter()

        // Resetting here gives the same ids for the same membership on every build, because all
        // later ids come from this counter.
        rowCounter = 0

        val components = mutableListOf<Component>()

        // Row 1: status
        addStatusRow(
            membership = membership,
            list = components
        )

        // Row 2: membership name
        components.add(
            TextComponent(
                id = "MembershipName${rowCounter}",
                content = membership.name ?: "",
                textAlignment = 0,
                horizontalPadding = 16,
                textStyle = 2131951945,
            )
        )

        // Row 3: section divider
        addSectionDivider(
            components = components,
            topPadding = 16,
            bottomPadding = 16
        )

        // Frozen-dates block (only when frozen with both bookends set)
        if (membership.status == MembershipStatus.FROZEN && membership.freezeStartDate != null && membership.freezeEndDate != null) {
            val frozenDatesText =
                "${membership.freezeStartDate!!.formatMediumDate()} - ${
                    (
                        membership.freezeEndDate!!
                    ).formatMediumDate()
                }"
            components.add(
                TextComponent(
                    id = "FrozenDatesLabel$rowCounter",
                    content = resources.getString(2131886631, ""),
                    textAlignment = 0,
                    horizontalPadding = 16,
                    textStyle = 2131952157,
                )
            )
            components.add(
                SpacerComponent(
                    id = "MembershipDetailSpacer$rowCounter",
                    dpHeight = 4
                )
            )
            components.add(
                TextComponent(
                    id = "FrozenDates$rowCounter",
                    content = frozenDatesText,
                    textAlignment = 0,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
            addSectionDivider(
                components = components,
                topPadding = 16,
                bottomPadding = 16
            )
        }

        // Terminated-on-or-Canceled-on + Guest Use (block hidden entirely
        // when TERMINATED/CANCELED).
        if (membership.status != MembershipStatus.TERMINATED && membership.status != MembershipStatus.CANCELED) {
            // The termination text comes from membershipDisplayUtil. An empty string means there
            // is nothing to show, which suppresses the header, spacer, value and divider together.
            val membershipTerminationText =
                membershipDisplayUtil.terminationText(membership = membership)
            if (membershipTerminationText.isNotEmpty()) {
                // The header and the value both use ++rowCounter. From a counter of 3 they get
                // suffixes 4 and 5, and the spacer between them reads 4.
                components.add(
                    TextComponent(
                        id = "TerminatedOrCanceled${++rowCounter}",
                        content = resources.getString(2131887385),
                        textAlignment = 0,
                        horizontalPadding = 16,
                        textStyle = 2131952157,
                    )
                )
                components.add(
                    SpacerComponent(
                        id = "MembershipDetailSpacer$rowCounter",
                        dpHeight = 4
                    )
                )
                components.add(
                    TextComponent(
                        id = "TerminatedOrCanceled${++rowCounter}",
                        content = membershipTerminationText,
                        textAlignment = 0,
                        horizontalPadding = 16,
                        textStyle = 2131951913,
                    )
                )
                addSectionDivider(
                    components = components,
                    topPadding = 16,
                    bottomPadding = 16
                )
            }

            // Guest-use rows follow the same rule as the termination rows: an empty text from
            // membershipDisplayUtil adds nothing. Unlike the termination rows, these ids use the
            // counter without advancing it.
            val membershipGuestUseTextBuilder =
                membershipDisplayUtil.guestUseText(membership = membership,)
            if (membershipGuestUseTextBuilder.isNotEmpty()) {
                components.add(
                    TextComponent(
                        id = "GuestUsages$rowCounter",
                        content = resources.getString(2131886500),
                        textAlignment = 0,
                        horizontalPadding = 16,
                        textStyle = 2131952157,
                    )
                )
                components.add(
                    SpacerComponent(
                        id = "MembershipDetailSpacer$rowCounter",
                        dpHeight = 4
                    )
                )
                components.add(
                    TextComponent(
                        id = "GuestUsageState$rowCounter",
                        content = membershipGuestUseTextBuilder,
                        textAlignment = 0,
                        horizontalPadding = 16,
                        textStyle = 2131951913,
                    )
                )
                addSectionDivider(
                    components = components,
                    topPadding = 16,
                    bottomPadding = 16
                )
            }
        }

        // Payments block — section header always emits
        components.add(
            TextComponent(
                id = "Payments$rowCounter",
                content = resources.getString(2131886788),
                textAlignment = 0,
                horizontalPadding = 16,
                textStyle = 2131952157,
            )
        )

        // Payment rows, chosen by membership status
        addPaymentSubSection(
            membership = membership,
            list = components
        )

        // Cancellation Policy ↔ Cancel Membership mutually exclusive.
        // Cancellation Policy branch: gated on feature flag + currency
        // (USD / GBP suppress the policy copy entirely).
        val showMembershipCancellationPolicy =
            showCancellationPolicy && membership.renewalCurrency != "USD" && membership.renewalCurrency != "GBP"
        AppLogger.verbose(message = { "the FeatureFlag for showMembershipCancellationPolicy is $showCancellationPolicy" })
        if (showMembershipCancellationPolicy) {
            components.add(
                MembershipCancellationPolicyComponent(
                    id = "MembershipCancellationPolicy${++rowCounter}",
                    verticalPadding = 28,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        } else {
            // Cancel Membership branch: gated on FF + click-to-cancel ELIGIBLE
            if (featureFlagManager.getEnableCancelMembership()) {
                val message = "clickToCancelEligibility value = ${membership.clickToCancelEligibility}"
                println(message)
                // Only ELIGIBLE adds a component. NOT_ELIGIBLE and any other value only log, so
                // those memberships show neither the policy nor a cancel button.
                when (membership.clickToCancelEligibility) {
                    CancelMembershipEligibility.ELIGIBLE -> {
                        AppLogger.verbose(message = { "Click To Cancel Membership Eligibility = ${membership.clickToCancelEligibility}" })
                        // The button gets the membership id and the Navigator, plus the commitment
                        // end date from billingDateText at FULL detail. remainingCommitmentLength
                        // is converted to Int and defaults to 0 when null.
                        components.add(
                            CancelMembershipComponent(
                                id = "CancelMembershipEligibility${++rowCounter}",
                                membershipId = membership.id,
                                buttonText = resources.getString(
                                    2131886214
                                ),
                                horizontalPadding = Dimens.buttonHorizontalPadding,
                                verticalPadding = Dimens.buttonVerticalPadding,
                                navigator = navigator,
                                commitmentEndDate = membership.billingDateText(
                                    DetailLevel.FULL,
                                ),
                                remainingCommitmentLength = membership.remainingCommitmentLength?.toInt() ?: 0
                                )
                        )
                    }
                    CancelMembershipEligibility.NOT_ELIGIBLE -> { AppLogger.verbose(message = { "Click To Cancel Membership Eligibility = ${membership.clickToCancelEligibility}" })
                    }
                    else -> { AppLogger.verbose(message = { "Click To Cancel Membership Eligibility = ${membership.clickToCancelEligibility}" })
                    }
                }
            }
        }
        AppLogger.verbose(message = { "components=$components" })
        return components

    }

    /** Payment rows for the membership's status, shown below the "Payments" header. */
    private fun addPaymentSubSection(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()

        // Statuses fall into groups. CANCELED and TERMINATED show Started and End rows; EXPIRED
        // shows Started and Expired; PENDING_ACTIVATION shows Purchased and renewal rows; every
        // other status uses the full billing sequence. Example: an ACTIVE membership with a first
        // cycle, 3 renewals left and a start date but no end date yields CurrentCycle,
        // NextPayment, PaymentsRemaining and Started.
        when (membership.status) {
            MembershipStatus.CANCELED -> {
                addStartDateRow(membership, list)
                addEndDateRow(membership, list)
            }

            MembershipStatus.TERMINATED -> {
                addStartDateRow(membership, list)
                addEndDateRow(membership, list)
            }

            MembershipStatus.EXPIRED -> {
                addStartDateRow(membership, list)
                addExpiredRow(membership, list)
            }

            MembershipStatus.PENALTY_DECLINED -> addBillingRows(membership, list)

            MembershipStatus.PAYMENT_DECLINED -> addBillingRows(membership, list)

            MembershipStatus.FROZEN -> addBillingRows(membership, list)

            MembershipStatus.PENDING_DATE -> addBillingRows(membership, list)

            MembershipStatus.PENDING_ACTIVATION -> addPurchaseAndPaymentRows(membership, list)

            MembershipStatus.ACTIVE -> addBillingRows(membership, list)

            MembershipStatus.OTHER -> {
                AppLogger.warn(message = { "MembershipStatus OTHER should no longer happen!" })
                // Same rows as ACTIVE apart from the current-cycle line.
                addBillingRows(membership, list, showCurrentCycle = false)
            }
        }
    }

    /**
     * Renewal rows. Nothing is shown when the remaining renewal count is 0.
     * Open-ended renewals (no remaining count, no end date, a renewal
     * rate) render `Next Payment` + `Renews indefinitely`; memberships
     * with a positive remaining count render `Next Payment` +
     * `Payments Remaining`.
     */
    private fun addRenewalRows(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()

        // A count of exactly 0 adds no rows. A negative count passes this check but fails both
        // branches below, so it also adds nothing. A null count goes on to the open-ended test.
        if (membership.remainingRenewalCount != null && membership.remainingRenewalCount == 0) {
            AppLogger.verbose(message = { "Don't show Payments Remaining. This membership has no Next Payment." })
        } else if (hasOpenEndedRenewals(membership = membership)) {
            addNextPaymentRow(membership = membership, list = list)

            addRenewsIndefinitelyRow(list = list)
        } else if (hasRemainingPayments(membership = membership)) {
            addNextPaymentRow(membership = membership, list = list)

            addRemainingPaymentsRow(membership = membership, list = list)
        }
    }

    /**
     * True when [membership] has neither a remaining renewal count
     * nor an end date but has a renewal rate — i.e. the membership
     * renews indefinitely.
     */
    private fun hasOpenEndedRenewals(membership: Membership): Boolean {
        AppLogger.enter()
        // Example: no remaining count, no end date and a renewal rate of 20 give true. The same
        // membership with an end date gives false, and with a null count it then fails
        // hasRemainingPayments too, so no renewal rows appear.
        return membership.remainingRenewalCount == null && membership.endDate == null
                && membership.renewalRate != null
    }

    private fun hasRemainingPayments(membership: Membership): Boolean {
        AppLogger.enter()
        // A strict > 0 check, so both 0 and negative counts return false.
        return membership.remainingRenewalCount != null && membership.remainingRenewalCount!! > 0 
    }

    /**
     * "Payments Remaining: N" row (only when remainingRenewalCount > 0).
     * Falls back to the "renews indefinitely" text when renewalCount is
     * set but remainingRenewalCount is null.
     */
    private fun addRemainingPaymentsRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        if (membership.remainingRenewalCount != null && membership.remainingRenewalCount!! > 0) {
            val paymentRemainingText =
                "${
                    resources.getString(2131886639)
                }: ${membership.remainingRenewalCount}"
            list.add(
                TextComponent(
                    id = "PaymentsRemaining${++rowCounter}",
                    content = paymentRemainingText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        } else if (membership.renewalCount != null && membership.remainingRenewalCount == null) {
            list.add(
                TextComponent(
                    id = "PaymentsRemaining${++rowCounter}",
                    content = resources.getString(2131886643),
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * "Next Payment" row (only when renewalRate and renewalCurrency are
     * present). Uses the tax-inclusive rate when the membership asks for
     * it (0 when that rate is missing), otherwise the plain renewal rate.
     * The next charge date is appended when known.
     */
    private fun addNextPaymentRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        if (membership.renewalRate != null && membership.renewalCurrency != null) {
            // Typed Any because the tax-inclusive branch falls back to the Int 0 when
            // renewalRateInclTax is null. That value is then passed to getString as a format
            // argument instead of a formatted currency string. shouldDisplayPriceIncludeTax ==
            // true treats null the same as false.
            val renewalRateFormat: Any =
                if (membership.shouldDisplayPriceIncludeTax == true) {
                    membership.renewalRateInclTax?.toDouble()?.formatCurrency(
                        membership.renewalCurrency!!,
                    ) ?: 0
                } else {
                    membership.renewalRate!!.toDouble().formatCurrency(
                        membership.renewalCurrency!!,
                    )
                }

            // The formatted rate fills the resource's placeholder. This is why renewalRate and
            // renewalCurrency must both be non-null before any text is built.
            var renewalText =
                resources.getString(2131886735, renewalRateFormat)

            // Without a next charge date the row shows only the rate text. With one, a separator
            // string from resources and the medium-format date are appended after a space.
            if (membership.nextChargeDate != null) {
                val nextChargeDate = membership.nextChargeDate!!.formatMediumDate()
                renewalText += " ${
                    resources.getString(2131886636)
                } $nextChargeDate"
            }
            list.add(
                TextComponent(
                    id = "NextPayment${++rowCounter}",
                    content = renewalText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * Status row.
     * - 12 high spacer always emits.
     * - Then one label for the membership status, colored by status;
     *   ACTIVE shows the membership's cancellation label instead of a
     *   fixed text.
     */
    private fun addStatusRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        // This spacer and the label below read the counter without incrementing it. At the start
        // of buildComponents both end in 0.
        list.add(
            SpacerComponent(
                id = "MembershipDetailSpacer$rowCounter",
                dpHeight = 12
            )
        )

        // Every status adds exactly one label after the spacer. CANCELED, TERMINATED,
        // PENDING_ACTIVATION and OTHER share one color reference; EXPIRED, PENALTY_DECLINED and
        // PAYMENT_DECLINED share another; FROZEN, PENDING_DATE and ACTIVE each have their own.
        when (membership.status) {
            MembershipStatus.CANCELED -> {
                list.add(
                    TextComponent(
                        id = "Cancelled$rowCounter",
                        content = resources.getString(2131886625),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131035006),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.TERMINATED -> {
                list.add(
                    TextComponent(
                        id = "Terminated$rowCounter",
                        content = resources.getString(2131886644),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131035006),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.EXPIRED -> {
                list.add(
                    TextComponent(
                        id = "Expired$rowCounter",
                        content = resources.getString(2131886629),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131034894),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.PENALTY_DECLINED -> {
                list.add(
                    TextComponent(
                        id = "PenaltyDeclined$rowCounter",
                        content = resources.getString(2131886640),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131034894),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.PAYMENT_DECLINED -> {
                list.add(
                    TextComponent(
                        id = "PaymentDeclined$rowCounter",
                        content = resources.getString(2131886638),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131034894),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.FROZEN -> {
                list.add(
                    TextComponent(
                        id = "Frozen$rowCounter",
                        content = resources.getString(2131886630),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131034145),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.PENDING_DATE -> {
                list.add(
                    TextComponent(
                        id = "PendingStartDate$rowCounter",
                        content = resources.getString(2131886642),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131035005),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.PENDING_ACTIVATION -> {
                list.add(
                    TextComponent(
                        id = "PendingActivation$rowCounter",
                        content = resources.getString(2131886641),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131035006),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.ACTIVE -> {
                // ACTIVE is the only status whose label text comes from the membership itself,
                // through cancellationLabel, rather than from a fixed string resource.
                val membershipAccountScreenDescription =
                    membership.cancellationLabel(
                        resources,
                    )

                list.add(
                    TextComponent(
                        id = "Active$rowCounter",
                        content = membershipAccountScreenDescription,
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131034904),
                        textStyle = 2131951922,
                    )
                )
            }

            MembershipStatus.OTHER -> {
                AppLogger.warn(message = { "MembershipStatus OTHER should no longer happen!" })
                list.add(
                    TextComponent(
                        id = "Other$rowCounter",
                        content = resources.getString(2131886637),
                        textAlignment = 4,
                        horizontalPadding = 16,
                        textColorId = ColorRef.ResourceColor(2131035006),
                        textStyle = 2131951922,
                    )
                )
            }
        }
    }

    /**
     * Section divider — spacer, 1-thick divider line, spacer.
     *
     * - [topPadding]/[bottomPadding]: spacer heights emitted around the line.
     */
    private fun addSectionDivider(
        topPadding: Int,
        bottomPadding: Int,
        components: MutableList<Component>,
    ) {
        AppLogger.enter()
        // Each divider advances the counter three times. From 0 the ids are
        // MembershipDetailSpacer1, "Class Divider: 2" and MembershipDetailSpacer3, leaving the
        // counter at 3.
        components.add(
            SpacerComponent(
                id = "MembershipDetailSpacer${++rowCounter}",
                dpHeight = topPadding
            )
        )
        components.add(
            DividerComponent(
                id = "Class Divider: ${++rowCounter}",
                dividerHeightDp = 1,
                startPaddingDp = 16,
                endPaddingDp = 16,
                dividerColor = ColorRef.ResourceColor(2131034223),
            )
        )
        components.add(
            SpacerComponent(
                id = "MembershipDetailSpacer${++rowCounter}",
                dpHeight = bottomPadding
            )
        )
    }

    /**
     * "Expired: ..." / "Expired" row for expired memberships. Uses
     * endDate when present, falls back to the bare text when only
     * startDate is known, and emits nothing when both are null.
     */
    private fun addExpiredRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        // Checked in order, so endDate wins when both dates are set. A membership with only a
        // startDate gets the bare text without a date, and one with neither date gets no row.
        val expireText = when {
            membership.endDate != null -> {
                val terminated =
                    membership.endDate!!.formatMediumDate()
                "${
                    resources.getString(2131886632)
                }: $terminated"
            }

            membership.startDate != null -> resources.getString(2131886635)
            else -> null
        }
        if (expireText != null) {
            list.add(
                TextComponent(
                    id = "Expired${++rowCounter}",
                    content = expireText,
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * "Expires: <DATE>" row (only when endDate is present).
     */
    private fun addExpiresRow(membership: Membership, list: MutableList<Component>) {
        AppLogger.enter()
        // The end date is a format argument of the string resource, unlike addEndDateRow, which
        // joins its label and date with a colon.
        if (membership.endDate != null) {
            list.add(
                TextComponent(
                    id = "Expires${++rowCounter}",
                    content = resources.getString(
                        2131886463,
                        (
                            membership.endDate!!
                        ).formatMediumDate()
                    ),
                    textAlignment = 4,
                    horizontalPadding = 16,
                    textStyle = 2131951913,
                )
            )
        }
    }

    /**
     * Public and called from Init. It returns the store's current value without caching it; the
     * caching happens when Init assigns the result to showCancellationPolicy.
     */
    fun isCancellationPolicyEnabled(): Boolean {
        AppLogger.enter()

        val featureFlagValue = featureFlagManager.getMembershipCancellationPolicyValue()

        AppLogger.verbose(message = { "FeatureFlag: cancellationPolicy=$featureFlagValue" })

        return featureFlagValue
    }
}
