/*
 * Shows a bottom sheet holding up to four active fifth-tab integration icons plus the main tab
 * bar, and navigates to the chosen screen. onCreateDialog builds the dialog and onCreateView binds
 * the layout. When the dialog shows, setupBottomSheet sizes and expands the sheet, then wires each
 * integration icon and each tab. Choosing an integration stores its index in FifthTabPersistence
 * and opens FifthTabActivity with that index and the trimmed name of the calling activity;
 * choosing a main tab first clears the cached integration index. Swiping the sheet hidden or
 * tapping the fifth tab icon dismisses it.
 */
package app.navigation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.activityevents.DeviceMetrics
import app.activityevents.IconResolver
import app.analytics.putArgs
import app.logging.AppLogger
import app.ui.binding.ImageGuidelinesBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.caldano.gritty.persistence.FifthTabPersistence
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import com.caldano.gritty.ui.navigation.FifthTabActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.navigation.ScheduleActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import com.caldano.gritty.R
import javax.inject.Inject

/**
 * FifthTabBottomSheet is a custom bottom sheet that shows the fifth tab
 * integrations together with the main tab navigation.
 */
class FifthTabBottomSheet() : BottomSheetDialogFragment(),
    HasAndroidInjector {

    /** The name travels in the arguments, so a sheet the fragment manager re-creates keeps it. */
    constructor(fromActivityName: String) : this() {
        putArgs(ARG_FROM_ACTIVITY_NAME to fromActivityName)
    }

    /**
     * Keeps what follows the first dot, so "ui.HomeActivity" gives "HomeActivity" and "a.b.C"
     * gives "b.C". A name with no dot is kept whole, since indexOf gives -1 and -1+1 is 0, and
     * missing arguments give an empty string.
     */
    private val activityName get() = arguments?.getString(ARG_FROM_ACTIVITY_NAME).orEmpty().let { it.substring(it.indexOf(".")+1) }

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var persistence: ThemePersistence

    @Inject
    lateinit var navigator: Navigator


    @Inject
    lateinit var viewModelFactory: DeviceMetrics

    @Inject
    lateinit var fifthTabPersistence: FifthTabPersistence

    /**
     * Read from persistence on first use, which comes after injection, and then kept for the
     * sheet's life. setupActiveTab indexes it by slot, so it needs at least as many entries as
     * activeTabIntegrationCount, up to four.
     */
    private val tabs by lazy {
        fifthTabPersistence.pendingItems
    }

    private lateinit var dialog: Dialog
    private var binding: ImageGuidelinesBinding? = null
    private var mBottomSheetDialog: BottomSheetDialog? = null

    init {
        // Runs before the secondary constructor stores the argument, so the name logged here is
        // empty.
        AppLogger.logInit { "activityName=$activityName" }
    }

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLogger.logEnter()
        super.onCreateDialog(savedInstanceState)
        // The dialog field must be set here, because the fragment creates the dialog before
        // calling onCreateView, which casts it to BottomSheetDialog and attaches listeners to it.
        dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.image_guidelines_view, null)
        dialog.setContentView(view)
        AppLogger.logInfo { "*** DIALOG CREATED ***" }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logEnter()
        binding = ImageGuidelinesBinding.inflate(inflater, container, false)
        // Sizing and click wiring happen in setupBottomSheet when the dialog is shown, not during
        // view creation.
        dialog.setOnShowListener { onDialogShow(it) }

        (dialog as BottomSheetDialog).behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A sheet dragged fully hidden is dismissed, so the fragment is removed rather
                // than left behind with an invisible dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
        })
        return binding!!.root
    }

    private fun onDialogShow(dialog: DialogInterface) = setupBottomSheet(dialog as BottomSheetDialog)

    private fun setupBottomSheet(dialog: BottomSheetDialog?) {
        AppLogger.logEnter()
        mBottomSheetDialog = dialog
        // design_bottom_sheet is the sheet container inside the Material dialog; if it is not
        // found, nothing below runs, including the click wiring.
        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            // Sheet height and peek height both take the bottom container's current height, so the
            // expanded and collapsed sheet show the same content.
            layoutParams.height = binding!!.bottomContainer.height
            bottomSheet.layoutParams = layoutParams
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.isHideable = true
            bottomSheetBehavior.peekHeight = binding!!.bottomContainer.height

            this.isCancelable = true
            AppLogger.logInfo { "bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED" }
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            //SETUP EACH ICON INTEGRATION IF APPLICABLE
            val activeTabIntegrations = fifthTabPersistence.activeTabIntegrationCount
            // A count of 0 or less gives an empty range and no icons. For a count of 2 the loop
            // fills activeTabOne with item 0 and activeTabTwo with item 1, and any count above 4
            // logs one warning per extra index.
            for (activeTabIndex in (1..activeTabIntegrations)) {
                when (activeTabIndex) {
                    1 -> { //SETUP FIRST INTEGRATION..
                        AppLogger.logInfo { "SETUP FIRST INTEGRATION.." }
                        setupActiveTab(binding!!.activeTabOne, 0)
                    }
                    2 -> { //SETUP SECOND INTEGRATION..
                        AppLogger.logInfo { "SETUP SECOND INTEGRATION.." }
                        setupActiveTab(binding!!.activeTabTwo, 1)
                    }
                    3 -> { //SETUP THIRD INTEGRATION..
                        AppLogger.logInfo { "SETUP THIRD INTEGRATION.." }
                        setupActiveTab(binding!!.activeTabThree, 2)
                    }
                    4 -> { //SETUP FOURTH INTEGRATION..
                        AppLogger.logInfo { "SETUP FOURTH INTEGRATION.." }
                        setupActiveTab(binding!!.activeTabFour, 3)
                    }
                    else -> {
                        AppLogger.logWarning { "unexpected activeTabIndex=$activeTabIndex" }
                    }
                }
            }
            setupTabClicks()
        }
    }

    /** SETUP ACTIVE TAB INTEGRATION **/
    private fun setupActiveTab(imageView: ImageView, activeTabIndex: Int) {
        AppLogger.logEnter { "setupActiveTabForIndex=$activeTabIndex, icon=${tabs[activeTabIndex].icon}"}
        // IconResolver receives the active count and the slot index as well as the item's icon.
        imageView.setImageResource(IconResolver.iconResourceFor(tabs[activeTabIndex].icon, fifthTabPersistence.activeTabIntegrationCount, activeTabIndex))
        imageView.visibility = View.VISIBLE
        imageView.setOnClickListener { view -> onActiveTabClick(activeTabIndex, view) }
    }

    private fun onActiveTabClick(activeTabIndex: Int, view: View) {
        AppLogger.logInfo { "CLICK: activeTabIndex=$activeTabIndex" }
        // The count is read again at click time, so a slot at or beyond the current count only
        // logs a warning.
        if (fifthTabPersistence.activeTabIntegrationCount >= activeTabIndex + 1) {
            AppLogger.logEnter { "USING FIFTH TAB FOR: ${fifthTabPersistence.activeIntegration}, FifthTabPersistence.cachedActiveTabIntegrationIndex=${FifthTabPersistence.cachedActiveTabIntegrationIndex}" }
            // The chosen index is stored in persistence and also passed in the bundle, together
            // with activityName, under the keys below.
            fifthTabPersistence.activeTabIntegrationIndex = activeTabIndex
            var bundle = Bundle()
            bundle.putInt("ACTIVE_TAB_INTEGRATION_INDEX_KEY", activeTabIndex)
            bundle.putString("ACTIVE_TAB_FROM_ACTIITY", activityName)
            navigator.navigateTo(
                FifthTabActivity::class.java,
                bundle = bundle,
                clearTask = true
            )
        } else {
            AppLogger.logWarning { "EXPECTED ONE FIFTH TAB INTEGRATION! found=${fifthTabPersistence.activeTabIntegrationCount}" }
        }
    }

    /** SETUP TAB NAVIGATION INTEGRATION BEHAVIOR **/
    private fun setupTabClicks() {
        AppLogger.logEnter()
        val bottomView = binding!!.includedPanel
        bottomView.homeIconLayout.setOnClickListener { view -> onHomeClick(view) }
        bottomView.scheduleIconLayout.setOnClickListener { view -> onScheduleClick(view) }
        bottomView.buyIconLayout.setOnClickListener { view -> onBuyClick(view) }
        bottomView.accountIconLayout.setOnClickListener { view -> onAccountClick(view) }
        bottomView.fifthTabIconLayout.setOnClickListener { view -> onFifthTabClick(view) }
    }

    private fun onHomeClick(view: View) {
        AppLogger.logInfo { "CLICK: homeIconLayout" }
        // Each main tab handler clears the static cached integration index before navigating with
        // clearTask.
        FifthTabPersistence.cachedActiveTabIntegrationIndex = null
        navigator.navigateTo(
            HomeActivity::class.java,
            clearTask = true
        )
    }

    private fun onScheduleClick(view: View) {
        AppLogger.logInfo { "CLICK: scheduleIconLayout" }
        FifthTabPersistence.cachedActiveTabIntegrationIndex = null
        navigator.navigateTo(
            ScheduleActivity::class.java,
            clearTask = true
        )
    }

    private fun onBuyClick(view: View) {
        AppLogger.logInfo { "CLICK: buyIconLayout" }
        FifthTabPersistence.cachedActiveTabIntegrationIndex = null
        navigator.navigateTo(
            BuyActivity::class.java,
            clearTask = true
        )
    }

    private fun onAccountClick(view: View) {
        AppLogger.logInfo { "CLICK: accountIconLayout" }
        FifthTabPersistence.cachedActiveTabIntegrationIndex = null
        navigator.navigateTo(
            AccountActivity::class.java,
            clearTask = true
        )
    }

    private fun onFifthTabClick(view: View) {
        AppLogger.logInfo { "CLICK: fifthTabIconLayout" }
        // Tapping the fifth tab icon only closes the sheet; no navigation happens.
        dismiss()
    }

    override fun onDestroy() {
        AppLogger.logEnter()
        // dismissAllowingStateLoss does not throw if the state has already been saved, which can
        // be the case by the time onDestroy runs.
        dismissAllowingStateLoss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        AppLogger.logEnter()
        super.onDestroyView()
        // Cleared so the view is not held past its lifetime; the binding!! calls in the listeners
        // would throw if they ran after this.
        binding = null
    }

    companion object {
        /**
         * Argument key for the calling activity's name, written by the secondary constructor and
         * read by activityName.
         */
        private const val ARG_FROM_ACTIVITY_NAME = "ArgFromActivityName"
    }
}
