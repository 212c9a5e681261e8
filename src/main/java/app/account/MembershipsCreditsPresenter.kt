/*
 * Builds the account memberships-and-credits page as a list of UI components and reports loading,
 * success and error states to the listener registry. On INIT it combines the active-memberships
 * and active-credits flows. Once both carry a model, all memberships and the credits with
 * remaining uses become components through buildComponents and are pushed as a ComponentsUpdate.
 * The two ApiStates are also merged into one state that drives the Loading, Success or Error
 * updates. From construction onward it listens for row selections and opens BuyActivity when the
 * purchase button built by buildComponents is tapped.
 */
package app.account

import app.feedback.holders.Component
import android.content.res.Resources
import app.activityevents.PaymentSession
import dordera.RowLabelEventRelay
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.formatDateInZone
import app.api.combineStates
import app.logging.AppLogger
import app.membership.CreditFormatter
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Credit
import com.caldano.gritty.repository.models.Membership
import com.caldano.gritty.ui.components.AccountMembershipComponent
import com.caldano.gritty.ui.components.ButtonComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.BuyActivity
import com.caldano.gritty.ui.navigation.Navigator
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * rowLabelEventReceiver is not kept as a field; it is only subscribed to in init.
 */
class MembershipsCreditsPresenter(
    private val stateCallback: AccountPaymentOptionsListenerRegistry,
    private val accountRepository: AccountRepository,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val creditsDisplayUtil: CreditFormatter,
    private val navigator: Navigator,
    rowLabelEventReceiver: PaymentSession<*>,
) {
    /**
     * Job of the current INIT collection; the row-event subscription started in init is not
     * tracked here and stops only with coroutineScope.
     */
    private var refreshJob: Job? = null

    init {
        AppLogger.logInit()

        // navigate to BuyActivity when the buy button row is selected
        rowLabelEventReceiver.session()
            .filterIsInstance<RowLabelEventRelay.Companion.RowLabelSelected>()
            .onEach { pageSpecificEvent ->
                AppLogger.logDebug {
                    "onEach: RowLabelEventRelay.RowLabelSelected=${pageSpecificEvent}"
                }

                // This literal must match the id given to the ButtonComponent in buildComponents;
                // rows with any other id are ignored.
                if (pageSpecificEvent.id == "BUTTON_COMPONENT_ID") {
                    AppLogger.logDebug {
                        "navigator.navigateTo(BuyActivity)"
                    }

                    navigator.navigateTo(BuyActivity::class.java)
                }
            }
            .launchIn(coroutineScope)
    }

    fun onAction(action: InitStep) {
        AppLogger.logEnter()

        when (action) {
            InitStep.INIT -> {
                AppLogger.logDebug { "AccountPaymentOptionsAction.INIT" }

                // Cancelling before re-subscribing means a repeated INIT restarts the fetch
                // instead of leaving two collections pushing components and states.
                refreshJob?.cancel()

                // combine emits only after both flows have emitted once, then again on every
                // emission of either flow, pairing it with the other's latest value, so each new
                // pair rebuilds the components and recomputes the combined state.
                refreshJob = combine(
                    // fetch client memberships request
                    accountRepository.fetchMembershipsList(
                        active = true
                    ),

                    // fetch client credits request
                    accountRepository.fetchCreditsList(
                        active = true
                    )
                ) { membershipState, creditsState ->
                    AppLogger.logDebug {
                        "combine/transform: membershipState=${membershipState}, creditsState=${creditsState}"
                    }

                    // Components are pushed only when both states carry a non-null model;
                    // otherwise this block is skipped and only the combined state goes downstream.
                    val memberships = membershipState.model

                    memberships?.let { membershipList ->
                        val credits = creditsState.model

                        credits?.let { creditList ->
                            // only show credits with credits remaining to be used
                            val creditsWithCreditsRemaining = mutableListOf<Credit>()
                            creditList.forEach { credit ->
                                AppLogger.logDebug {
                                    "filter: Credit=${credit}"
                                }

                                // A missing creditsRemaining counts as 0, so a null or 0 value is
                                // dropped and a value such as 3 is kept.
                                if ((credit.creditsRemaining ?: 0) > 0) {
                                    creditsWithCreditsRemaining.add(credit)
                                }
                            }

                            // create a list of components specific to this page
                            val components = buildComponents(
                                credits = creditsWithCreditsRemaining,
                                memberships = membershipList
                            )

                            // This is called inside the combine transform, so ComponentsUpdate
                            // reaches the listener before onEach handles the combined state of the
                            // same pair.
                            stateCallback.setState(
                                AccountPaymentOptionsState.ComponentsUpdate(components)
                            )
                        }
                    }

                    (
                        listOf(
                            membershipState, creditsState
                        )
                    ).combineStates()
                }.onEach { combinedState ->
                    AppLogger.logDebug {
                        "onEach: combinedState=${combinedState}"
                    }

                    // The combined state runs on the main dispatcher through flowOn. An error
                    // pushes ErrorState first, then a MessageState with ErrorMapper's text for the
                    // throwable.
                    when (combinedState) {
                        is ApiState.Error -> {
                            AppLogger.logDebug { "ApiState.Error" }

                            stateCallback.setState(AccountPaymentOptionsState.ErrorState)

                            stateCallback.setState(
                                AccountPaymentOptionsState.MessageState(
                                    text = ErrorMapper.mapError(combinedState.throwable)
                                )
                            )
                        }

                        is ApiState.Success -> {
                            AppLogger.logDebug { "ApiState.Success" }

                            stateCallback.setState(AccountPaymentOptionsState.SuccessState)
                        }

                        is ApiState.Loading -> {
                            AppLogger.logDebug { "ApiState.Loading" }

                            stateCallback.setState(AccountPaymentOptionsState.LoadingState)
                        }
                    }
                }.flowOn(
                    dispatcher.mainDispatcher
                ).launchIn(
                    coroutineScope
                )
            }
        }
    }

    /**
     * Produces the page from top to bottom: memberships header, a membership and divider per
     * membership or an empty label, spacer, credits header, a block per credit or an empty label,
     * then spacer, buy button and bottom spacer. For example, one membership and no credits give 9
     * components. Ids include membership.id or credit.id, so each item's rows get distinct ids.
     */
    private fun buildComponents(credits: List<Credit>, memberships: List<Membership>): List<Component> {
        AppLogger.logEnter()

        val components = mutableListOf<Component>()

        // Membership header
        components.add(
            TextComponent(
                "Membership Header",
                resources.getString(R.string.account_payment_options_memberships_header),
                16,
                textStyle = R.style.TxtSubHeader
            )
        )

        // show active AccountMembershipComponent for each membership
        for (membership in memberships) {
            // run only scopes purchaseLocation to the membership; when purchaseLocation or its
            // timezone is null, the zone falls back to "UTC".
            membership.run {
                components.add(
                    AccountMembershipComponent(
                        membership,
                        purchaseLocation?.timezone ?: "UTC"
                    )
                )
            }

            // Every membership, including the last, is followed by its own divider.
            components.add(
                DividerComponent(
                    "membership divider: ${membership.id}",
                    1,
                    dividerColor = ColorRef.Resource(R.color.grey1)
                )
            )
        }

        // no memberships text
        if (memberships.isEmpty()) {
            // The empty label appears only when no membership rows were added, and it reads from
            // the application-wide resources rather than the injected ones.
            components.add(
                TextComponent(
                    "Empty Memberships Label",
                    GrittyApplication.instance.resources.getString(
                        R.string.plans_memberships_empty
                    ),
                )
            )
        }

        components.add(
            SpacerComponent(
                "Credits Header Top",
                8,
                ColorRef.Resource(R.color.pct_transparent_white_20)
            )
        )

        // Credits header
        components.add(
            TextComponent(
                "Credits Header",
                resources.getString(R.string.plans_header),
                16,
                textStyle = R.style.TxtSubHeader
            )
        )

        // show credits for each credit
        for (credit in credits) {
            // Additional padding to increase the space between credits
            components.add(
                SpacerComponent(
                    "Credit Spacer Top: ${credit.id}",
                    10,
                    ColorRef.Resource(android.R.color.white)
                )
            )

            // A credit without a name gets a formatted string built from credit.id instead.
            components.add(
                TextComponent(
                    "Credit Name: ${credit.id}",
                    credit.name ?: resources.getString(
                        R.string.credit_default_plan_name,
                        credit.id
                    ),
                    2,
                    textStyle = R.style.TxtCreditPlanName,
                    textColorId = ColorRef.Resource(android.R.color.white)
                )
            )

            // The usage line text comes from CreditFormatter applied to the whole credit.
            components.add(
                TextComponent(
                    "Credit Usages: ${credit.id}",
                    creditsDisplayUtil.formatCredits(credit = credit),
                    4,
                    textColorId = ColorRef.Resource(android.R.color.white),
                )
            )

            // A guests line is added only when validForGuests is true; null and false add nothing.
            credit.validForGuests?.let {
                if (it) {
                    components.add(
                        TextComponent(
                            "Credit Guests: ${credit.id}",
                            resources.getString(R.string.membership_valid_for_guests),
                            4,
                            textColorId = ColorRef.Resource(android.R.color.white),
                        )
                    )
                }
            }

            // The expiry is formatted in the device's default time zone, while memberships use the
            // purchase location's zone; a null expirationDate adds no line.
            credit.expirationDate?.let { expiryDate ->
                val placeholder = expiryDate.formatDateInZone(TimeZone.getDefault().id)

                components.add(
                    TextComponent(
                        "Credit Expiry: ${credit.id}",
                        resources.getString(R.string.plans_expiry, placeholder),
                        4,
                        textColorId = ColorRef.Resource(android.R.color.white),
                    )
                )
            }

            // Additional padding to increase the space between credits
            components.add(
                SpacerComponent(
                    "Credit Spacer Bottom: ${credit.id}",
                    12,
                    ColorRef.Resource(android.R.color.white)
                )
            )

            // Every credit block, including the last one, ends with a divider.
            components.add(
                DividerComponent(
                    "credit divider: ${credit.id}",
                    1,
                    dividerColor = ColorRef.Resource(R.color.grey1)
                )
            )
        }

        // no Credits text
        if (credits.isEmpty()) {
            // Shown only when no credit passed the remaining-uses filter in onAction, since
            // buildComponents receives the filtered list.
            components.add(
                TextComponent(
                    "Empty Credits Label",
                    GrittyApplication.instance.resources.getString(
                        R.string.plans_credits_empty
                    ),
                )
            )
        }

        // The ButtonComponent after this spacer carries the id that the init subscription matches
        // to open BuyActivity.
        components.add(
            SpacerComponent(
                "Button Spacer",
                48,
                ColorRef.Resource(R.color.pct_transparent_white_20)
            )
        )

        // Button component to purchase other options
        components.add(
            ButtonComponent(
                "BUTTON_COMPONENT_ID",
                resources.getString(R.string.account_payment_options_buy_other_options_text)
            )
        )

        components.add(
            SpacerComponent(
                "Bottom Spacer",
                16,
                ColorRef.Resource(R.color.pct_transparent_white_20)
            )
        )

        AppLogger.logDebug { "components=${components}" }

        return components
    }

    companion object
}
