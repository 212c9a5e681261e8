/*
 * Shows and edits the signed-in account's personal details: names, contact fields, birth date,
 * pronouns, home location, country, a list of international address fields and an emergency
 * contact. Data comes in as AccountViewEvent values passed to setListener. Each one is stored in
 * the observable state property, whose handler fills the views once the fragment is started. User
 * actions go the other way as ProfileAction values dispatched to piStateMachine. Address rows live
 * in a RecyclerView fed with Component2 items, and they are read or marked with errors by matching
 * each row's hint to the component id found for a field name. After an account loads, the fragment
 * may ask for the notification permission and schedule a booking-window alarm through
 * NotificationScheduler.
 */
package app.account

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CalendarConstraints.DateValidator
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.caldano.gritty.R
import com.caldano.gritty.api.models.PersonalInformationForm
import com.caldano.gritty.api.models.TruncatedLocation
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Country
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.formattedBirthDate
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.ui.components.InternationalAddressComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.util.marianaviews.MarianaTextInputLayout
import app.analytics.ExceptionLog
import app.analytics.ImageLoader
import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import app.analytics.formatIsoDate
import app.analytics.formatShortDate
import app.analytics.putArgs as withArgs
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory
import app.featureflags.FeatureFlagStore
import app.feedback.holders.Component2
import app.feedback.holders.ComponentAdapter
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.locationselect.ComponentListDialogFragment
import app.locationselect.CountryFragment
import app.locationselect.ProfileImageFragment
import app.logging.AppLogger
import reminders.NotificationScheduler
import app.ui.binding.PersonalInformationBinding
import app.activityevents.loadImage
import app.activityevents.setThrottledClickListener as setDebouncedClickListener
import app.activityevents.showLimitedLines
import app.activityevents.trimmedTextOrNull
import app.validation.FieldError
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * Implements AccountEventListenerRegistry so events can be pushed in through setListener.
 * Implements HasAndroidInjector so dialogs and child fragments are injected from
 * childFragmentInjector.
 */
