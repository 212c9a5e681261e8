/*
 * Hosts the sign-up form, forwards each user action to createAccountViewModel and redraws itself
 * from CreateAccountState values collected from createAccountStateMachine. The flow is: the user
 * picks a studio in ComponentListDialogFragment, onLocationChosen stores it and calls onRetry, and
 * later states deliver a TenantConfig and a Location. Once both are held, applyConfiguration shows
 * or hides the SMS, email and legal-copy sections and reveals the form. The location and
 * tenantConfig fields are shared between the click handlers and renderState, and sign-up submits
 * whatever they hold at that moment. Field errors come back as an InValidState and are cleared by
 * editing, toggling the SMS switch or receiving the next state.
 */
package com.caldano.gritty.ui.onboarding

import app.analytics.KeyValueLog
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.featureflags.FeatureFlagStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.Navigator
import app.locationselect.ComponentListDialogFragment
import databinding.ActivityCreateAccountBinding
import app.theme.ColorVariant
import statusbar.StatusBarHelper
import app.activityevents.ViewUtils
import app.logging.AppLogger
import app.createaccount.CreateAccountDispatcher
import app.createaccount.CreateAccountViewModel
import app.createaccount.CreateAccountState
import app.validation.FieldError
import dagger.android.HasAndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.AndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.di2.ForActivity

/**
 * Sign-up screen: collects the new user's details and preferred studio and submits them.
 */
class CreateAccountActivity : BaseNavigationActivity(), HasAndroidInjector {

    /**
     * View binding inflated in onCreate and set back to null in onDestroy; all view access goes
     * through getBinding, so it is valid only between those two calls.
     */
    private var binding: ActivityCreateAccountBinding? = null

    /**
     * Returned from androidInjector so that fragments shown by this activity, such as the location
     * picker dialog, can be injected by Dagger.
     */
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: Navigator

    /**
     * Every button, link, picker and validation event on this screen is forwarded to this object;
     * the screen reacts to the outcome only when renderState receives a state from
     * createAccountStateMachine.
     */
    @Inject
    lateinit var createAccountViewModel: CreateAccountDispatcher

    /**
     * Supplies the createAccountFlow whose emitted values onCreate casts to CreateAccountState and
     * passes to renderState.
     */
    @Inject
    lateinit var createAccountStateMachine: CreateAccountViewModel

    @Inject
    lateinit var themePersistence: ThemeSettings

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var featureFlagManager: FeatureFlagStore

    @Inject
    @ForActivity
    lateinit var lifecycleHelper: FilterState

    /**
     * checkNotNull throws IllegalStateException if it is called before onCreate inflates the
     * binding or after onDestroy clears it.
     */
    private fun getBinding(): ActivityCreateAccountBinding {
        return checkNotNull(binding)
    }

    // these are kept here, and passed in to create a call to our createAccountViewModel
    private var location: Location? = null
    /**
     * Set only when a ConfigurationLoadedState arrives. applyLocationOrError reads it with !!,
     * while onSignUpClick reads it null-safely, so sign-up can still be submitted with null
     * marketing copy.
     */
    private var tenantConfig: TenantConfig? = null


    // callback for the location picker dialog.
    private val locationCallback: (Location?) -> Unit =
        { location: Location? ->
            onLocationChosen(location)
        }

    init {
        AppLogger.logCreation()
    }

