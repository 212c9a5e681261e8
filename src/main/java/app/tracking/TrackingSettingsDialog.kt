/*
 * Shows a non-cancelable bottom sheet for tracking consent and renders whatever state the injected
 * state machine pushes back through updateState. On view creation it requests the cookie settings.
 * It then collects two expand-state flows, and each emission resends both expand flags to the
 * state machine. An UpdateComponents state rebuilds the RecyclerView rows from the consent copy
 * and resizes the sheet. The sheet can only be sized after the dialog's show listener has stored
 * the BottomSheetDialog. Until then configureBottomSheet returns early, and the next
 * applyComponents or show event sizes it.
 */
package app.tracking

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import app.analytics.MixpanelTracker
import app.activityevents.CollapsedBottomSheetFragment
import app.activityevents.DeviceMetrics
import app.activityevents.PaymentSession
import app.activityevents.showLimitedLines
import app.activityevents.setThrottledClickListener
import databinding.TrackingSettingsBinding
import app.logging.AppLogger
import app.preferences.TrackingPreferences

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.TrackingConsentCopy
import com.caldano.gritty.ui.components.PerformanceTrackingSettingsHeaderComponent
import com.caldano.gritty.ui.components.StrictlyNecessarySettingsHeaderComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent

import ui.viewholders.ComponentFactory
import ui.viewholders.IconExpandState as PerformanceExpandState
import ui.viewholders.IconExpandState as StrictlyNecessaryExpandState

import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.DispatchingAndroidInjector

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import javax.inject.Inject

import kotlin.properties.Delegates

/**
 * Implements TrackingSettingsView so the state machine can drive rendering, and HasAndroidInjector
 * so child fragments are injected from childFragmentInjector.
 */
class TrackingSettingsDialog : CollapsedBottomSheetFragment(), HasAndroidInjector, TrackingSettingsView {

    @Inject
    internal lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var stateMachine: TrackingSettingsStateMachine

    @Inject
    lateinit var analyticsSettings: TrackingPreferences

    @Inject
    lateinit var screenMetrics: DeviceMetrics

    @Inject
    lateinit var componentFactory: ComponentFactory

    /**
     * Two flows of the same IconExpandState enum, imported under two aliases; one drives the
     * performance row and the other the strictly-necessary row.
     */
    @Inject
    lateinit var performanceExpandedState: PaymentSession<PerformanceExpandState>

    @Inject
    lateinit var strictlyNecessaryExpandedState: PaymentSession<StrictlyNecessaryExpandState>

    private var _binding: TrackingSettingsBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView, which clears _binding; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Set true by showLoading and false by showContent. configureBottomSheet reads it to pick both
     * the sheet height and the collapsed or expanded behavior state. Changing it does not resize
     * the sheet by itself; the size only follows at the next configureBottomSheet call.
     */
    private var isCollapsed = false

    // 90% of the device height
    private val maxSheetHeight: Int
        get() = (screenMetrics.deviceHeight * 90) / 100
    /**
     * These mirror the latest emissions of the two expand-state flows. Both are always sent
     * together in submitSettings, and configureBottomSheet reads them to choose the height.
     */
    private var isPerformanceExpanded = false
    private var isStrictlyNecessaryExpanded = false
    /**
     * Null until the dialog's show listener fires; configureBottomSheet does nothing while it is
     * null.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    
    /**
     * Lazy, so componentFactory is read only after injection, when onViewCreated first attaches
     * the adapter.
     */
    private val adapter: ComponentAdapter by lazy {
        ComponentAdapter(componentFactory)
    }

    /**
     * Entry point for the state machine. Assigning the property fires the observable delegate
     * below, so each call triggers one render pass.
     */
    override fun updateState(state: TrackingConsentState) { this.state = state }

