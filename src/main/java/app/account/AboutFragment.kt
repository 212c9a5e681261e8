/*
 * Shows an about screen with the app version, OS release, device model and tenant brand name, plus
 * a privacy policy link and a cookie settings entry. The layout is inflated into a nullable
 * binding that exists only from onCreateView to onDestroyView, and the UI helpers reach views
 * through it. onViewCreated starts collecting the view model's state channel while the view is
 * resumed, wires the back button, binds the static content and then sends AboutAction.Retrieve.
 * Each collected AboutState goes through render, which toggles the progress bar, writes the
 * privacy policy on success or builds a Snackbar for messages.
 */
package app.account

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activityevents.showLimitedLines
import app.logging.AppLogger as log
import app.tracking.TrackingSettingsDialog
import app.ui.binding.ScrollProgressBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.BuildConfig
import com.caldano.gritty.R
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.ui.navigation.Navigator
import app.analytics.FilterState
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.toolbar.ToolbarScreen
import ui.base.ToolbarFragment

/**
 * ## About Screen:
 *
 * User can view app config and privacy Policy
 */

class AboutFragment : ToolbarFragment(), ToolbarScreen {

    /**
     * Logs each time a fragment instance is constructed, including instances the system recreates.
     */
    init {
        log.logConstructor()
    }

    /**
     * Injected fields are lateinit, so reading one before injection throws
     * UninitializedPropertyAccessException; onViewCreated relies on stateMachine and navigator
     * being set.
     */
    @Inject
    lateinit var stateMachine: AboutViewModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var tenantConfigRepository: FilterState

    /**
     * Typed as TenantConfigRepository; bindContent reads getTenantConfig().brandName from it
     * synchronously while the view is set up.
     */
    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    override val titleRes: Int = R.string.about
    /**
     * Returning true makes onViewCreated attach the back listener to toolbar_with_back.
     */
    override fun showsBackButton(): Boolean = true

    /**
     * Holds the inflated layout only between onCreateView and onDestroyView and is null outside
     * that window.
     */
    private var _binding: ScrollProgressBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so every
     * helper below must run only while the view exists.
     */
    private val binding: ScrollProgressBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        log.logCall()
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ScrollProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log.logCall()
        super.onViewCreated(view, savedInstanceState)

        /** create state flow from state machine */
        val observer = stateMachine.aboutUiState.channel

        /**
         * collect the states only while the view lifecycle is at least RESUMED
         */
        val lifecycleOwner = viewLifecycleOwner
        // Launched in the view lifecycle scope, so the collector is cancelled when the view is
        // destroyed and cannot reach a cleared binding.
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops whenever the view drops below RESUMED, for example on pause, and a
            // fresh collect starts on each resume.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The cast throws ClassCastException if the channel emits anything other than an
                // AboutState.
                observer.collect { render(it as AboutState) }
            }
        }

        if (showsBackButton())
            // The toolbar is looked up on the root view, not through the binding, and its back
            // arrow calls navigator.popToRoot.
            view.findViewById<Toolbar>(R.id.toolbar_with_back).setNavigationOnClickListener {
                log.logt { "CLICK: toolbar - navigator.navigateBack" }
                navigator.popToRoot()
            }

        // Static fields are filled before the retrieve request, so they show even while the state
        // is still Loading.
        bindContent()

        log.logt { "stateMachine.submit(AboutAction.Retrieve)" }
        // Sent on every onViewCreated, so a view recreated from the back stack requests the data
        // again.
        stateMachine.onAction(AboutAction.Retrieve)

    } /* onViewCreated */


    /**
     * ## App's current State.
     */
    private fun render(currentState: AboutState) {
        log.logt { "currentState=$currentState" }

        // Init only logs, Error hides the spinner and shows nothing else, and Message leaves the
        // progress bar as it is.
        when (currentState) {

            AboutState.Init -> {
                log.logt { "AboutState.Init" }
            }

            AboutState.Loading -> {
                log.logt { "AboutState.Loading" }

                showLoading()
            }

            is AboutState.Success -> {
                log.logt { "AboutState.Success" }

                hideLoading()
                // The TenantConfig carried by Success supplies the privacy policy that becomes the
                // link text.
                showPrivacyPolicy(currentState.account)
            }

            is AboutState.Error -> {
                log.logt { "AboutState.Error" }

                hideLoading()
            }

            is AboutState.Message -> {
                log.logt { "AboutState.Message" }

                showMessage(currentState.message)
            }
        }
    }


    private fun bindContent() {


        log.logCall()
        with(binding) {

            // about_footer is formatted with two arguments in order: version name, then version
            // code.
            footerText.text = getString(R.string.about_footer, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
            // These two lines show values from android.os.Build, the OS release string and the
            // device model, not app data.
            subtitleText.text = Build.VERSION.RELEASE
            totalText.text = Build.MODEL
            detailText.text = sharedPrefsRepository.getTenantConfig().brandName

            /* A. cookie settings */
            priceText.setOnClickListener {

                log.logt { "CLICK: textAppCookieSettings - navigator.show(TrackingSettingsFragment())" }
                // Each tap calls show again, so repeated taps request the dialog again.
                navigator.show(TrackingSettingsDialog())
            }

            /* B. privacy policy link */
            statusText.setOnClickListener {

                log.logt { "CLICK: textAppPrivacyPolicyValue" }

                // open in browser
                val url = statusText.text.toString()
                // The URL is whatever statusText shows at tap time, so before a Success state
                // arrives it is the text the view held before showPrivacyPolicy ran.
                Intent(Intent.ACTION_VIEW).also {

                    it.data = Uri.parse(url)
                    startActivity(it)
                }
            }
        }
    }

    private fun showPrivacyPolicy(companyConfig: TenantConfig) {
        log.logCall()

        with(binding) {

            // The click listener set in bindContent later reads this text back as the URL to open.
            statusText.setText(companyConfig.privacyPolicy)
        }
    }

    private fun showLoading() {
        log.logCall()
        // VISIBLE here and GONE in hideLoading, so a hidden bar also takes no layout space.
        with(binding) { progressBar.visibility = View.VISIBLE }
    }

    private fun showMessage(message: String) {
        log.logCall { "message=$message" }

        // Builds a long-duration Snackbar anchored on contentRoot and passes it to
        // showLimitedLines.
        Snackbar.make(binding.contentRoot, message, Snackbar.LENGTH_LONG)
            .also { it.showLimitedLines() }
    }

    private fun hideLoading() {
        log.logCall()
        with(binding) { progressBar.visibility = View.GONE }
    }

    override fun onDestroyView() {
        log.logCall()
        super.onDestroyView()
        // Drops the view references because the fragment instance can outlive its view, for
        // example while it sits on the back stack.
        _binding = null
    }
}
