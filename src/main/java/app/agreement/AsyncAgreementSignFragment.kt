/*
 * Bottom sheet where the user draws a signature for sharedMemory.currentAgreement and submits it.
 * On submit, the drawing is saved through SignatureFiles, wrapped in a body and passed to
 * stateMachine as a SignAgreement request. Results come back by assignment to state, whose
 * observer handles each value in lifecycleScope. On Success the saved signature is deleted, and
 * either the next agreement's intro is pushed or, after the last one, the shared state is reset
 * and back is pressed.
 */
package app.agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activityevents.ExpandedBottomSheetFragment
import app.activityevents.ViewUtils
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector as BackButtonHandler
import dagger.android.DispatchingAndroidInjector
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import app.signature.AsyncAgreementRequest
import app.signature.AsyncAgreementState
import app.signature.AsyncAgreementView
import app.signature.SignatureFiles
import app.ui.binding.AsyncAgreementSignBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.AsyncAgreementSignatureBody
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import kotlin.properties.Delegates

class AsyncAgreementSignFragment : ExpandedBottomSheetFragment(), BackButtonHandler, AsyncAgreementView {

	init {
		AppLogger.info()
	}

	@Inject
	lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>
	override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

	@Inject
	lateinit var navigator: Navigator

	// Submits the agreement signature requests
	@Inject
	lateinit var stateMachine: NavigationItem

	// Reacts to state changes: loading, success and messages
	override var state: AsyncAgreementState by Delegates.observable(AsyncAgreementState.Initial) { _, _, value ->
		AppLogger.verbose { "currentState=$value" }
		// Each assignment launches its own coroutine, which waits until the fragment is at least
		// STARTED before touching views.
		lifecycleScope.launchWhenStarted {
			when (value) {
				AsyncAgreementState.Loading -> {
					AppLogger.verbose { "AsyncAgreementState.Loading" }
					showLoading()
				}

				AsyncAgreementState.Success -> {
					AppLogger.verbose { "AsyncAgreementState.Success" }
					hideLoading()
					// The saved signature file is deleted only on success; after a Message it is
					// left in place.
					SignatureFiles.deleteSignature(requireContext())
					loadNextAgreement()
				}

				is AsyncAgreementState.Message -> {
					AppLogger.verbose { "AsyncAgreementState.Message" }
					hideLoading()
					showError(value.message)
				}
				else -> AppLogger.verbose { "State not consumed -> $value" }
			}
		}
	}

	// Injected and updated shared memory object
	@Inject
	lateinit var sharedMemory: NavigationHost

	private var binding: AsyncAgreementSignBinding? = null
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
		binding = AsyncAgreementSignBinding.inflate(inflater, container, false)
		return ui.root
	}

	override fun onDestroyView() {
		AppLogger.debug()
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		AppLogger.debug()
		super.onViewCreated(view, savedInstanceState)

		ui.closeButton.setOnClickListener {
			AppLogger.verbose { "CLICK: agreementXButton on the X" }
			dismiss()
		}

		ui.clearButton.setOnClickListener {
			AppLogger.verbose { "CLICK: agreementClear clear signature" }
			// Clearing the drawing also dims and disables submit, until signatureCreatedCallback
			// fires again.
			ui.signatureView.clear()
			ui.submitButton.apply {
				alpha = .5f
				isEnabled = false
			}
		}

		// The signature view invokes this once a signature exists, which is the only place submit
		// becomes opaque and enabled.
		ui.signatureView.signatureCreatedCallback = {
			AppLogger.verbose { "signature created!" }
			ui.submitButton.apply {
				alpha = 1f
				isEnabled = true
			}
		}

		ui.submitButton.apply {
			// The explicit label is needed because inside apply a bare resources would resolve to
			// the button's own resources.
			text = this@AsyncAgreementSignFragment.resources.getString(R.string.btn_continue)
			alpha = .5f
			visibility = View.VISIBLE
			ViewUtils.setThrottledClickListener(this) {
				AppLogger.verbose { "CLICK: buttonAgreementSignAndFinish, currentAsyncAgreement=${sharedMemory.currentAgreement}" }
				val sig = ui.signatureView.getSignature()
				val signatureData = SignatureFiles.saveSignature(sig, requireContext())
				val body = AsyncAgreementSignatureBody(signatureData)
				// The request uses the id of the agreement current at click time; the outcome
				// arrives through state.
				stateMachine.submit(AsyncAgreementRequest.SignAgreement(sharedMemory.currentAgreement.id, body))
			}
		}

		ui.hintText.visibility = View.GONE
	}

	private fun showLoading() {
		AppLogger.debug()
		ui.loadingView.visibility = View.VISIBLE
		// bringToFront draws the loading overlay above its siblings, so it covers the signature
		// area.
		ui.loadingView.bringToFront()
	}

	private fun showError(message: String) {
		AppLogger.debug { "message=$message" }
		val snackbar = Snackbar.make(ui.contentRoot, message, Snackbar.LENGTH_LONG)
		ViewUtils.showLimitedLines(snackbar)
	}

	private fun hideLoading() {
		AppLogger.debug()
		ui.loadingView.visibility = View.GONE
	}

	private fun loadNextAgreement() {
		AppLogger.debug()
		// Set the sharedMemory index to next agreement index
		if ((sharedMemory.index + 1) < sharedMemory.agreements.size) {
			sharedMemory.index += 1

			// Mark that the next intro fragment reloads the shared state
			NavigationHost.isReloading = true

			AppLogger.verbose { "load next agreement with index=${sharedMemory.index}" }
			// The pushed fragment has no arguments, so isReloading must already be true, or its
			// onCreateView would call requireArguments and throw.
			navigator.push(AsyncAgreementIntroFragment())
			// The sheet closes after the next intro has been pushed.
			dismiss()
		} else {
			AppLogger.verbose { "There are no more agreements to load. Reset the sharedMemory and execute requireActivity().onBackPressed()" }
			// Same exit as the intro toolbar: reset the shared list and index, then dispatch back.
			sharedMemory.reset()
			requireActivity().onBackPressedDispatcher.onBackPressed()
		}
	}
}