    /**
     * Every assignment launches a coroutine on the fragment's lifecycleScope, even when the new
     * state equals the old one. All branches except Idle and DismissBottomSheet read binding, so
     * they rely on the view existing when the coroutine runs.
     */
    private var state: TrackingConsentState by Delegates.observable<TrackingConsentState>(TrackingConsentState.Idle) {
            _, _, newState ->

        AppLogger.debug { "currentState=$newState" }

        lifecycleScope.launch {
            when (newState) {
                is TrackingConsentState.Idle -> {
                    AppLogger.debug { "TrackingSettingsState.Init" }
                }
                is TrackingConsentState.Loading -> {
                    AppLogger.debug { "TrackingSettingsState.Loading" }

                    showLoading()
                }
                is TrackingConsentState.ErrorHandled -> {
                    AppLogger.debug { "TrackingSettingsState.Error" }

                    showContent()
                }
                is TrackingConsentState.Message -> {
                    AppLogger.debug { "TrackingSettingsState.Message" }

                    // Message shows the content before the snackbar, so a message arriving after
                    // Loading also removes the progress indicator.
                    val state = newState as TrackingConsentState.Message
                    showContent()
                    showMessage(state.message)
                }
                is TrackingConsentState.UpdateComponents -> {
                    AppLogger.debug { "TrackingSettingsState.UpdateComponents" }

                    val state = newState as TrackingConsentState.UpdateComponents
                    showContent()

                    // The expand flags come from the state object, not from the fields, so the
                    // rows reflect what the state machine accepted.
                    val components = buildComponents(state.trackingConsentCopy, state.isStrictlyNecessaryExpanded, state.isPerformanceTrackingExpanded)

                    applyComponents(components)
                }
                is TrackingConsentState.DismissBottomSheet -> {
                    AppLogger.debug { "TrackingSettingsState.DismissBottomSheet" }
                    // Logs the tracking choice carried by the state before dismissing. In this
                    // class, dismiss is called only from this branch, because the sheet is made
                    // non-cancelable.
                    MixpanelTracker.onConsentDialogDismissed(state = newState.isTrackingEnabled)
                    this@TrackingSettingsDialog.dismiss()
                }
            }
        }
    }

    /**
     * Hides the button and list and shows only the progress indicator.
     */
    private fun showLoading() {
        AppLogger.info()
        isCollapsed = true
        binding.progress.visibility = View.VISIBLE
        binding.sheetButton.visibility = View.GONE
        binding.sheetContent.visibility = View.GONE
    }

    private fun showContent() {
        AppLogger.info()
        isCollapsed = false
        binding.progress.visibility = View.GONE
        binding.sheetButton.visibility = View.VISIBLE
        binding.sheetContent.visibility = View.VISIBLE
    }

    private fun showMessage(message: String) {
        AppLogger.info { "message=$message" }
        // Anchored to snackbarContainer inside the sheet layout, so the snackbar appears within
        // the bottom sheet.
        Snackbar.make(binding.snackbarContainer, message, Snackbar.LENGTH_LONG).apply {
            this.showLimitedLines()
        }
    }

    private fun onSaveClicked(){
        AppLogger.debug { "CLICK: sheetButton Save Settings Button!" }
        stateMachine.submit(TrackingSettingsAction.SaveSettings)
    }

