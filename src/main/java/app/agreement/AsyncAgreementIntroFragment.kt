/*
 * Shows one agreement from a shared list as HTML and opens a signing sheet for it. newInstance
 * puts the list into the arguments, and onCreateView copies it into the injected sharedMemory,
 * unless NavigationHost.isReloading is set, in which case the existing list and index are kept.
 * onViewCreated builds the toolbar title from sharedMemory's index and size, then loads
 * currentAgreement's compiled text into the WebView. The sign fragment advances the same
 * sharedMemory and pushes a new instance of this fragment, so both fragments share the agreement
 * list and index through that object. Toolbar navigation resets the shared state and goes back.
 */
package app.agreement

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import app.activityevents.ViewUtils
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector as BackButtonHandler
import dagger.android.DispatchingAndroidInjector
import app.logging.AppLogger
import app.schedule.FilterDialogFragment2
import app.ui.binding.WebViewBinding as FragmentAgreementBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.AsyncAgreement
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import ui.base.BaseToolbarFragment

class AsyncAgreementIntroFragment : BaseToolbarFragment(), BackButtonHandler {

	companion object {
		fun newInstance(asyncAgreementList: ArrayList<AsyncAgreement>): AsyncAgreementIntroFragment {
			AppLogger.debug()

			return AsyncAgreementIntroFragment().apply {
				arguments = Bundle().apply {
					putParcelableArrayList("ArgsAsyncAgreementList", asyncAgreementList)  // See onCreateView
				}
			}
		}
	}

	init {
		AppLogger.info()
	}

	@Inject
	lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>
	/**
	 * Returns the injected dispatcher so that child fragments can be injected from this fragment.
	 */
	override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

	@Inject
	lateinit var navigator: Navigator

	// Get current agreement via sharedMemory.currentAgreement
	@Inject
	lateinit var sharedMemory: NavigationHost

	@Inject
	lateinit var eventAnalytics: EventAnalytics

	private val isBackEnabled = true
	override fun showsBackButton() = isBackEnabled

	// To access views
	private var binding: FragmentAgreementBinding? = null
	/**
	 * Only valid between onCreateView and onDestroyView; outside that window binding is null and
	 * the !! throws.
	 */
	private val ui get() = binding!!

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		AppLogger.debug()

		// Unless reloading a previous state, load the agreement list from the arguments
		if (!NavigationHost.isReloading) {
			AppLogger.verbose { "Do not load previous sharedMemory state, reassign value for sharedMemory.asyncAgreementList" }
			val asyncAgreementList: List<AsyncAgreement> =
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
					// Before API 33 only the untyped getParcelableArrayList is available. In both
					// branches a missing or wrongly typed value becomes null and falls back to an
					// empty list.
					requireArguments().getParcelableArrayList<AsyncAgreement>("ArgsAsyncAgreementList")
				} else {
					// The typed overload exists only from API 33, which is why the SDK check picks
					// between the two calls.
					requireArguments().getParcelableArrayList("ArgsAsyncAgreementList", AsyncAgreement::class.java)
				}
					?: run {
						AppLogger.verbose { "asyncAgreementList is null" }
						emptyList()
					}