class PersonalInformationFragment :
    ToolbarFragment(),
    HasAndroidInjector,
    AccountEventListenerRegistry {

    /**
     * Runs at construction, before injection or any view exists, so only logging can happen here.
     */
    init {
        AppLogger.created()
    }

    /**
     * Receives every ProfileAction this screen sends: the initial load, the country and
     * minor-status updates, and the submitted form.
     */
    @Inject
    lateinit var piStateMachine: PersonalInformationViewModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var preferenceHelper: PreferencesProvider

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var picassoWrapper: ImageLoader

    /**
     * Returned from androidInjector so fragments shown by this one can be injected.
     */
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    /**
     * Read in initListeners for the tenant flag that decides whether the password and email can be
     * changed from this screen.
     */
    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    /**
     * Passed straight to NotificationScheduler when a booking alarm is scheduled.
     */
    @Inject
    lateinit var roomDatabase: AppDatabase

    /**
     * Checked only in the permission callback. The directly granted path and pre-Android-13 path
     * schedule without looking at this flag.
     */
    @Inject
    lateinit var featureFlagManager: FeatureFlagStore

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: PersonalInformationBinding? = null
    /**
     * Throws if read outside that window, so any code that touches views must run while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Last account from an AccountLoaded event. It is passed to the change-password and
     * delete-account screens and stays null until the first load.
     */
    private var account: Account? = null
    /**
     * Country list copied back from the country dialog after a selection, so the next dialog opens
     * with it. It is empty until then.
     */
    private var countries: List<Country> = emptyList()
    /**
     * Home location that was loaded or picked. Only its id is sent on submit.
     */
    private var homeLocation: Location? = null
    /**
     * Birth date as epoch millis at UTC midnight, from either the stored value parsed in
     * bindAccount or the date picker. Null means no birth date is sent on submit.
     */
    private var birthDateMillis: Long? = null
    private var selectedCountry: Country? = null
    /**
     * Latest address components, kept so field names can be mapped to row hints when reading
     * values or showing errors.
     */
    private var addressComponents: List<Component2>? = null

    /**
     * A string resource, used as the toolbar title through titleRes.
     */
    private val layoutId: Int = R.string.mariana_fragment_personal_information

    /**
     * Always true, and returned as is from showsBackButton.
     */
    private val hasBottomNav = true

    /**
     * Lazy because componentFactory is only injected after construction. The first access is in
     * initListeners, when the adapter is attached to the RecyclerView.
     */
    private val addressAdapter: ComponentAdapter by lazy { ComponentAdapter(componentFactory) }
    /**
     * Work to run once notification permission is granted. It is set in updateBookingNotification
     * and invoked by the launcher callback.
     */
    private var pendingPermissionAction: (() -> Unit)? = null

    /**
     * Registered as a field initializer because activity result callers must be registered before
     * the fragment is created; launching happens later. The callback does nothing when the
     * permission is refused or the booking-window flag is off.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted && featureFlagManager.getShouldShowBookingWindowNotification()) {
            AppLogger.verbose { "shouldShowBookingWindowNotification=${featureFlagManager.getShouldShowBookingWindowNotification()}" }
            pendingPermissionAction?.invoke()
        }
    }

    /**
     * Entry point for incoming events: assigning state triggers the observable handler below.
     */
    override fun setListener(currentState: AccountViewEvent) {
        state = currentState
    }


    /**
     * Every assignment fires this handler, even when the new value equals the old one. The handler
     * starts its own coroutine with launchWhenStarted, so view updates wait until the fragment is
     * at least started. Events assigned in quick succession each get a separate coroutine.
     */
    private var state: AccountViewEvent by Delegates.observable<AccountViewEvent>(AccountViewEvent.Init) { _, _, currentState ->
        AppLogger.verbose { "currentState=$currentState" }
        lifecycleScope.launchWhenStarted {
            when (currentState) {
                AccountViewEvent.Init -> {
                    AppLogger.verbose { "PersonalInformationState.Init" }
                }

                AccountViewEvent.Loading -> {
                    AppLogger.verbose { "PersonalInformationState.Loading" }
                    showLoadingBar()
                }

                is AccountViewEvent.AccountLoaded -> {
                    AppLogger.verbose { "PersonalInformationState.Success" }
                    // Caches the account first, then sends its country code and minor status to
                    // the view model. After that it fills the views and runs the notification step
                    // with the same account.
                    account = currentState.account
                    piStateMachine.dispatch(ProfileAction.RetrieveCountry(currentState.account.country))
                    piStateMachine.dispatch(ProfileAction.UpdateUserAsAMinor(currentState.account.isUserAMinor))
                    bindAccount(account = currentState.account)
                    updateBookingNotification(account)
                }
                is AccountViewEvent.AddressComponents -> {
                    AppLogger.verbose { "PersonalInformationState.ComponentsUpdated, components=${currentState.components}" }
                    // Stored before being submitted to the adapter, so later lookups by field name
                    // use the same list the rows were built from.
                    addressComponents = currentState.components
                    addressAdapter.submit(currentState.components)
                    // The arrival of address components is treated as the end of loading, hiding
                    // the bar that Loading showed.
                    hideProgress()
                }

                is AccountViewEvent.CountryLoaded -> {
                    AppLogger.verbose { "PersonalInformationState.CountrySuccess" }
                    // Replaces the selector text, including the locale region code set in
                    // initListeners, with the country's full name.
                    selectedCountry = currentState.country
                    showCountryName(currentState.country.countryFullName)
                }

                is AccountViewEvent.FieldErrors -> {
                    AppLogger.verbose { "PersonalInformationState.Invalid" }
                    hideProgress()
                    // Errors stay on their fields until the matching text watcher clears them on
                    // the next edit.
                    showFormErrors(currentState.errors)
                }

                is AccountViewEvent.ShowError -> {
                    AppLogger.verbose { "PersonalInformationState.Message" }
                    showSnackbar(message = currentState.message)
                }

                is AccountViewEvent.Refresh -> {
                    AppLogger.verbose { "PersonalInformationState.Refresh" }
                    // Re-dispatches the same initial action that onViewCreated sends, so the
                    // account is requested again.
                    piStateMachine.dispatch(ProfileAction.Empty)
                }

                is AccountViewEvent.LoadFinished -> {
                    AppLogger.verbose { "PersonalInformationState.Error" }
                    // Only hides the progress bar; no message is shown for this event.
                    hideProgress()
                }
            }
        }
    }

    private fun hideProgress() {
        AppLogger.trace()
        binding.loadingLayout.visibility = View.GONE
    }

    private fun showLoadingBar() {
        AppLogger.trace()
        binding.loadingLayout.visibility = View.VISIBLE
    }

    override fun showsBackButton(): Boolean = hasBottomNav

    /**
     * Supplies the toolbar title from the string resource held in layoutId.
     */
    override val titleRes: Int get() = layoutId

    override fun androidInjector(): AndroidInjector<Any> {
        return childFragmentInjector
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.trace()
        // attachToParent is false because the fragment manager adds the returned root view itself.
        _binding = PersonalInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is looked up by id in the inflated view rather than through the binding.
        view.findViewById<Toolbar>(R.id.toolbar_with_back).setNavigationOnClickListener {
            AppLogger.verbose { "CLICK: toolbar - navigator.navigateBack" }
            navigator.navigateBack()
        }

        // Listeners and the address adapter are set up before the first dispatch, so events
        // arriving for this view find them in place.
        initListeners()

        AppLogger.verbose { "piStateMachine.submit(PersonalInformationAction.Retrieve)" }
        // Initial load request. Replies arrive later through setListener.
        piStateMachine.dispatch(ProfileAction.Empty)

        binding.customerProfileContainer.setDebouncedClickListener {
            AppLogger.verbose { "CLICK: customerProfileContainer customer profile image" }
            val tag = "ProfileImageDialogFragment"
            // Skips showing a second dialog while one with this tag is attached, so a repeated tap
            // does not stack dialogs.
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                ProfileImageFragment().show(
                    childFragmentManager,
                    "ProfileImageDialogFragment"
                )
            }
        }

        // Opens the same config preferences file that bindAccount reads the SMS opt-in copy from.
        val preferences = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        val arePronounsEnabledKey = TenantConfigRepository.arePronounsEnabledKey
        // Typed preference read; only the branch of the requested type applies
        val prefType: KClass<*> = Boolean::class
        val arePronounsEnabled: Boolean? = when (prefType) {
            String::class -> preferences.getString(arePronounsEnabledKey, null) as Boolean?
            Int::class -> preferences.getInt(arePronounsEnabledKey, -1) as Boolean?
            Boolean::class -> preferences.getBoolean(arePronounsEnabledKey, false)
            Float::class -> preferences.getFloat(arePronounsEnabledKey, -1.0f) as Boolean?
            Long::class -> preferences.getLong(arePronounsEnabledKey, -1L) as Boolean?
            else -> {
                val exception = UnsupportedOperationException("ex_not_implemented")
                AppLogger.error(null, ExceptionLog(exception))
                throw exception
            }
        }
        AppLogger.trace(null, KeyValueLog(arePronounsEnabledKey, arePronounsEnabled))
        AppLogger.verbose { "arePronounsEnabled=$arePronounsEnabled" }
        // Only an explicit false hides the pronoun views. The value is never null here, so a
        // missing key also hides them.
        if (arePronounsEnabled == false) {
            binding.editTextPronounsPi.visibility = View.GONE
            binding.pronounsLayout.visibility = View.GONE
            binding.pronounsTextInputLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        AppLogger.trace()
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held; binding must not be read
        // after this.
        _binding = null
    }

    /**
     * Copies account fields into the views and into the fragment's own fields. It is called from
     * the AccountLoaded handler.
     */
    private fun bindAccount(account: Account) {
        AppLogger.trace()
        // When the account has no profile image, no load is started and the image view is left as
        // it was.
        account.profileImage?.let { avatarUrl ->
            binding.customerProfileImageView.loadImage(
                avatarUrl,
                picassoWrapper
            )
        }

        if (account.birthDate != null) {
            try {
                // Joda "YYYY" is year-of-era. The stored birth date is expected as four-digit
                // year, month and day separated by dashes. Parsing uses UTC, so the millis are
                // UTC midnight.
                val dateTimeFormat = DateTimeFormat.forPattern("YYYY-MM-dd").withZoneUTC()
                // Example: a stored year-month-day value yields the millis of that day's midnight
                // in UTC, the same kind of value the date picker returns.
                val dateTime = dateTimeFormat.parseDateTime(account.birthDate)
                birthDateMillis = dateTime.millis
            } catch (e: Exception) {
                // On failure birthDateMillis keeps its previous value, which is null on the first
                // load, so submit then sends no birth date.
                AppLogger.error { "unable to parse birth date=${account.formattedBirthDate}, ex=$e" }
            }
        }

        // The SMS text is shown only for opted-in accounts, and its copy comes from the config
        // preferences.
        if (account.isOptedInToSMS) {
            val prefs = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
            val smsOptInTextKey = TenantConfigRepository.smsMarketingOptInCopyKey
            // Typed preference read; only the branch of the requested type applies
            val prefType: KClass<*> = String::class
            // Only the getString branch runs here. A missing key gives null, which orEmpty turns
            // into an empty string inside the template.
            val smsOptInText: String? = when (prefType) {
                String::class -> prefs.getString(smsOptInTextKey, null)
                Int::class -> prefs.getInt(smsOptInTextKey, -1) as String?
                Boolean::class -> prefs.getBoolean(smsOptInTextKey, false) as String?
                Float::class -> prefs.getFloat(smsOptInTextKey, -1.0f) as String?
                Long::class -> prefs.getLong(smsOptInTextKey, -1L) as String?
                else -> {
                    val exception = UnsupportedOperationException("ex_not_implemented")
                    AppLogger.error(null, ExceptionLog(exception))
                    throw exception
                }
            }
            AppLogger.trace(null, KeyValueLog(smsOptInTextKey, smsOptInText))
            binding.smsOptInText.text = getString(R.string.enroll_in_sms_text, smsOptInText.orEmpty())
            binding.smsOptInText.visibility = View.VISIBLE
        } else {
            binding.smsOptInText.visibility = View.GONE
        }

        binding.editTextFirstName.setText(account.firstName)
        binding.editTextLastName.setText(account.lastName)
        binding.editTextEmail.setText(account.email)
        binding.editTextPhoneNumber.setText(account.phoneNumber)
        // The field shows the formatted date for display. birthDateMillis, set above, is the value
        // actually submitted.
        binding.editTextBirthDate.setText(account.formattedBirthDate)

        binding.editTextPronounsPi.setText(account.pronouns)

        // Kept in the field so submit can send the location id without reading the selector text.
        homeLocation = account.homeLocation
        binding.homeLocationSelector.setText(account.homeLocation?.name)

        binding.editTextEcName.setText(account.emergencyContactName)
        binding.editTextEcRelationship.setText(account.emergencyContactRelationship)
        binding.editTextEcPhoneNumber.setText(account.emergencyContactPhone)
        binding.editTextEcEmail.setText(account.emergencyContactEmail)
    }

    /**
     * Returns the row whose address layout hint equals the component id mapped from
     * addressComponentFieldNameId, or null. Only positions that currently have a view holder are
     * checked. findViewHolderForAdapterPosition gives null for rows that are not laid out, and
     * those are skipped. For an unknown field name the expected hint is an empty string.
     */
    fun findAddressFieldView(addressComponentFieldNameId: String, recyclerView: RecyclerView, components: List<Component2>?): View? {
        AppLogger.trace { "get RecyclerView item matching id associated with addressComponentFieldName=$addressComponentFieldNameId" }
        val expectedHint = findComponentId(components, addressComponentFieldNameId)
        // A missing adapter counts as zero items, so the method returns null.
        val adapterItemCount = recyclerView.adapter?.itemCount ?: 0
        for (position in 0 until adapterItemCount) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            val itemView = viewHolder?.itemView ?: continue
            val hint =
                itemView.findViewById<MarianaTextInputLayout>(R.id.addressLayout).hint
            AppLogger.verbose { "compare: hint=$hint, targetId=$expectedHint" }
            if (hint == expectedHint) {
                return itemView
            }
        }
        return null
    }

    /**
     * Scans components in order and returns the id of the first InternationalAddressComponent
     * whose fieldName equals the given name; other component types are skipped. Returns an empty
     * string for a null or empty list, or when nothing matches. Example: a component with
     * fieldName city and id X yields X, which findAddressFieldView then compares with each row's
     * hint.
     */
    fun findComponentId(components: List<Component2>?, addressComponentFieldNameId: CharSequence?): String {
        AppLogger.trace { "locate id (the hint) for fieldName matching $addressComponentFieldNameId" }
        var expectedHint = ""
        if (components.isNullOrEmpty()) {
            return expectedHint
        }
        for (component in components) {
            if (component is InternationalAddressComponent) {
                AppLogger.verbose { "compare: addressComponentFieldNameId=$addressComponentFieldNameId, internationalAddressComponent=$component" }
                if (addressComponentFieldNameId == component.fieldName) {
                    expectedHint = component.id
                    AppLogger.verbose { "found: fieldName for addressComponentFieldNameId=$addressComponentFieldNameId, return id=$expectedHint" }
                    break
                }
            }
        }
        return expectedHint
    }

    /**
     * Reads the text of the matched row's value field. It returns an empty string when no row is
     * found, so a missing field is submitted as empty rather than null.
     */
    fun getAddressFieldValue(addressComponentFieldNameId: String, recyclerView: RecyclerView, components: List<Component2>?): String {
        AppLogger.trace { "get RecyclerView value matching hint associated with addressComponentFieldName=$addressComponentFieldNameId" }
        var addressLineValue = ""
        val view = findAddressFieldView(addressComponentFieldNameId, recyclerView, components)
        if (view != null) {
            addressLineValue = view.findViewById<TextInputEditText>(R.id.addressValue).text.toString()
            AppLogger.verbose { "found: addressComponentFieldName=$addressComponentFieldNameId, addressLineValue=$addressLineValue" }
        }
        return addressLineValue
    }

    /**
     * Wires every click and text listener and attaches the address adapter. It is called once from
     * onViewCreated, before the first dispatch.
     */
    private fun initListeners() {
        AppLogger.trace()
        // With custom client auth the change-password controls are hidden and the email field
        // stops taking focus, so it cannot be edited. The email text watcher is only attached in
        // the other branch.
        if (sharedPrefsRepository.getTenantConfig().isCustomClientAuthEnabled) {
            binding.changePasswordButton.visibility = View.GONE
            binding.changePasswordTextInputLayout.visibility = View.GONE
            binding.editTextEmail.isFocusable = false
            binding.editTextEmail.isFocusableInTouchMode = false
        } else {
            binding.changePasswordButton.setOnClickListener {
                AppLogger.verbose { "CLICK: changePasswordButton change password button" }
                // The account is passed under this key and is still null if the button is tapped
                // before the first load.
                navigator.openScreen(ChangePasswordFragment().withArgs("ACCOUNT_KEY+ChangePasswordFragment" to account))
            }
            binding.editTextEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    AppLogger.verbose { "CHANGED: editTextEmail" }
                    // Editing the field turns its error state off, so a stale message does not
                    // stay shown; each field watcher below follows the same pattern.
                    if (binding.emailTextInputLayout.isErrorEnabled) {
                        binding.emailTextInputLayout.isErrorEnabled = false
                    }
                }
            })
        }

        binding.buttonSubmitPersonalInformation.setDebouncedClickListener {
            onSubmitClick()
        }

        binding.deleteAccountButton.setDebouncedClickListener {
            onDeleteAccountClick()
        }


        // Placeholder until a country is loaded or chosen: the default locale's region code, such
        // as US, which can also be empty.
        showCountryName(Locale.getDefault().country)

        binding.countrySelector.setDebouncedClickListener {
            AppLogger.verbose { "CLICK: countrySelector" }
            // Moving focus to the scroll view takes it off any text field before a dialog opens;
            // the other pickers below do the same.
            binding.scrollViewPersonalInfoLayout.requestFocus()
            // The dialog receives the cached list, which stays empty until a first selection
            // copies the dialog's own list back into countries.
            val countriesDialogFragment = CountryFragment(countries)
            countriesDialogFragment.setOnCountrySelected { country ->
                onCountrySelected(
                    countriesDialogFragment,
                    country as Country
                )
            }
            countriesDialogFragment.show(parentFragmentManager, "CountriesDialogFragment")
        }

        binding.editTextBirthDate.setDebouncedClickListener {
            AppLogger.verbose { "CLICK: editTextBirthDate" }
            binding.scrollViewPersonalInfoLayout.requestFocus()
            showBirthDatePicker()
        }

        binding.homeLocationSelector.setDebouncedClickListener {
            AppLogger.verbose { "CLICK: homeLocationSelector" }
            binding.scrollViewPersonalInfoLayout.requestFocus()
            showLocationPicker()
        }

        binding.editTextFirstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextFirstName" }
                if (binding.firstNameTextInputLayout.isErrorEnabled) {
                    binding.firstNameTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextLastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextLastName" }
                if (binding.lastNameTextInputLayout.isErrorEnabled) {
                    binding.lastNameTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextBirthDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextBirthDate" }
                if (binding.birthDateTextInputLayout.isErrorEnabled) {
                    binding.birthDateTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextPronounsPi.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextPronounsPi" }
                if (binding.pronounsTextInputLayout.isErrorEnabled) {
                    binding.pronounsTextInputLayout.isErrorEnabled = false
                }
            }
        })


        binding.editTextPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextPhoneNumber" }
                if (binding.phoneNumberTextInputLayout.isErrorEnabled) {
                    binding.phoneNumberTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextEcName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextEcName" }
                if (binding.ecNameTextInputLayout.isErrorEnabled) {
                    binding.ecNameTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextEcPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextEcPhoneNumber" }
                if (binding.ecPhoneNumberTextInputLayout.isErrorEnabled) {
                    binding.ecPhoneNumberTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextEcRelationship.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextEcRelationship" }
                if (binding.ecRelationshipTextInputLayout.isErrorEnabled) {
                    binding.ecRelationshipTextInputLayout.isErrorEnabled = false
                }
            }
        })

        binding.editTextEcEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                AppLogger.verbose { "CHANGED: editTextEcEmail" }
                if (binding.ecEmailTextInputLayout.isErrorEnabled) {
                    binding.ecEmailTextInputLayout.isErrorEnabled = false
                }
            }
        })
        // Attached at the end of setup, so components submitted by a later AddressComponents event
        // are displayed.
        binding.recyclerviewInternationalAddress.adapter = addressAdapter
    }

    /**
     * Opens the date picker on the current birth date, or on a date about 18 years before today
     * when none is known.
     */
    private fun showBirthDatePicker() {
        AppLogger.trace()
        // Example: yearsToMillis(18) is 31556952000 × 18 = 568025136000 ms, about 6574.4 days,
        // subtracted from today's UTC midnight.
        val selection = birthDateMillis ?: (MaterialDatePicker.todayInUtcMilliseconds() - yearsToMillis(18))

        // @formatter:off
        val builder =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.mariana_select_birth_date))
                .setSelection(selection)
                .setCalendarConstraints(buildCalendarConstraints())
                .setInputMode(MaterialDatePicker.INPUT_MODE_TEXT)
                .setTheme(R.style.ThemeOverlay_Mariana_MaterialCalendar_Fullscreen)
        // @formatter:on

        val picker = builder.build()

        // The positive-button listener is attached to this same picker instance and fires when the
        // user confirms a date.
        picker.show(parentFragmentManager, "ACME")

        picker.addOnPositiveButtonClickListener { selectedDate ->
            onBirthDateSelected(selectedDate)
        }
    }

    /**
     * The picker selection is UTC-midnight millis. Formatting in UTC keeps the same calendar day
     * in any device time zone. The text is for display, while birthDateMillis is what gets
     * submitted.
     */
    private fun onBirthDateSelected(selectedDate: Long) {
        AppLogger.verbose { "CLICK: selectedDate=$selectedDate" }
        birthDateMillis = selectedDate
        val date = DateTime(selectedDate, DateTimeZone.UTC).formatShortDate()
        binding.editTextBirthDate.setText(date)
    }


    /**
     * allOf requires both validators to pass. Only dates from minBirthDateMillis onward and not
     * after the current moment can be picked, so future birth dates are blocked.
     */
    private fun buildCalendarConstraints(): CalendarConstraints {
        AppLogger.trace()
        val constraintsBuilder = CalendarConstraints.Builder()
        val minDate = minBirthDateMillis()
        val forward =
          DateValidatorPointForward.from(minDate)

        // The upper bound uses the device clock, while the picker's days are UTC midnights.
        val maxDate = System.currentTimeMillis()

        val dateValidatorMax =
            DateValidatorPointBackward.before(maxDate)

        val dateValidators = mutableListOf<DateValidator>(forward, dateValidatorMax)

        val validators =
            CompositeDateValidator.allOf(dateValidators)

        constraintsBuilder.setValidator(validators)

        return constraintsBuilder.build()
    }

    /**
     * A fixed calendar date combined with the current time of day in the default zone, so the
     * exact instant depends on when and where it is called.
     */
    private fun minBirthDateMillis(): Long {
        AppLogger.trace()
        return LocalDate(1899, 12, 31).toDateTimeAtCurrentTime().millis
    }

    /**
     * Returns howManyYears average Gregorian years in millis. It ignores the real calendar, so the
     * result may land up to about a day away from the same date that many years back.
     */
    private fun yearsToMillis(howManyYears: Long): Long {
        AppLogger.trace()
        // Average Gregorian year (365.2425 days) in milliseconds
        val millis =
            31556952000L * howManyYears
        return millis
    }

    /**
     * Builds a PersonalInformationForm from the views and fragment fields and dispatches it as
     * UpdatePersonalInformation. No checks happen in this method.
     */
    private fun onSubmitClick() {
        AppLogger.verbose { "CLICK: buttonSubmitPersonalInformation Save" }

        // This local shadows the field and reduces it to a TruncatedLocation that holds only the
        // id.
        val homeLocation = if (homeLocation == null) {
            null
        } else {
            TruncatedLocation(homeLocation!!.id)
        }

        binding.scrollViewPersonalInfoLayout.requestFocus()

        // Stays null when no birth date was loaded or picked, so the form then carries no birth
        // date.
        var birthDayUsingBackendFormat: String? = null

        if (birthDateMillis != null) {
            // Example: picker millis for a UTC midnight give back that same day's ISO date,
            // because both sides use UTC.
            birthDayUsingBackendFormat =
                DateTime(birthDateMillis!!, DateTimeZone.UTC).formatIsoDate()
            AppLogger.verbose { "birthDayUsingBackendFormat=$birthDayUsingBackendFormat" }
        }

        // Names, email and emergency fields go through trimmedTextOrNull, while phone number and
        // pronouns below use the raw text as is.
        val firstName = binding.editTextFirstName.trimmedTextOrNull()
        val lastName = binding.editTextLastName.trimmedTextOrNull()
        val email = binding.editTextEmail.trimmedTextOrNull()
        val phoneNumber = binding.editTextPhoneNumber.text.toString()
        val birthDate = birthDayUsingBackendFormat
        val pronouns = binding.editTextPronounsPi.text.toString()
        // Null when no country has been loaded or chosen.
        val countryCode = selectedCountry?.countryInitials

        // Each address value is looked up by field name. A field with no matching laid-out row
        // yields an empty string.
        val addressLineOne = getAddressFieldValue("address_line_one", binding.recyclerviewInternationalAddress, addressComponents)
        val addressLineTwo = getAddressFieldValue("address_line_two", binding.recyclerviewInternationalAddress, addressComponents)
        val addressLineThree = getAddressFieldValue("address_line_three", binding.recyclerviewInternationalAddress, addressComponents)
        val city = getAddressFieldValue("city", binding.recyclerviewInternationalAddress, addressComponents)
        // This local named state shadows the observable state property for the rest of this
        // method, so an assignment to state here would not emit an event.
        val state = getAddressFieldValue("state_province", binding.recyclerviewInternationalAddress, addressComponents)
        val postalCode = getAddressFieldValue("postal_code", binding.recyclerviewInternationalAddress, addressComponents)
        val sortingCode = getAddressFieldValue("address_sorting_code", binding.recyclerviewInternationalAddress, addressComponents)

        val ecName = binding.editTextEcName.trimmedTextOrNull()
        val ecRelationship = binding.editTextEcRelationship.trimmedTextOrNull()
        val ecEmail = binding.editTextEcEmail.trimmedTextOrNull()
        val ecPhoneNumber = binding.editTextEcPhoneNumber.trimmedTextOrNull()

        val personalInfo = PersonalInformationForm(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumber = phoneNumber,
            birthDate = birthDate,
            pronouns = pronouns,
            homeLocation = homeLocation,
            country = countryCode,
            address1 = addressLineOne,
            address2 = addressLineTwo,
            address3 = addressLineThree,
            city = city,
            stateProvince = state,
            postalCode = postalCode,
            addressSortingCode = sortingCode,
            ecName = ecName,
            ecRelationship = ecRelationship,
            ecEmail = ecEmail,
            ecPhoneNumber = ecPhoneNumber
        )
        AppLogger.verbose { "piStateMachine.submit(PersonalInformationAction.UpdatePersonalInformation)" }
        piStateMachine.dispatch(
            ProfileAction.UpdatePersonalInformation(
                personalInformationForm = personalInfo
            )
        )
    }

    /**
     * Passes the cached account, which is null if the button is tapped before the first load.
     */
    private fun onDeleteAccountClick() {
        AppLogger.verbose { "CLICK: deleteAccountButton" }
        navigator.openScreen(DeleteAccountFragment().withArgs("ACCOUNT_KEY+DeleteAccountFragment" to account))
    }

    private fun onCountrySelected(countriesDialogFragment: CountryFragment, country: Country) {
        AppLogger.verbose { "CLICK: selectedCountry=$country" }
        // Copies the dialog's list back into the cache so the next dialog opens with it.
        countries = countriesDialogFragment.stateMachine.countriesList

        AppLogger.verbose { "theCountryList.size=${countries.size}" }

        selectedCountry = country
        showCountryName(selectedCountry!!.countryFullName)
        // Dispatches the chosen country's code with the same action the AccountLoaded handler
        // sends for the stored country.
        piStateMachine.dispatch(ProfileAction.RetrieveCountry(countryCode = country.countryInitials))
    }

    private fun showCountryName(countryName: String) {
        AppLogger.trace()
        binding.countrySelector.setText(countryName)
    }


    /**
     * The dialog's class name serves as its tag. The chosen location only updates this fragment
     * until submit.
     */
    private fun showLocationPicker() {
        AppLogger.trace()
        val componentListDialogFragment = ComponentListDialogFragment()
        componentListDialogFragment.setOnLocationSelected { location ->
            onLocationSelected(
                location
            )
        }
        componentListDialogFragment.show(
            parentFragmentManager,
            ComponentListDialogFragment::class.java.name
        )
    }

    /**
     * Nothing is dispatched; the new location is sent only when the form is submitted.
     */
    private fun onLocationSelected(location: Location) {
        homeLocation = location
        binding.homeLocationSelector.setText(location.name)
    }

    private fun showSnackbar(message: String) {
        AppLogger.trace { "message=$message" }
        // Anchored to the form's scroll view and shown for the long duration.
        val snackbar = Snackbar.make(
            binding.scrollViewPersonalInfoLayout,
            message,
            Snackbar.LENGTH_LONG
        )
        snackbar.showLimitedLines()
    }

    /**
     * Deferred form of the granted path, run by the permission callback with the account captured
     * when the request was made.
     */
    private fun scheduleAfterPermission(account: Account?) {
        AppLogger.verbose { "shouldShowBookingWindowNotification=${featureFlagManager.getShouldShowBookingWindowNotification()}" }
        val upcomingBookingNotificationDateTime = account?.upcomingBookingNotificationDateTime
        val homeLocation = account?.homeLocation?.name
        scheduleBookingNotification(upcomingBookingNotificationDateTime, homeLocation)
    }

    /**
     * On Android 13 and later, posting notifications needs the runtime POST_NOTIFICATIONS
     * permission. If it is granted, the alarm is scheduled now. If it is denied and no rationale
     * is due, the permission is requested and scheduling waits for the callback. If it is denied
     * while a rationale is due, nothing happens. Earlier Android versions schedule directly.
     */
    private fun updateBookingNotification(account: Account?) {
        AppLogger.trace()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionState = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            )
            when {
                permissionState == PackageManager.PERMISSION_DENIED -> {
                    AppLogger.trace { "Booking Window Notification Permission Denied" }
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after a permanent refusal. In the latter case the launcher reports a
                    // denial without showing a prompt.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        // Store the action as a lambda so it can be executed after permission is granted
                        pendingPermissionAction = { scheduleAfterPermission(account) }
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }

                permissionState == PackageManager.PERMISSION_GRANTED -> {
                    AppLogger.trace { "Booking Window Notification Permission Granted" }
                    val upcomingBookingNotificationDateTime =
                        account?.upcomingBookingNotificationDateTime
                    val homeLocation = account?.homeLocation?.name
                    scheduleBookingNotification(
                        upcomingBookingNotificationDateTime,
                        homeLocation
                    )
                }
            }
        } else {
            val upcomingBookingNotificationDateTime =
                account?.upcomingBookingNotificationDateTime
            val homeLocation = account?.homeLocation?.name
            scheduleBookingNotification(
                upcomingBookingNotificationDateTime,
                homeLocation
            )
        }
    }

    /**
     * Parses the time as an ISO ZonedDateTime and schedules an alarm only if it lies in the
     * future, with the home location name falling back to a default label. A null time makes parse
     * throw, and that lands in the general catch below.
     */
    private fun scheduleBookingNotification(
        bookingWindowNotificationTime: String?,
        homeLocation: String?
    ) {
        AppLogger.trace()

        try {
            val bookingWindowNotificationDateTime =
                ZonedDateTime.parse(bookingWindowNotificationTime)
            // Computed before the future check but used only when the alarm is scheduled.
            val bookingWindowNotificationMillis =
                bookingWindowNotificationDateTime.toInstant().toEpochMilli()
            // Check if the notification time is in the future
            if (bookingWindowNotificationDateTime.toInstant().isAfter(Instant.now())) {
                NotificationScheduler.scheduleCheckInAlarm(
                    requireContext(),
                    roomDatabase,
                    bookingWindowNotificationMillis,
                    homeLocation
                        ?: getString(R.string.personal_information_notification_label_default_location)
                )
            } else {
                AppLogger.error { "Notification time is in the past: $bookingWindowNotificationTime" }
            }
        } catch (e: DateTimeParseException) {
            // Malformed text is logged with the exception, and no alarm is set.
            AppLogger.verbose { "Failed to parse date time: ${e.message}" }
            AppLogger.exception(e) { "Invalid date format for notification: $bookingWindowNotificationTime" }
        } catch (e: Exception) {
            // Any other failure, including a null time or an error from the scheduler, is only
            // logged.
            AppLogger.verbose { "Failed to schedule notification: ${e.message}" }
            AppLogger.error { "Notification is not scheduled" }
        }
    }

    /**
     * Routes each error in the set to its field. Fixed fields get the message on their layout or
     * edit text, and address errors go through setAddressFieldError. Unhandled error types log a
     * warning. Errors shown earlier are not cleared here, only by the text watchers.
     */
    private fun showFormErrors(formErrors: Set<FieldError>) {
        formErrors.forEach { validationError ->
            AppLogger.trace()
            when (validationError) {
                is FieldError.EmergencyContactEmailError -> {
                    binding.ecEmailTextInputLayout.error = validationError.message
                }

                is FieldError.BirthDateError -> {
                    binding.birthDateTextInputLayout.error = validationError.message
                }

                is FieldError.PhoneNumberError -> {
                    binding.phoneNumberTextInputLayout.error = validationError.message
                }

                is FieldError.EmailError -> {
                    binding.emailTextInputLayout.error = validationError.message
                }

                is FieldError.LastNameError -> {
                    binding.editTextLastName.error = validationError.message
                }

                is FieldError.FirstNameError -> {
                    binding.editTextFirstName.error = validationError.message
                }

                is FieldError.PronounsError -> {
                    binding.pronounsTextInputLayout.error = validationError.message
                }

                is FieldError.HomeLocationError -> {
                    binding.homeLocationTextInputLayout.error = validationError.message
                }

                is FieldError.Address1Error -> {
                    // Address errors use the same field names that onSubmitClick reads the values
                    // with.
                    setAddressFieldError("address_line_one", validationError.message)
                }

                is FieldError.Address2Error -> {
                    setAddressFieldError("address_line_two", validationError.message)
                }

                is FieldError.Address3Error -> {
                    setAddressFieldError("address_line_three", validationError.message)
                }

                is FieldError.CityError -> {
                    setAddressFieldError("city", validationError.message)
                }

                is FieldError.StateProvinceError -> {
                    setAddressFieldError("state_province", validationError.message)
                }

                is FieldError.PostalCodeError -> {
                    setAddressFieldError("postal_code", validationError.message)
                }

                is FieldError.AddressSortingCodeError -> {
                    setAddressFieldError("address_sorting_code", validationError.message)
                }

                else -> {
                    AppLogger.warning { "unexpected validationError=$validationError" }
                }
            }
        }
    }

    /**
     * Does nothing when no laid-out row matches the field name, so that error is not shown.
     */
    private fun setAddressFieldError(addressComponentFieldName: String, errorMessage: String) {
        AppLogger.trace()
        val view = findAddressFieldView(addressComponentFieldName, binding.recyclerviewInternationalAddress, addressComponents)
        if (view != null) {
            val field = view.findViewById<TextInputEditText>(R.id.addressValue)
            field.error = errorMessage
        }
    }

}