    /**
     * Starts collecting states, inflates and themes the layout, wires every listener, and then
     * applies two values read from the config preferences. Tenant-specific sections stay in their
     * layout defaults until applyConfiguration runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logEntry()
        super.onCreate(savedInstanceState)

        // attach event state handler
        val flow = createAccountStateMachine.createAccountFlow.channel
        // The collector is launched before the binding is inflated. This is fine because the
        // repeatOnLifecycle block only runs once the activity reaches RESUMED, which is after
        // onCreate has returned. It is cancelled on every pause and started again on every resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flow.collect {
                    // An emitted value that is not a CreateAccountState makes this cast throw a
                    // ClassCastException.
                    renderState(it as CreateAccountState)
                }
            }
        }

        this.binding = ActivityCreateAccountBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        StatusBarHelper.applyStatusBarColor(this, ColorVariant.PRIMARY)
        getBinding().toolbarLayout.toolbarWithBack.setBackgroundColor(themePersistence.textSize)
        getBinding().toolbarLayout.toolbarTitle.text = getText(R.string.create_account_screen_title)
        // If the drawable cannot be loaded, the toolbar keeps its existing navigation icon rather
        // than getting a tinted back arrow.
        val backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_a3a3a3_24)
        if (backIcon != null) {
            DrawableCompat.setTint(backIcon, themePersistence.themeId)
            getBinding().toolbarLayout.toolbarWithBack.navigationIcon = backIcon
        }
        // Registering the toolbar as the action bar makes a tap on the up arrow reach
        // onSupportNavigateUp.
        setSupportActionBar(getBinding().toolbarLayout.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // event handlers
        ViewUtils.setDebouncedClickListener(getBinding().locationSelector) {
            AppLogger.logEvent { "CLICK: locationSelector" }

            // The overlay stays visible while the picker is open. It is hidden either by the
            // cancel listener or by applyLocationOrError once a location state has been rendered.
            showOverlayProgress()
            scrollToBottomDelayed()

            eventAnalytics.logEvent(AnalyticsEvent2.SIGN_UP_PREFERRED_STUDIO_TAPPED)

            val dialog: ComponentListDialogFragment = ComponentListDialogFragment()
            // The dialog reports the chosen Location through locationCallback, which passes it
            // straight to onLocationChosen.
            dialog.setOnLocationSelected(locationCallback)

            dialog.setOnCancelListener {
                onLocationPickerDismissed()
            }

            AppLogger.logEvent { "show(supportFragmentManager" }
            // A new dialog is created on every click. The debounced listener limits how often this
            // can happen when the user taps repeatedly.
            dialog.show(supportFragmentManager, "TAG")
        }

        // event handlers
        getBinding().termsLink.setOnClickListener {
            onTermsClick(it)
        }

        getBinding().privacyPolicyLink.setOnClickListener {
            onPrivacyPolicyClick(it)
        }

        getBinding().caPolicyLink.setOnClickListener {
            onCaPolicyClick(it)
        }

        // Sign-up may send a phone error instead of submitting; see onSignUpClick.
        getBinding().signUpButton.setOnClickListener {
            onSignUpClick(it)
        }

        // add text change listeners that clear the error after the field is modified
        getBinding().editTextFirstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each watcher below follows the same pattern: after any edit it turns off the error
            // on its own input layout, and only if that error is currently shown. Errors set by an
            // InValidState therefore disappear as soon as the user starts correcting the field.
            override fun afterTextChanged(editable: Editable?) {
                AppLogger.logEvent { "CHANGED: editTextFirstName" }
                if (getBinding().firstNameLayout.isErrorEnabled) {
                    getBinding().firstNameLayout.isErrorEnabled = false
                }
            }
        })
        getBinding().editTextLastName.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    AppLogger.logEvent { "CHANGED: editTextLastName" }
                    if (getBinding().lastNameLayout.isErrorEnabled) {
                        getBinding().lastNameLayout.isErrorEnabled = false
                    }
                }
            })
        getBinding().editTextEmail.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    AppLogger.logEvent { "CHANGED: editTextEmail" }
                    if (getBinding().emailLayout.isErrorEnabled) {
                        getBinding().emailLayout.isErrorEnabled = false
                    }
                }
            })
        getBinding().editTextPassword.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    AppLogger.logEvent { "CHANGED: editTextPassword" }
                    if (getBinding().passwordLayout.isErrorEnabled) {
                        getBinding().passwordLayout.isErrorEnabled = false
                    }
                }
            })

        // Handles the phone field's keyboard action by opening the studio picker when no studio
        // has been chosen yet; see onPhoneEditorAction.
        getBinding().editTextPhoneNumber.setOnEditorActionListener { textView, actionId, keyEvent ->
            onPhoneEditorAction(textView, actionId, keyEvent)
        }
        getBinding().editTextPhoneNumber.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    AppLogger.logEvent { "CHANGED: editTextPhoneNumber" }
                    if (getBinding().phoneLayout.isErrorEnabled) {
                        getBinding().phoneLayout.isErrorEnabled = false
                    }
                }
            })
        getBinding().editTextPronouns.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    AppLogger.logEvent { "CHANGED: editTextPronouns" }
                    if (getBinding().pronounsLayout.isErrorEnabled) {
                        getBinding().pronounsLayout.isErrorEnabled = false
                    }
                }
            })

        // Every toggle passes through onSmsConfirmChanged, which adds or clears the phone error.
        getBinding().smsConfirmSwitch.setOnCheckedChangeListener { compoundButton, b ->
            onSmsConfirmChanged(compoundButton, b)
        }

        run {
            // Reads the SMS opt-in copy from the config preferences. The value is null if the key
            // has never been written.
            val preferences = preferenceHelper
                .openPreferences(preferenceHelper.configPrefsName)
            val s = TenantConfigRepository.smsMarketingOptInCopyKey

            val value = preferences.getString(s, null)
            AppLogger.logEntry { KeyValueLog(s, value)() }

            // This text is set once here; applyConfiguration later changes only the header's
            // visibility, never its text.
            val s1 = resources.getString(R.string.version_footer, value)
            getBinding().smsOptInHeader.text = s1
        }

        run {
            val preferences = preferenceHelper
                .openPreferences(preferenceHelper.configPrefsName)

            val s = TenantConfigRepository.arePronounsEnabledKey
            // A missing key counts as false, so the pronouns field is hidden unless the preference
            // has been explicitly set to true.
            val b = preferences.getBoolean(s, false)
            AppLogger.logEntry { KeyValueLog(s, b)() }

            val arePronounsEnabled = b
            AppLogger.logEvent { "arePronounsEnabled=$arePronounsEnabled" }
            if (!arePronounsEnabled) {
                getBinding().pronounsLayout.visibility = View.GONE
                getBinding().editTextPronouns.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        AppLogger.logEntry()
        super.onDestroy()
        // The binding is cleared only after super.onDestroy, so any later getBinding call fails
        // fast instead of touching views that have been destroyed.
        this.binding = null
    }

    /**
     * Leaving through the up arrow reports RESULT_CANCELED to the caller, so the caller receives
     * no token.
     */
    override fun onSupportNavigateUp(): Boolean {
        AppLogger.logEntry()
        setResult(Activity.RESULT_CANCELED)
        finish()
        return true
    }