    /**
     * Attaches the adapter before requesting settings, so the component list from the first
     * UpdateComponents has a RecyclerView to render into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onViewCreated(view, savedInstanceState)

        binding.sheetContent.apply {
            layoutManager = LinearLayoutManager(this@TrackingSettingsDialog.requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@TrackingSettingsDialog.adapter
        }

        requestCookieSettings()

        // Collected on the view lifecycle scope, so collection stops at onDestroyView. Each
        // emission updates one flag and then resubmits both flags.
        performanceExpandedState.session()
            .onEach { state ->
                AppLogger.debug { "onEach: ${state.name}" }
                isPerformanceExpanded = when (state) {
                    PerformanceExpandState.EXPANDED -> true
                    PerformanceExpandState.COLLAPSED -> false
                }
                submitSettings()
            }.launchIn(scope = viewLifecycleOwner.lifecycleScope)

        strictlyNecessaryExpandedState.session()
            .onEach { state ->
                AppLogger.debug { "onEach: ${state.name}" }
                isStrictlyNecessaryExpanded = when (state) {
                    StrictlyNecessaryExpandState.EXPANDED -> true
                    StrictlyNecessaryExpandState.COLLAPSED -> false
                }
                submitSettings()
            }.launchIn(scope = viewLifecycleOwner.lifecycleScope)

        // Throttled so rapid taps do not submit SaveSettings repeatedly.
        binding.sheetButton.setThrottledClickListener {
            onSaveClicked()
        }
    }

    private fun requestCookieSettings(){
        AppLogger.info { "stateMachine.submit(TrackingSettingsAction.RetrieveCookieSettings)"}
        stateMachine.submit(TrackingSettingsAction.RetrieveCookieSettings)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLogger.info()
        // The cast assumes the base class builds a BottomSheetDialog. The show listener is the
        // point where the sheet container exists and can be sized.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(::onDialogShow)

        dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Not used.
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Not used.
            }
        })

        return dialog
    }

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    /**
     * Inflates without attaching to the container; the binding is released again in onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.info()
        _binding = TrackingSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onDialogShow(dialogInterface: DialogInterface) {
        onBottomSheetReady(dialog = dialogInterface as BottomSheetDialog)
    }

    private fun onBottomSheetReady(dialog: BottomSheetDialog) {
        AppLogger.info()
        bottomSheetDialog = dialog
        configureBottomSheet()
    }

    /**
     * Resizes the design_bottom_sheet container from maxSheetHeight, which is 90% of the device
     * height using integer math. For a height of 2000 the maximum is 1800. The collapsed height is
     * then 1800/6 = 300. With both sections expanded it is 1800; with only performance, 600*2-15 =
     * 1185; with only strictly necessary, 600*2+60 = 1260; with neither, 900+50 = 950.
     */
    private fun configureBottomSheet() {
        AppLogger.info()
        val sheetDialog = bottomSheetDialog
            ?: run {
                AppLogger.debug { "the bottomSheetDialog is null!" }
                return
            }

        sheetDialog.findViewById<FrameLayout?>(
            R.id.design_bottom_sheet
        )?.let { bottomSheet ->
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)

            // Mutates the existing layout params and then reassigns them, because reassigning is
            // what makes the view request a new layout.
            bottomSheet.layoutParams.apply {
                height = when (isCollapsed) {
                    true -> {
                        maxSheetHeight / 6
                    }
                    else -> {
                        when {
                            isStrictlyNecessaryExpanded && isPerformanceExpanded -> maxSheetHeight
                            isPerformanceExpanded -> ((maxSheetHeight / 3) * 2) - 15
                            isStrictlyNecessaryExpanded -> ((maxSheetHeight / 3) * 2) + 60
                            else -> (maxSheetHeight / 2) + 50
                        }
                    }
                }
            }.also {
                // And then we asign the parameters
                bottomSheet.layoutParams = it
            }

            // Dragging and hiding are disabled, and the fragment is made non-cancelable, so the
            // user cannot dismiss the sheet by gesture, outside touch or back.
            sheetBehavior.apply {
                // Note: This are some configurations that we want to apply.
                isHideable = false
                isFitToContents = true
                isDraggable = false
                skipCollapsed = false
                // Peek height equals the computed height, so the collapsed state shows the whole
                // sized sheet rather than a default peek.
                peekHeight = bottomSheet.layoutParams.height
                this@TrackingSettingsDialog.isCancelable = false

                setState(
                    when {
                        isCollapsed -> BottomSheetBehavior.STATE_COLLAPSED
                        else -> BottomSheetBehavior.STATE_EXPANDED
                    }
                )
            }
        }
    }

    override fun onDestroyView() {
        AppLogger.info()
        super.onDestroyView()
        // Cleared after super so binding throws rather than holding a dead view tree.
        _binding = null
    }

    /**
     * Sends both flags in a single action, so the state machine always sees the full expand state
     * rather than a single toggle.
     */
    private fun submitSettings() {
        AppLogger.info()
        stateMachine.submit(TrackingSettingsAction.SubmitSettings(isPerformanceExpanded, isStrictlyNecessaryExpanded))
    }

    /**
     * Resizes after submitting the list, because the height depends on which sections are
     * expanded.
     */
    private fun applyComponents(components: List<Component>) {
        AppLogger.info()
        adapter.submitList(components)
        configureBottomSheet()
    }

    /**
     * Builds the rows in a fixed order: title spacer, privacy header, privacy body, divider,
     * strictly-necessary header, performance header and footer spacer. The two body rows are
     * inserted only when their section is expanded, giving 7 to 9 rows. A null copy yields empty
     * body texts instead of failing.
     */
    private fun buildComponents(
        trackingConsentCopy: TrackingConsentCopy?,
        isStrictlyNecessaryExpanded: Boolean,
        isPerformanceTrackingExpanded: Boolean
    ): List<Component> {

        AppLogger.info {
            "trackingConsentCopy=$trackingConsentCopy, isStrictlyNecessaryExpanded=$isStrictlyNecessaryExpanded, isPerformanceTrackingExpanded=$isPerformanceTrackingExpanded"
        }

        val itemBody = mutableListOf<Component>()

        itemBody.add(
            SpacerComponent(
                "Title Spacer",
                8
            )
        )

        itemBody.add(
            TextComponent(
                id = "Privacy Header",
                content = requireContext().getString(R.string.privacy_settings_title),
                horizontalPaddingEnd = 16,
                textColorId = ColorRef.ResourceColor(android.R.color.white),
                textStyle = R.style.TextAppearance_App_Body_Regular
            )
        )

        itemBody.add(
            TextComponent(
                id = "Privacy Body",
                content = trackingConsentCopy?.settings ?: "",
                verticalPaddingBottom = 16,
                horizontalPaddingEnd = 16,
                textColorId = ColorRef.ResourceColor(android.R.color.white),
                textStyle = R.style.TextAppearance_App_Label_Small
            )
        )

        itemBody.add(
            DividerComponent(
                id = "Tracking Settings Divider",
                dividerColor = ColorRef.ResourceColor(R.color.gritty_color_border_primary)
            )
        )

        itemBody.add(
            StrictlyNecessarySettingsHeaderComponent(
                id = "Strictly Necessary Header",
                isIconExpanded = isStrictlyNecessaryExpanded,
                title = getString(R.string.strictly_necessary_title),
                state = resources.getString(R.string.always_active)
            )
        )

        if (isStrictlyNecessaryExpanded) {
            itemBody.add(
                TextComponent(
                    id = "Strictly Necessary Body",
                    content = trackingConsentCopy?.essential ?: "",
                    verticalPaddingBottom = 4,
                    horizontalPadding = 16,
                    horizontalPaddingEnd = 48,
                    textColorId = ColorRef.ResourceColor(android.R.color.white),
                    textStyle = R.style.TextAppearance_App_Label_Small
                )
            )
        }

        // The checkbox state is read from TrackingPreferences each time the rows are built, not
        // from the state object.
        itemBody.add(
            PerformanceTrackingSettingsHeaderComponent(
                id = "Performance Tracking Header",
                isIconExpanded = isPerformanceTrackingExpanded,
                title = getString(R.string.performance_tracking_title),
                isChecked = analyticsSettings.isAnalyticsEnabled
            )
        )

        if (isPerformanceTrackingExpanded) {
            itemBody.add(
                TextComponent(
                    id = "Performance Tracking Body",
                    content = trackingConsentCopy?.performance ?: "",
                    verticalPaddingBottom = 4,
                    horizontalPadding = 16,
                    horizontalPaddingEnd = 48,
                    textColorId = ColorRef.ResourceColor(android.R.color.white),
                    textStyle = R.style.TextAppearance_App_Label_Small
                )
            )
        }

        // An 80-unit spacer at the end keeps the last row clear of the save button.
        itemBody.add(
            SpacerComponent(
                "Footer Spacer",
                80
            )
        )

        return itemBody
    }
}
