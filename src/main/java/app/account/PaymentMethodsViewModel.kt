/*
 * Drives the payment methods account screen. It builds a list of UI components from the fetched
 * account, reacts to taps and toggles on those components, and pushes each visible change through
 * stateCallback as ReasonsUpdate values. Three event streams are subscribed in init and collected
 * in coroutineScope. Row-label taps open the gift card or add-card flows, card taps open the edit
 * form, and balance switch toggles update the setting through accountRepository. Account loading
 * starts only when handleAction receives Retrieve, which replaces any earlier fetch collector held
 * in mainFlowJob. The rows built by buildComponents carry the companion ids that the tap handler
 * matches on, so both sides must keep using the same constants.
 */
package app.account

import android.content.res.Resources
import app.activityevents.CreditCardMapper
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.feedback.holders.Component as BaseComponent
import app.locationselect.ComponentListDialogFragment
import app.logging.AppLogger
import dordera.RowLabelEventRelay
import app.account.ToggleState as SwitchSetting
import app.account.BalanceSwitchSettings as PaymentMethodsSwitchSetting
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import checkout.CardListAction
import checkout.CreditCardFormFragment
import checkout.OtherPaymentsFragment
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.ui.components.AccountBalanceComponent
import com.caldano.gritty.ui.components.CreditCardComponent
import com.caldano.gritty.ui.components.SwitchSettingComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * The three event sources are read only in init. The remaining dependencies are kept for the
 * handlers and for building components.
 */