    override fun androidInjector(): AndroidInjector<Any> {
        AppLogger.logEntry()
        return fragmentInjector
    }

    /**
     * Waits 1000 ms before scrolling, giving sections that were just made visible time to lay out
     * so that fullScroll reaches the real bottom.
     */
    private fun scrollToBottomDelayed() {
        AppLogger.logEntry()
        // scroll to bottom to accommodate changes
        val delay = 1000L // 1 second.
        getBinding().scrollView.postDelayed({
            scrollToBottom()
        }, delay)
    }

    private fun scrollToBottom() {
        getBinding().scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Maps each state to UI changes. Only SuccessState ends the screen; the legal and privacy
     * states open a URL, and the configuration and location states drive the studio-dependent
     * setup.
     */
    private fun renderState(currentState: CreateAccountState) {
        AppLogger.logEntry { "currentState=$currentState" }
        // All field errors are cleared before every state, so only errors from the latest
        // InValidState are ever shown.
        resetFieldErrors()

        when (currentState) {
            is CreateAccountState.ErrorState -> {
                AppLogger.logEvent { "CreateAccountState.Error" }
                hideFormProgress()
                // A null message falls back to the generic error title.
                val message = currentState.message ?: getString(R.string.generic_error_title)
                showSnackbar(message)
            }

            is CreateAccountState.SubmittingState -> {
                AppLogger.logEvent { "CreateAccountState.Submitting" }
                showFormProgress()
            }

            is CreateAccountState.SuccessState -> {
                AppLogger.logEvent { "CreateAccountState.Success" }
                val result = Intent()
                // The caller reads the result of this screen from the "ephemeral_token" extra sent
                // with RESULT_OK.
                result.putExtra("ephemeral_token", currentState.token)
                setResult(Activity.RESULT_OK, result)
                finish()
            }

            is CreateAccountState.LegalLoadedState -> {
                AppLogger.logEvent { "CreateAccountState.ReceivedLegal" }
                hideFormProgress()
                // Terms are opened only when the URL is neither null nor empty; otherwise the
                // state just hides the form progress.
                val url = currentState.legal.termsOfService
                if (url != null && url.isNotEmpty()) {
                    navigator.launchSession(url, this, themePersistence)
                }
            }

            is CreateAccountState.LoadingConfigurationStateMarker -> {
                AppLogger.logEvent { "CreateAccountState.LoadingConfiguration" }
                showOverlayProgress()
                // This state shows the overlay and then calls onCancel on the dispatcher.
                createAccountViewModel.onCancel()
            }

            is CreateAccountState.FetchConfigurationState -> {
                AppLogger.logEvent { "CreateAccountState.FetchConfiguration" }
                showOverlayProgress()
            }

            is CreateAccountState.ConfigurationLoadedState -> {
                AppLogger.logEvent { "CreateAccountState.SuccessConfiguration, config=${currentState.config}" }
                this.tenantConfig = currentState.config
                val currentLocation = this.location
                // The config is stored first. If a studio is already held, it is handed to
                // onLocationSelected; otherwise the user sees the location error snackbar.
                if (currentLocation != null) {
                    createAccountViewModel.onLocationSelected(location!!)
                } else {
                    // On the main thread, runOnUiThread runs the block immediately; from any other
                    // thread it is posted to the main thread.
                    runOnUiThread {
                        showDefaultError()
                    }
                }
            }

            is CreateAccountState.LoadingConfigurationState -> {
                AppLogger.logEvent { "CreateAccountState.LoadingLocation" }
                showOverlayProgress()
            }

            is CreateAccountState.LocationLoadedState -> {
                AppLogger.logEvent { "CreateAccountState.SuccessLocation, location=${currentState.location}" }
                // The stored location is replaced by the one carried in the state, which may
                // differ from the one the picker returned.
                this.location = currentState.location

                runOnUiThread {
                    // This path applies the configuration and always hides the overlay that was
                    // shown when the picker opened.
                    applyLocationOrError()
                }
            }

            is CreateAccountState.InValidState -> {
                AppLogger.logEvent { "CreateAccountState.InValid" }
                hideFormProgress()
                // Each error goes to its matching input layout. Assigning a TextInputLayout error
                // also makes it visible. A waiver error has no field, so it is shown as a snackbar
                // instead.
                val validationErrors = currentState.fieldErrors
                for (validationError in validationErrors) {
                    when (validationError) {
                        is FieldError.FirstNameError -> {
                            getBinding().firstNameLayout.error = validationError.message
                        }
                        is FieldError.LastNameError -> {
                            getBinding().lastNameLayout.error = validationError.message
                        }
                        is FieldError.EmailError -> {
                            getBinding().emailLayout.error = validationError.message
                        }
                        is FieldError.CurrentPasswordError -> {
                            getBinding().passwordLayout.error = validationError.message
                        }
                        is FieldError.PhoneNumberError -> {
                            getBinding().phoneLayout.error = validationError.message
                        }
                        is FieldError.PronounsError -> {
                            getBinding().pronounsLayout.error = validationError.message
                        }
                        is FieldError.HomeLocationError -> {
                            getBinding().locationLayout.error = validationError.message
                        }
                        is FieldError.WaiverError -> {
                            showSnackbar(validationError.message)
                        }
                        else -> {
                            AppLogger.logWarning { "unexpected validationError=$validationError" }
                        }
                    }
                }
            }

            is CreateAccountState.PrivacyPolicyUrlState -> {
                AppLogger.logEvent { "CreateAccountState.OpenPrivacyPolicy" }
                val url = currentState.url
                // An empty URL is ignored, so the link does nothing.
                if (url.isNotEmpty()) {
                    navigator.launchSession(url, this, themePersistence)
                }
            }

            is CreateAccountState.CaResidentsPrivacyPolicyUrlState -> {
                AppLogger.logEvent { "CreateAccountState.OpenCaresidentsPrivacyPolicy" }
                val url = currentState.url
                if (url.isNotEmpty()) {
                    navigator.launchSession(url, this, themePersistence)
                }
            }

            else -> {
                AppLogger.logWarning { "unexpected state=$currentState" }
            }
        }
    }

    private fun showDefaultError() {
        val message = resources.getString(R.string.sign_up_location_error)
        showSnackbar(message)
    }

    /**
     * Snackbar.make only builds the snackbar; this method never calls show() itself, so whether it
     * appears depends on ViewUtils.showLimitedLines.
     */
    private fun showSnackbar(message: String) {
        AppLogger.logEntry { "message=$message" }
        val snackbar = Snackbar.make(getBinding().snackbarAnchor, message, Snackbar.LENGTH_LONG)
        ViewUtils.showLimitedLines(snackbar)
    }

    /**
     * Shows the location error if no studio is held. Otherwise it applies the configuration, which
     * requires tenantConfig to have been set by an earlier ConfigurationLoadedState, because the
     * !! would throw without it.
     */
    private fun applyLocationOrError() {
        if (location == null) {
            val message = resources.getString(R.string.sign_up_location_error)
            showSnackbar(message)
        } else {
            applyConfiguration(tenantConfig!!, location!!)
        }
        // The overlay is hidden in both branches, so a failed location still leaves the form
        // usable.
        hideOverlayProgress()
    }

    /**
     * Turns tenant and studio settings into visible form sections, builds the legal copy for the
     * links, and finally reveals the form and scrolls it to the bottom.
     */
    private fun applyConfiguration(config: TenantConfig, location: Location) {
        AppLogger.logEntry { "config=$config, location=$location" }

        // toggle on/off features based on config
        getBinding().newsletterCheckBox.isChecked = location.isNewsletterSubscriptionPreChecked == true

        // Enabled SMS opt-in shows the header, the layout and the switch; the marketing copy is
        // shown only when it is non-empty. Disabled SMS hides all four views.
        if (config.isSmsOptInEnabled) {
            getBinding().smsOptInHeader.visibility = View.VISIBLE
            getBinding().smsOptInLayout.visibility = View.VISIBLE
            getBinding().smsConfirmSwitch.visibility = View.VISIBLE
            val copy = config.smsMarketingOptInCopy
            if (copy.isNullOrEmpty()) {
                getBinding().smsMarketingCopy.visibility = View.GONE
            } else {
                getBinding().smsMarketingCopy.text = config.smsMarketingOptInCopy
                getBinding().smsMarketingCopy.visibility = View.VISIBLE
            }
        } else {
            getBinding().smsOptInLayout.visibility = View.GONE
            getBinding().smsConfirmSwitch.visibility = View.GONE
            getBinding().smsOptInHeader.visibility = View.GONE
            getBinding().smsMarketingCopy.visibility = View.GONE
        }

        if (config.isNewsLetterSubscriptionEnabled) {
            val copy = config.emailMarketingOptInCopy
            if (copy.isNullOrEmpty()) {
                getBinding().emailMarketingCopy.visibility = View.GONE
            } else {
                getBinding().emailMarketingCopy.text = config.emailMarketingOptInCopy
                getBinding().emailMarketingCopy.visibility = View.VISIBLE

                // The extra top margin is added only when the email copy is visible and the SMS
                // section is shown as well.
                if (config.isSmsOptInEnabled) {
                    // both sections are shown: add extra top margin to textNotificationSettingsLayout
                    val params = ViewUtils.getMarginParams(getBinding().textNotificationSettingsLayout)
                    if (params != null) {
                        AppLogger.logEvent { "adding margin to textNotificationSettingsLayout" }
                        // 8 × 2 gives 16 dp. It is converted to pixels and rounded to the nearest
                        // value; for example, at density 2.75 it becomes 16 × 2.75 + 0.5 = 44.5,
                        // which truncates to 44 px, and this is added to the existing top margin.
                        val halfMarginDp = 8.toFloat() * 2
                        val scaleFactor = resources.displayMetrics.density
                        val halfMarginPx = ((halfMarginDp * scaleFactor) + (0.5f)).toInt()

                        params.topMargin += halfMarginPx // add margin
                        ViewUtils.applyMargins(getBinding().textNotificationSettingsLayout, params)
                    }
                }
            }
        } else {
            getBinding().emailMarketingCopy.visibility = View.GONE
        }

        // The feature flag chooses between two sets of legal strings. Each set covers the four
        // combinations of whether the California and general privacy policies are empty, and each
        // decides what text and visibility the terms, privacy and CA links get.
        if (isNewAccountCopyEnabled()) {
            val creatingAnAccount = resources.getString(R.string.create_account_and_you)
            // sb1 and sb2 bracket the middle text with "[br]" markers. parseBracketHtml converts
            // the result into the styled text shown in each link.
            val sb1 = creatingAnAccount + "[br]"

            val authorize = resources.getString(R.string.create_account_authorize)
            val sb2 = "[br]" + authorize

            // No California policy: the CA link is hidden. The privacy link is then shown only
            // when a general privacy policy exists.
            if (config.californiaPrivacyPolicy.isEmpty()) {
                AppLogger.logEvent { "there is no california residents privacy policy." }

                getBinding().caPolicyLink.visibility = View.GONE

                if (config.privacyPolicy.isEmpty())
                {
                    AppLogger.logEvent { "and there is no privacy policy, so only show Terms of Service" }

                    val usingApp = resources.getString(R.string.create_account_using_app_any_wiser)
                    val sb3 = sb1 + usingApp + sb2
                    val html3 = ViewUtils.parseBracketHtml(sb3)

                    getBinding().termsLink.text = html3

                    getBinding().privacyPolicyLink.visibility = View.GONE // if no privacy policy
                }
                else {
                    AppLogger.logEvent { "we show both Terms of Service and Privacy Policy" }
                    val caution = resources.getString(R.string.create_account_cannot_collect)
                    val sb3 = sb1 + caution
                    val html3 = ViewUtils.parseBracketHtml(sb3)
                    getBinding().termsLink.text = html3


                    val visiting = resources.getString(R.string.create_account_visit_party_practice)
                    val sb4 = visiting + sb2
                    val html4 = ViewUtils.parseBracketHtml(sb4)
                    getBinding().privacyPolicyLink.text = html4

                    getBinding().privacyPolicyLink.visibility = View.VISIBLE
                }
            } else {
                // With a California policy, the CA link always gets text and is shown; the privacy
                // link depends on whether the general policy exists.
                AppLogger.logEvent { "we have the california residents privacy policy." }

                if (config.privacyPolicy.isEmpty())
                {
                    AppLogger.logEvent { "but there is no privacy policy link!, so only show Terms of Service and CA Residents Privacy Policy" }

                    val line1 = resources.getString(R.string.create_account_cannot_collect)
                    val sb3 = sb1 + line1
                    val html3 = ViewUtils.parseBracketHtml(sb3)
                    getBinding().termsLink.text = html3
                    getBinding().privacyPolicyLink.visibility = View.GONE

                    val sb5 = resources.getString(R.string.create_account_you_may_view_applicable) + sb2
                    val html5 = ViewUtils.parseBracketHtml(sb5)
                    getBinding().caPolicyLink.text = html5
                    getBinding().caPolicyLink.visibility = View.VISIBLE


                } else {
                    AppLogger.logEvent { "we have all 3: Terms of Service, Privacy Policy and CA Residents Privacy Policy" }

                    val line1 = resources.getString(R.string.create_account_from_application)
                    val sb3 = sb1 + line1
                    val html3 = ViewUtils.parseBracketHtml(sb3)
                    getBinding().termsLink.text = html3

                    getBinding().privacyPolicyLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_require_individual_consent))
                    getBinding().privacyPolicyLink.visibility = View.VISIBLE

                    val sb5 = resources.getString(R.string.create_account_you_may_view_applicable) + sb2
                    val html5 = ViewUtils.parseBracketHtml(sb5)
                    getBinding().caPolicyLink.text = html5
                    getBinding().caPolicyLink.visibility = View.VISIBLE
                }
            }

            // This check runs after the branches above and overwrites whatever terms text they set
            // whenever the terms of service is empty.
            val empty = config.termsOfService.isEmpty()
            if (empty) {
                val caution = resources.getString(R.string.create_account_agree_terms)
                val sb3 = sb1 + caution + sb2
                val html3 = ViewUtils.parseBracketHtml(sb3)
                getBinding().termsLink.text = html3
            }
        } else {
            if (config.californiaPrivacyPolicy.isEmpty()) {
                AppLogger.logEvent { "there is no california residents privacy policy." }

                getBinding().caPolicyLink.visibility = View.GONE
                if (config.privacyPolicy.isEmpty()) // if no privacy policy
                {
                    AppLogger.logEvent { "and there is no privacy policy, so only show Terms of Service" }
                    getBinding().termsLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_terms_service_only))
                    getBinding().privacyPolicyLink.visibility = View.GONE
                } else {
                    AppLogger.logEvent { "we show both Terms of Service and Privacy Policy" }

                    getBinding().termsLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_terms_privacy_only))
                    getBinding().privacyPolicyLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_policy_not_allowed_caption))
                    getBinding().privacyPolicyLink.visibility = View.VISIBLE
                }
            } else {
                AppLogger.logEvent { "we have the california residents privacy policy." }

                if (config.privacyPolicy.isEmpty()) {
                    AppLogger.logEvent { "but there is no privacy policy link!, so only show Terms of Service and CA Residents Privacy Policy" }
                    getBinding().termsLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_terms_privacy_only))
                    getBinding().privacyPolicyLink.visibility = View.GONE
                    getBinding().caPolicyLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_california_only))
                    getBinding().caPolicyLink.visibility = View.VISIBLE
                } else {
                    AppLogger.logEvent { "we have all 3: Terms of Service, Privacy Policy and CA Residents Privacy Policy" }

                    getBinding().termsLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_terms_all))
                    getBinding().privacyPolicyLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_policy_not_allowed))
                    getBinding().privacyPolicyLink.visibility = View.VISIBLE
                    getBinding().caPolicyLink.text = ViewUtils.parseBracketHtml(resources.getString(R.string.create_account_california_only))
                    getBinding().caPolicyLink.visibility = View.VISIBLE
                }
            }

            // When the flag is off and the terms of service is empty, the terms text is replaced
            // with a plain resource string that does not go through parseBracketHtml.
            val empty = config.termsOfService.isEmpty()
            if (empty) {
                getBinding().termsLink.text =
                    resources.getString(R.string.create_account_terms_policy_promo)
            }
        }

        // The form content becomes visible only here, after a configuration and location have both
        // been applied.
        getBinding().contentLayout.visibility = View.VISIBLE

        scrollToBottomDelayed()
    }

    /**
     * Form progress is used for submitting and validation. The overlay progress, below, covers
     * studio and configuration loading.
     */
    private fun showFormProgress() {
        AppLogger.logEntry()
        getBinding().formProgress.visibility = View.VISIBLE
    }

    private fun hideFormProgress() {
        AppLogger.logEntry()
        getBinding().formProgress.visibility = View.GONE
    }

    private fun showOverlayProgress() {
        AppLogger.logEntry()
        getBinding().overlayProgress.visibility = View.VISIBLE
    }

    private fun hideOverlayProgress() {
        AppLogger.logEntry()
        getBinding().overlayProgress.visibility = View.GONE
    }

    /**
     * Reads the feature flag on every call; applyConfiguration calls this once each time it runs.
     */
    fun isNewAccountCopyEnabled(): Boolean {
        AppLogger.logEntry()
        val describeFlag = featureFlagManager.getEnableNewAccountCreationTCCopy()
        AppLogger.logEvent { "FeatureFlag: enableNewAccountCreationTCCopy=$describeFlag" }
        return describeFlag
    }

    /**
     * Covers all seven input layouts. It does not clear the phone EditText's own error, which only
     * onSmsConfirmChanged resets.
     */
    private fun resetFieldErrors() {
        AppLogger.logEntry()
        getBinding().phoneLayout.isErrorEnabled = false
        getBinding().pronounsLayout.isErrorEnabled = false
        getBinding().passwordLayout.isErrorEnabled = false
        getBinding().emailLayout.isErrorEnabled = false
        getBinding().firstNameLayout.isErrorEnabled = false
        getBinding().lastNameLayout.isErrorEnabled = false
        getBinding().locationLayout.isErrorEnabled = false
    }

    /**
     * A null location from the picker is ignored. Otherwise the studio is stored and shown, its
     * error is cleared, and onRetry asks the dispatcher to carry on, which leads to the
     * configuration and location states.
     */
    private fun onLocationChosen(location: Location?) {
        AppLogger.logEntry()
        if (location != null) {
            this.location = location
            getBinding().locationSelector.setText(location.name)
            // clear error
            if (getBinding().locationLayout.isErrorEnabled) {
                getBinding().locationLayout.isErrorEnabled = false
            }
            createAccountViewModel.onRetry()
        }
    }

    private fun onTermsClick(it: View) {
        AppLogger.logEvent { "CLICK: termsOfServiceLink" }
        // The terms link calls onBack on the dispatcher; renderState opens the terms URL when a
        // LegalLoadedState arrives.
        createAccountViewModel.onBack()
    }

    private fun onPrivacyPolicyClick(it: View) {
        AppLogger.logEvent { "CLICK: privacyPolicyLink" }
        // The dispatcher answers with a PrivacyPolicyUrlState, which renderState opens.
        createAccountViewModel.onPrivacyClicked()
    }

    private fun onCaPolicyClick(it: View) {
        AppLogger.logEvent {"CLICK: caResidentsPolicyLink"}
        // The CA link calls onNextClicked; renderState opens a CaResidentsPrivacyPolicyUrlState
        // when one arrives.
        createAccountViewModel.onNextClicked()
    }

    /**
     * Checks one rule before submitting: if the SMS opt-in is on, a phone number is required. When
     * that rule fails, only a PhoneNumberError is sent and nothing is submitted.
     */
    private fun onSignUpClick(it: View) {
        AppLogger.logEvent { "CLICK: buttonSignUp" }
        // create account
        // Visual validation
        if (getBinding().smsConfirmSwitch.isChecked &&
            getBinding().editTextPhoneNumber.text.toString().isEmpty()) {
            // The error is routed through the dispatcher rather than set on the view directly, so
            // it arrives as a state like every other field error.
            val str = resources.getString(R.string.create_account_error_phone_cannot_be_empty)
            createAccountViewModel.onError( FieldError.PhoneNumberError(str))
        } else {
            val firstName = getBinding().editTextFirstName.text.toString()
            val lastName = getBinding().editTextLastName.text.toString()
            // Only the email is trimmed; the other fields are sent exactly as typed, including
            // empty strings.
            val email = getBinding().editTextEmail.text.toString().trim()
            val password = getBinding().editTextPassword.text.toString()
            val phone = getBinding().editTextPhoneNumber.text.toString()
            val pronouns = getBinding().editTextPronouns.text.toString()

            val agreeToTerms = getBinding().termsCheckBox.isChecked
            val newsLetter = getBinding().newsletterCheckBox.isChecked
            val textMessage = getBinding().smsConfirmSwitch.isChecked

            // location and both marketing copies may be null if no studio or configuration has
            // been received yet; validation of these values is left to submitCreateAccount.
            val location = this.location
            val emailMarketingCopy = tenantConfig?.emailMarketingOptInCopy
            val smsMarketingCopy = tenantConfig?.smsMarketingOptInCopy

            createAccountViewModel.submitCreateAccount(
                firstName,
                lastName,
                email,
                password,
                phone,
                pronouns,
                agreeToTerms,
                newsLetter,
                textMessage,
                location,
                emailMarketingCopy,
                smsMarketingCopy
            )
        }
    }

    /**
     * Returning the result of performClick consumes the keyboard action when the picker is opened.
     * Returning false lets the default handling for that action run.
     */
    private fun onPhoneEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        AppLogger.logEvent {"EDIT: editTextPhoneNumber - open the prefrered studio dropdown. actionId=$actionId"}

        // open the studio picker when no studio has been chosen yet
        if (getBinding().locationSelector.text.toString().isEmpty()) {
            // performClick fires the debounced picker listener, which shows the overlay and the
            // location dialog.
            return getBinding().locationSelector.performClick()
        }
        return false
    }

    private fun onSmsConfirmChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        AppLogger.logEvent {"CHECK: switchSmsTextingConfirm - isChecked=$isChecked"}

        if (!isChecked) {
            // clear errors
            getBinding().editTextPhoneNumber.error = null
            // Turning SMS off clears both the EditText's error and the layout's error, because a
            // phone number is no longer required.
            getBinding().phoneLayout.isErrorEnabled = false
        } else {
            // Turning SMS on with an empty phone reports the error at once, using the same message
            // that sign-up uses.
            if (getBinding().editTextPhoneNumber.text.toString().isEmpty()) {
                val str = resources.getString(R.string.create_account_error_phone_cannot_be_empty)
                createAccountViewModel.onError(FieldError.PhoneNumberError(str))
            }
        }
    }

    /**
     * Called only when the picker is cancelled; a chosen location hides the overlay later, through
     * applyLocationOrError.
     */
    private fun onLocationPickerDismissed() {
        hideOverlayProgress()
    }
}
