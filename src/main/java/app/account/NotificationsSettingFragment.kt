/*
 * Screen for notification settings that forwards taps to NotificationsSettingStateMachine and
 * renders the states it pushes back through setState. onCreateView inflates the binding,
 * onViewCreated wires the marketing and reviews rows and sends RetrieveAction, and onDestroyView
 * clears the binding. requireBinding may therefore only be read between those callbacks. Rendering
 * waits until the fragment is started; ShowReviewSettings reveals the reviews row, and Init only
 * logs.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import app.ui.binding.NotificationsSettingBinding
import com.caldano.gritty.R
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import app.ui.toolbar.ToolbarScreen

class NotificationsSettingFragment : ToolbarFragment(), ToolbarScreen, NotificationsSettingListenerRegistry {

    init {
        AppLogger.logInit()
    }


    /**
     * Called by the state machine; each state is handed to a coroutine instead of being rendered
     * inline.
     */
    override fun setState(newState: NotificationsSettingState) {
        AppLogger.v { "state=$newState" }
        launchWhenStartedRender(newState)
    }

    // Renders the new state once the fragment has at least started.
    private fun launchWhenStartedRender(newState: NotificationsSettingState) {
        lifecycleScope.launchWhenStarted {
            when (newState) {
                NotificationsSettingState.Init -> AppLogger.v { "NotificationsSettingState.Init" }
                is NotificationsSettingState.ShowReviewSettings -> {
                    AppLogger.v { "NotificationsSettingState.ShowReviewSettings" }
                    showReviewSettings()
                }
            }
        }
    }

    @StringRes
    override val titleRes: Int = R.string.notifications_settings
    override fun showsBackButton(): Boolean = true

    private var binding: NotificationsSettingBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logMethod()
        super.onViewCreated(view, savedInstanceState)

        requireBinding.textMarketingSetting.setOnClickListener(this@NotificationsSettingFragment::onMarketingSettingClick)
        requireBinding.textReviewsSetting.setOnClickListener(this@NotificationsSettingFragment::onReviewsSettingClick)

        // Sent after both listeners are attached, so the first retrieval starts with the view
        // ready to react.
        notificationsStateMachine.handleAction(TenantAction.RetrieveAction)
    }

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val requireBinding: NotificationsSettingBinding
        get() = binding!!

    @Inject
    lateinit var notificationsStateMachine: NotificationsSettingStateMachine

    /**
     * Marketing taps send ShareAction and reviews taps send DismissAction; the clicked View
     * argument goes unused.
     */
    private fun onMarketingSettingClick(view: View) {
        AppLogger.v { "CLICK: textMarketingSetting" }
        notificationsStateMachine.handleAction(TenantAction.ShareAction)
    }

    private fun onReviewsSettingClick(view: View) {
        AppLogger.v { "CLICK: textReviewsSetting" }
        notificationsStateMachine.handleAction(TenantAction.DismissAction)
    }

    private fun showReviewSettings() {
        AppLogger.logMethod()
        // The reviews row is only ever made visible here; nothing in this class hides it again.
        requireBinding.textReviewsSetting.visibility = View.VISIBLE
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logMethod()
        binding = NotificationsSettingBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        AppLogger.logMethod()
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }
}