			// This must run before onViewCreated, which reads currentAgreement and index from
			// sharedMemory; an empty list leaves the title without a progress suffix.
			sharedMemory.loadAgreements(asyncAgreementList)
		} else {
			// The list and index already in sharedMemory are kept, for example after the sign
			// fragment has moved index to the next agreement.
			AppLogger.verbose { "Loading previous sharedMemory state. Checking for index=${sharedMemory.index}" }
		}

		binding = FragmentAgreementBinding.inflate(inflater, container, false)
		return ui.root
	}

	override fun onDestroyView() {
		AppLogger.debug()
		super.onDestroyView()
		// Releases the binding so the destroyed view hierarchy is not held; ui must not be touched
		// after this.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		AppLogger.debug { "Loading for asyncAgreement=${sharedMemory.currentAgreement}" }
		super.onViewCreated(view, savedInstanceState)

		setupToolbar()

		// Setup button to link next fragment
		ui.iconButton.alpha = .5f
		// The button starts dimmed, and onPageFinished in setupWebView makes it opaque and
		// enabled; a click opens the signing sheet as a bottom sheet.
		ViewUtils.setThrottledClickListener(ui.iconButton) {
			AppLogger.verbose { "CLICK: buttonSignAgreement Sign Agreement Button" }
			navigator.showBottomSheet(AsyncAgreementSignFragment())
		}

		setupWebView()
	}

	private fun setupToolbar() {
		AppLogger.debug()
		val activity = requireActivity() as AppCompatActivity
		activity.setSupportActionBar(ui.header.toolbar)

		// Title: Agreement, with progress (i of n) when there are agreements
		val progressOf = requireContext().resources.getString(R.string.agreement_progress_of)
		val progressText =
			if (sharedMemory.agreements.size > 0) {
				// The index is zero-based, so index 0 with 3 agreements gives the suffix " (1
				// <progressOf> 3)".
				val index = sharedMemory.index + 1
				val total = sharedMemory.agreements.size
				" ($index $progressOf $total)"
			} else ""
		val title = resources.getString(R.string.hdr_agreement) + progressText
		ui.header.titleView.text = title
		ui.header.primaryIcon.setImageResource(R.drawable.toolbar_ic_info)
		TextViewCompat.setTextAppearance(ui.header.titleView, R.style.ToolBarTitle)
		ui.header.primaryIcon.visibility = View.VISIBLE
		ui.header.primaryIcon.setOnClickListener {
			AppLogger.verbose { "CLICK: primaryToolbarIcon" }
			onHelpTapped()
		}

		// Toolbar navigation resets the shared state and exits
		ui.header.toolbar.setNavigationOnClickListener {
			AppLogger.verbose { "CLICK: toolbar - navigator.navigateBack" }
			resetAndExit()
		}
	}

	private fun showMessage(message: String) {
		AppLogger.debug { "message=$message" }
		val snackbar = Snackbar.make(ui.contentRoot, message, Snackbar.LENGTH_LONG)
		// The snackbar is built here with a long duration on contentRoot; showing it is left to
		// ViewUtils.showLimitedLines.
		ViewUtils.showLimitedLines(snackbar)
	}

	private fun setupWebView() {
		AppLogger.debug()
		ui.webView.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView, url: String?) {
				AppLogger.debug()
				// This is the only place where the sign button is made fully opaque and explicitly
				// enabled.
				ui.iconButton.alpha = 1.0f
				ui.iconButton.isEnabled = true
			}
		}

		val agreement = sharedMemory.currentAgreement.compiledAgreementText
		// Compiled text that is null shows a parsing error instead of loading anything.
		if (agreement == null) {
			val message = resources.getString(R.string.error_parsing)
			showMessage(message)
		} else {
			// With a null base URL and a null history URL, the string is loaded as HTML decoded as
			// UTF-8.
			ui.webView.loadDataWithBaseURL(null, agreement, "text/html", "utf-8", null)
		}
	}

	private fun resetAndExit() {
		AppLogger.debug()
		sharedMemory.reset()
		// sharedMemory is reset before leaving, so the list and index do not carry over to the
		// next use.
		requireActivity().onBackPressedDispatcher.onBackPressed()
	}

	// =============================================================================================
	// region MENU AND CLICK HANDLERS

	fun onHelpTapped() {
		AppLogger.debug()

		// The analytics event is recorded before the info dialog is shown.
		eventAnalytics.track(AnalyticsEvent2.AGREEMENT_HELP_TAPPED)

		// Info
		val infoDialog = FilterDialogFragment2(R.layout.partial_signature_info)
		// The dialog is shown on the parent fragment manager with no tag.
		infoDialog.show(parentFragmentManager, null)
	}

	// end Region
}
