/*
 * Shows a consent dialog that asks the user to opt in to analytics tracking and draws whatever
 * state TrackingInformationStateMachine sends. The initial load and button taps go to the machine
 * through dispatch. The machine answers on its message channel, and renderState turns each state
 * into view changes, outgoing events and dismissal. The view binding exists only between
 * onCreateView and onDestroyView, and states are collected only while the view is resumed.
 */
package app.tracking

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activityevents.ActivityMessage
import app.activityevents.ReceiptPage
import app.activityevents.ResultCallback
import app.analytics.ErrorMapper
import app.analytics.MixpanelTracker
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.TrackingInformationBinding
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.TrackingConsentCopy
import javax.inject.Inject
import kotlinx.coroutines.launch

class TrackingInformationDialog : DialogFragment(), ToolbarScreen {

  /**
   * Set in onCreateView and nulled in onDestroyView, so reading binding outside that window throws
   * a NullPointerException.
   */
  private var _binding: TrackingInformationBinding? = null
  private val binding get() = _binding!!

  @Inject lateinit var stateMachine: TrackingInformationStateMachine

  /**
   * Receives the ActivityMessage text built after an opt-in succeeds or fails.
   */
  @Inject @ActivityEvents lateinit var activityEventSender: ResultCallback<Any>

  /**
   * Receives ReceiptPage.SHOW_NEXT when the dialog closes after a load error or an opt-in error.
   */
  @Inject @QueueEvents lateinit var queueEventSender: ResultCallback<Any>

  @Inject lateinit var marianaSettings: SettingsHolder

  @Inject lateinit var accountRepository: TenantConfigRepository

  @Inject lateinit var mixpanelAPIWrapper: MixpanelTracker

  init {
    AppLogger.logCreated()
  }

  override fun onStart() {
    AppLogger.logCall()
    super.onStart()
    // Stretches the dialog window to full width and lets its height follow the content; nothing
    // happens when no dialog is attached.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    AppLogger.logCall()
    super.onViewCreated(view, savedInstanceState)
    val flow = stateMachine.flow.channel
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection restarts each time the view reaches RESUMED and is cancelled when it falls
      // below. Each item is cast to TrackingInformationState, the type the machine sends.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collect { renderState(it as TrackingInformationState) }
      }
    }

    // Dispatched after the collector is launched, so the replies (Loading, then Success or Error)
    // are drawn by renderState.
    stateMachine.dispatch(TrackingAction.INIT)

    binding.optInButton.setOnClickListener { onOptInClicked(it) }
    binding.manageSettingsButton.setOnClickListener { onManageSettingsClicked(it) }
  }

  private fun onOptInClicked(anchor: View) {
    AppLogger.logLazy { optInClickLogLabel() }
    stateMachine.dispatch(TrackingAction.OPT_IN)
  }

  private fun onManageSettingsClicked(anchor: View) {
    AppLogger.logLazy { manageSettingsLogLabel() }
    // The machine stamps the shown date and opens the settings dialog before this one dismisses
    // itself.
    stateMachine.dispatch(TrackingAction.MANAGE_SETTINGS)
    dismiss()
  }

  private fun renderState(currentState: TrackingInformationState) {
    AppLogger.logLazy { stateLogLabel(currentState) }
    return when (currentState) {
      is TrackingInformationState.Loading -> {
        AppLogger.logLazy { loadingLogLabel() }
        showLoading()
      }
      is TrackingInformationState.Success -> {
        AppLogger.logLazy()
        hideLoading()
        showConsentCopy(currentState.trackingConsentCopy)
      }
      is TrackingInformationState.Error -> {
        AppLogger.logLazy { errorLogLabel() }
        hideLoading()
        // A failed load closes the dialog without a message and lets the queue move to its next
        // receipt page.
        queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
        dismiss()
      }
      is TrackingInformationState.OptInSuccess -> {
        AppLogger.logLazy { optInSuccessLogLabel() }
        hideLoading()
        // The stored user id is handed to the tracker's optIn before the confirmation text is
        // sent.
        val mixpanelPosition = marianaSettings.userSettings.userId
        mixpanelAPIWrapper.optIn(mixpanelPosition)
        val message = getString(R.string.all_analyticsOptedIn_message)
        activityEventSender.onResult(ActivityMessage(message))
        dismiss()
      }
      is TrackingInformationState.OptInError -> {
        AppLogger.logLazy { optInErrorLogLabel(currentState) }
        hideLoading()
        val message = ErrorMapper.toMessage(currentState.error)
        activityEventSender.onResult(ActivityMessage(message))
        // Unlike OptInSuccess, an opt-in failure both shows the mapped error text and advances the
        // queue.
        queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
        dismiss()
      }
    }
  }

  private fun showConsentCopy(trackingConsentCopy: TrackingConsentCopy) {
    binding.bannerText.setText(trackingConsentCopy.banner)
  }

  private fun showLoading() {
    binding.loadingIndicator.visibility = View.VISIBLE
  }

  private fun hideLoading() {
    binding.loadingIndicator.visibility = View.GONE
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    AppLogger.logCall()
    // Remove the DialogFragment title
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Touches outside the dialog and back presses do not dismiss it; it closes through the dismiss
    // calls in this class.
    isCancelable = false
    // Consume the back key release so the dialog stays open
    dialog?.setOnKeyListener { _, keyCode, event ->
      AppLogger.logLazy { keyPressLogLabel(keyCode) }
      // Only the back key's ACTION_UP returns true; every other key event falls through to default
      // handling.
      keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
    }
    // Inflated without attaching to the container, because the fragment adds the returned root
    // itself.
    val binding = TrackingInformationBinding.inflate(inflater, container, false)
    _binding = binding
    return binding.root
  }

  override fun onDestroyView() {
    AppLogger.logCall()
    super.onDestroyView()
    _binding = null
  }

  private fun stateLogLabel(currentState: TrackingInformationState) =
                "currentState=" + currentState

  private fun loadingLogLabel() =
                "TrackingInformationState.Loading"

  private fun errorLogLabel() =
                "TrackingInformationState.Error"

  private fun optInSuccessLogLabel() =
                "TrackingInformationState.OptInSuccess"

  /**
   * The cast holds because this label is only built from the OptInError branch of renderState.
   */
  private fun optInErrorLogLabel(currentState: TrackingInformationState) =
                "TrackingInformationState.OptInError -> " + (currentState as TrackingInformationState.OptInError).error

  private fun keyPressLogLabel(keyCode: Int) =
                "PRESS: keyCode=" + keyCode

  private fun optInClickLogLabel() =
                "CLICK: optIntButton opt-in button"

  private fun manageSettingsLogLabel() =
                "CLICK: manage settings button"

  companion object
}