class PaymentMethodsViewModel @Inject constructor(
    creditCreditCardSelectEventReceiver: PaymentSession<CardListAction>,
    addCardSelectEventReceiver: PaymentSession<RowLabelEventRelay.Companion.RowLabelSelected>,
    settingsEventRelay: LifecycleCoroutineHelper<SwitchSetting>,
    private val dispatcher: DispatcherPair,
    private val stateCallback: ReasonsUpdateListenerRegistry,
    private val accountRepository: AccountRepository,
    private val navigator: Navigator,
    private val resources: Resources,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics: EventAnalytics
) {

    /**
     * Holds the collector of the current account fetch so that a later Retrieve can cancel it
     * first, leaving at most one fetch feeding stateCallback.
     */
    private var mainFlowJob: Job? = null

    init {
        AppLogger.log()

        // Handles row-label taps by comparing each event's id with the companion ids that
        // buildComponents assigns. Ids matching neither fall through the when, which has no else
        // branch, and nothing happens.
        addCardSelectEventReceiver.session()
            .onEach { event ->
                AppLogger.debug { "onEach: RowLabelEventRelay.RowLabelSelected=$event" }

                when (event.id) {
                    REDEEM_GIFT_CARD_COMPONENT_ID -> {
                        AppLogger.debug { "REDEEM_GIFT_CARD_COMPONENT_ID - navigator.push(OtherPaymentsFragment)" }
                        // The gift card screen reports a text result through this callback, which
                        // is forwarded as a Message update; the second callback argument is not
                        // used.
                        navigator.openScreen(
                            OtherPaymentsFragment.create(null, null) { message, goToClassInfo ->
                                stateCallback.setState(ReasonsUpdate.Message(message))
                            }
                        )
                    }
                    ADD_CARD_COMPONENT_ID -> {
                        AppLogger.debug { "ADD_CARD_COMPONENT_ID - navigator.show(LocationSelectDialogFragment)" }
                        // Adding a card takes two steps: a location is picked in a dialog first,
                        // because the card form needs that location's id and payment gateway type.
                        val dialog = ComponentListDialogFragment.newInstance(resources.getString(R.string.add_card_title),
                            resources.getString(R.string.select_location_message)
                        )

                        // The listener is set before the dialog is shown. It reads the form title
                        // through the dialog's requireContext, which throws if the fragment is not
                        // attached at that moment.
                        dialog.setOnLocationSelected { location ->
                            AppLogger.debug { "navigator.navigateToCreditCardForm" }

                            navigator.navigateToCreditCardForm(
                                true,
                                dialog.requireContext().getString(R.string.add_credit_card),
                                CreditCardFormFragment.Companion.ButtonState.AddCreditCard(
                                    location.id,
                                    location.paymentGatewayType,
                                    CreditCardFormFragment.Companion.ButtonTextState.SAVE
                                ),
                                CreditCardFormFragment.Companion.SaveCardOption.HIDDEN
                            )
                        }

                        navigator.show(dialog)
                    }
                }
            }
            .flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)

        // A card tap opens the form in edit mode for the tapped card id, passing along whether
        // that card may be modified; any other CardListAction is only logged.
        creditCreditCardSelectEventReceiver.session()
            .onEach { action ->
                AppLogger.debug { "onEach: creditCreditCardSelectEventReceiver event=$action" }

                when (action) {
                    is CardListAction.CardSelected -> {
                        val title = resources.getString(R.string.edit_credit_card)
                        val fragment = CreditCardFormFragment
                            .newInstance(
                                true,
                                title,
                                CreditCardFormFragment.Companion.ButtonState.EditCreditCard(
                                    action.creditCardId,
                                    action.isModifiable,
                                ),
                                CreditCardFormFragment.Companion.SaveCardOption.HIDDEN
                            )
                        navigator.openScreen(fragment)
                    }
                    else -> {
                        AppLogger.warn { "unexpected event=$action" }
                    }
                }
            }
            .flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)

        // Only BalanceSwitchSettings events pass the filter, so the cast in map cannot fail. Each
        // event is then paired with every API state of its own update request.
        settingsEventRelay.session()
            .filter { settings ->
                AppLogger.debug { "filter: SwitchSetting=$settings" }
                settings is PaymentMethodsSwitchSetting
            }
            .map { settings ->
                AppLogger.debug { "map: SwitchSetting=$settings" }
                settings as PaymentMethodsSwitchSetting
            }
            .flatMapLatest { settingsEvent ->
                AppLogger.debug { "flatMapLatest: settingsEventRelay settingsEvent=$settingsEvent" }
                when (settingsEvent) {
                    is PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings -> {
                        AppLogger.debug { "PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings" }
                        eventAnalytics.track(
                            AnalyticsEvent.PAYMENT_METHODS_APPLY_BALANCE_TAPPED,
                            AnalyticsParam("set_to", settingsEvent.isEnabled.toString())
                        )

                        // The switch is redrawn with the new value before the request starts, so
                        // the screen reflects the tap at once; the Error branch below undoes this.
                        stateCallback.setState(
                            ReasonsUpdate.UpdateComponent(
                                SwitchSettingComponent(
                                    PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings(
                                        isOn = settingsEvent.isEnabled
                                    ),
                                    resources.getString(R.string.apply_balance_to_class_pack_fees_label)
                                )
                            )
                        )

                        // Sends the toggle under the is_balance_used_for_fees key. Pairing each
                        // resulting state with the event keeps the requested value available for
                        // the Error branch.
                        accountRepository.updateOptInSetting("is_balance_used_for_fees", settingsEvent.isEnabled)
                            .map { apiState ->
                                AppLogger.debug { "ApiState<Completion>=$apiState" }
                                settingsEvent to apiState
                            }
                    }
                }
            }
            .onEach { settingsState ->
                AppLogger.debug { "onEach: settingsEventRelay state=$settingsState" }
                val state = settingsState.second
                // Loading sets Reset. Success sets Initial and then shows the confirmation text.
                // Error shows the mapped error text and puts the switch back.
                when (state) {
                    is ApiState.Loading -> {
                        AppLogger.debug { "ApiState.Loading" }
                        stateCallback.setState(ReasonsUpdate.Reset)
                    }
                    is ApiState.Success -> {
                        AppLogger.debug { "ApiState.Success" }
                        stateCallback.setState(ReasonsUpdate.Initial)
                        stateCallback.setState(ReasonsUpdate.Message(resources.getString(R.string.account_updated_message)))
                    }
                    is ApiState.Error -> {
                        AppLogger.debug { "ApiState.Error" }
                        // Built from the requested value but inverted: if enabling failed the
                        // switch is set back to off, and if disabling failed it is set back to on.
                        val stateComponent = createSwitchSettingComponent(settingsState.first)
                        stateCallback.setState(ReasonsUpdate.Loading)
                        stateCallback.setState(ReasonsUpdate.Message(ErrorMapper.toMessage(state.throwable)))
                        stateCallback.setState(ReasonsUpdate.UpdateComponent(stateComponent))
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    fun handleAction(action: AccountPaymentMethodsAction) {
        AppLogger.trace()

        when (action) {
            is AccountPaymentMethodsAction.Retrieve -> {
                AppLogger.debug { "AccountPaymentMethodsAction.Retrieve" }
                // Cancelling first means that repeated Retrieve calls restart the fetch instead of
                // stacking collectors that would each push updates.
                mainFlowJob?.cancel()
                mainFlowJob = accountRepository.fetchAccount()
                    .onEach { accountState ->
                        AppLogger.debug { "onEach: mainFlowCollector accountState=$accountState" }

                        when (accountState) {
                            is ApiState.Loading -> {
                                AppLogger.debug { "ApiState.Loading" }
                                stateCallback.setState(ReasonsUpdate.Reset)
                            }
                            is ApiState.Success<Account> -> {
                                AppLogger.debug { "ApiState.Success" }
                                // Initial is set before the full component list replaces the
                                // screen contents; the list is rebuilt from the account on every
                                // successful fetch.
                                stateCallback.setState(ReasonsUpdate.Initial)
                                stateCallback.setState(
                                    ReasonsUpdate.UpdateComponents(
                                        buildComponents(
                                            accountState.model
                                        )
                                    )
                                )
                            }
                            is ApiState.Error -> {
                                AppLogger.debug { "ApiState.Error" }
                                // On failure only the state and message change, so components from
                                // an earlier successful fetch are not replaced here.
                                stateCallback.setState(ReasonsUpdate.Loading)
                                stateCallback.setState(ReasonsUpdate.Message(ErrorMapper.toMessage(accountState.throwable)))
                            }
                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }

    /**
     * Builds the screen from top to bottom: the title and then one row per credit card. Next come
     * the add-card row, the balance heading and the gift card row. Each positive balance then gets
     * a row and a divider, followed by the fee switch and a footer spacer.
     */
    private fun buildComponents(account: Account): List<BaseComponent> {
        AppLogger.trace()

        val paymentMethodsComponents: MutableList<BaseComponent> = mutableListOf()

        // Balances of zero or less are dropped. They get no row, and they do not suppress the
        // empty-balance text.
        val accountBalances = account.accountBalances.filter { accountBalance ->
            AppLogger.debug { "filter: AccountBalance=$accountBalance" }
            accountBalance.amount > 0
        }

        paymentMethodsComponents.apply {
            add(
                TextComponent(
                "Payment Methods title",
                content = resources.getString(R.string.payment_methods_title),
                backgroundColorId = ColorRef.ResourceColor(R.color.core_white),
                textStyle = R.style.TextAppearance_Default_H1,
                verticalPadding = 2 * SIZE_UNIT,
                horizontalPadding = 2 * SIZE_UNIT
                )
            )

            // Each card is formatted with its expiration date by CreditCardMapper before it is
            // wrapped in a component.
            account.creditCards.forEach { model ->
                val item = CreditCardMapper.creditCardWithExpiration(model, resources)
                add(CreditCardComponent(item, false, true))
            }

            // Its id must equal ADD_CARD_COMPONENT_ID so that the tap handler in init opens the
            // location dialog.
            add(
                RowLabelComponent(
                    ADD_CARD_COMPONENT_ID,
                    resources.getString(R.string.add_credit_card),
                    icon = Icon(R.drawable.ic_plus_gray),
                )
            )

            // With SIZE_UNIT at 8, this height is 8 * 3 / 2 = 12 in integer arithmetic; the bottom
            // padding below uses the same value.
            add(SpacerComponent("Account Balance Top Padding", SIZE_UNIT * 3 / 2, ColorRef.ResourceColor(R.color.core_white)))

            add(
                TextComponent(
                    "Account Balance title",
                    content = resources.getString(R.string.account_balance_title),
                    backgroundColorId = ColorRef.ResourceColor(R.color.core_white),
                    textStyle = R.style.TextAppearance_Default_H1,
                    verticalPadding = 0,
                    horizontalPadding = 2 * SIZE_UNIT
                )
            )

            // Shown only when no balance is above zero, so the balance section is never left with
            // just a heading.
            if (accountBalances.isEmpty()) {
                add(TextComponent(
                    "No Account Balance title",
                    content = resources.getString(R.string.no_account_balance),
                    backgroundColorId = ColorRef.ResourceColor(R.color.core_white),
                    textStyle = R.style.TextAppearance_Default_Body,
                    verticalPadding = 1 * SIZE_UNIT,
                    horizontalPadding = 2 * SIZE_UNIT
                ))
            }

            add(SpacerComponent("Account Balance Bottom Padding", SIZE_UNIT * 3 / 2, ColorRef.ResourceColor(R.color.core_white)))

            // Its id must equal REDEEM_GIFT_CARD_COMPONENT_ID so that the tap handler opens the
            // gift card screen.
            add(
                RowLabelComponent(
                    REDEEM_GIFT_CARD_COMPONENT_ID,
                    resources.getString(R.string.redeem_gift_card),
                    icon = Icon(R.drawable.gc_details)
                )
            )

            add(DividerComponent("Redeem Gift Card Divider"))
            // The index only gives each divider a distinct name, such as Currency Divider 0 and
            // Currency Divider 1.
            accountBalances.forEachIndexed { index, accountBalance ->
                add(AccountBalanceComponent(accountBalance))
                add(DividerComponent("Currency Divider $index"))
            }

            // Shows the account's stored isBalanceUsedForFees value. The footer added next is
            // max((16 - size) * 40, 40) high, with size counted before the footer itself is added.
            // One card and one positive balance give 11 components and a height of 200, while 15
            // or more components give the floor of 40.
            add(SwitchSettingComponent(
                PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings(account.isBalanceUsedForFees),
                resources.getString(R.string.apply_balance_to_class_pack_fees_label)
            ))

            // Fills the remaining screen space below the list
            add(SpacerComponent(
                "Footer Spacer",
                maxOf((16 - paymentMethodsComponents.size).times(SIZE_UNIT.times(5)), SIZE_UNIT.times(5)),
                ColorRef.ResourceColor(R.color.core_white)
            ))

        }.also {
            // Runs after apply has finished, so the logged list includes the footer spacer.
            AppLogger.debug { "components=$paymentMethodsComponents" }
        }

        return paymentMethodsComponents
    }

    /**
     * Called only from the Error branch of the settings pipeline. It flips the requested value so
     * the switch returns to the state it had before the failed toggle.
     */
    private fun createSwitchSettingComponent(paymentMethodsSwitchSetting: PaymentMethodsSwitchSetting): BaseComponent {
        AppLogger.trace()

        return when (paymentMethodsSwitchSetting) {
            is PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings -> {
                AppLogger.debug { "PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings" }
                SwitchSettingComponent(
                    PaymentMethodsSwitchSetting.AccountBalanceSwitchSettings(
                        isOn = !paymentMethodsSwitchSetting.isEnabled
                    ),
                    resources.getString(R.string.apply_balance_to_class_pack_fees_label)
                )
            }
        }
    }

    /**
     * The two ids link the rows built in buildComponents to the tap handler in init. SIZE_UNIT is
     * the base step from which the paddings and spacer heights in buildComponents are derived.
     */
    companion object {
        const val REDEEM_GIFT_CARD_COMPONENT_ID = "Redeem Gift Card Component"
        const val ADD_CARD_COMPONENT_ID = "Add Credit Card Component"

        const val SIZE_UNIT = 8
    }
}
