/*
 * Shows one scheduled class: it inflates a button-and-list layout, asks the injected presenter to
 * load the class named by its argument, and redraws the screen from each ClassDetailState the
 * presenter's channel sends. renderState is the one place where states become view changes,
 * covering the progress bar, snackbar, reserve button and caption, list components and share icon.
 * The view binding exists only between onCreateView and onDestroyView, and every helper reaches it
 * through getBinding, so the helpers must run inside that window. Instances should be built with
 * newInstance so that the class id argument is present.
 */
package com.caldano.gritty.ui.reserve

import app.feedback.holders.ComponentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.ToolbarFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ShareScheduledClass
import ui.viewholders.ComponentFactory
import app.analytics.FilterState
import app.ui.binding.ButtonListBinding
import app.ui.binding.IncludedHeaderBinding2
import app.analytics.putArgs
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.logging.AppLogger.logCall
import app.logging.AppLogger.logInit
import app.logging.AppLogger.logLazy
import app.activityevents.ClipboardMimeType
import app.activityevents.ShareIntents
import app.ui.toolbar.ToolbarScreen

/** Class detail screen based on [ToolbarFragment] */
class ClassDetailFragment : ToolbarFragment(), ToolbarScreen {

    override fun showsBackButton(): Boolean = true

    @StringRes override val titleRes: Int = R.string.screen_title_class_session

    /**
     * Set in onCreateView and cleared in onDestroyView; the fragment can outlive its view, and
     * holding the binding past that point would keep the old views alive.
     */
    private var binding: ButtonListBinding? = null
    /**
     * Read once on first use and then cached; it throws if the fragment was built without
     * newInstance, because the key would be missing.
     */
    private val classIdDelegate = lazy { requireArguments().getString(CLASS_ID_KEY)!! }
    /**
     * Lazy because componentFactory is injected after construction, and the first read happens in
     * onViewCreated. The adapter lives as long as the fragment, so a recreated view reattaches the
     * same adapter with its existing components.
     */
    private val adapterDelegate = lazy { ComponentAdapter(componentFactory) }

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var classDetailStateMachine: ClassDetailPresenter

    /** Reports the class details screen as viewed each time it resumes. */
    @Inject
    lateinit var screenViewTracker: FilterState

    init {
        logInit()
    }

    companion object {

        private const val CLASS_ID_KEY = "classIdKey"

        fun newInstance(classId: String): ClassDetailFragment {
            logCall()
            // putArgs attaches the id under CLASS_ID_KEY; the cast assumes putArgs returns this
            // same fragment.
            return ClassDetailFragment().putArgs(CLASS_ID_KEY to classId) as ClassDetailFragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logCall()
        super.onViewCreated(view, savedInstanceState)
        val classDetailFlow = classDetailStateMachine.getClassDetailFlow().channel
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is RESUMED: collection is cancelled on pause and starts
            // again on the next resume. The cast assumes every value sent is a ClassDetailState.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                classDetailFlow.collect { currentState -> renderState(currentState as ClassDetailState) }
            }
        }

        getBinding().recyclerList.adapter = adapter
        logLazy { """classDetailStateMachine.submit(ClassDetailAction.Init(${getClassId()}))""" }
        // This runs before the collector above starts, since that collector waits for RESUMED;
        // states sent in the meantime reach renderState only if the channel keeps them.
        classDetailStateMachine.handleAction(ReserveInitState.Init(getClassId()))

        // set fixed share icon
        getBinding().includedFooter.shareIcon.setImageResource(R.drawable.ic_share)
    }

    /**
     * Throws if called outside the window from onCreateView to onDestroyView.
     */
    private fun getBinding() = binding!!
    private fun getClassId(): String = classIdDelegate.value

    private fun showShareButton(ssc: ShareScheduledClass) {
        logCall()
        getBinding().includedFooter.shareIcon.visibility = View.VISIBLE
        // The ShareScheduledClass is captured here, so a later ShareClassState replaces this
        // listener with one for the new data.
        getBinding().includedFooter.shareIcon.setOnClickListener {
            logLazy { """CLICK: primaryToolbarIcon""" }
            startActivity(
                ShareIntents.createShareIntent(
                    ShareIntents.buildShareText(resources, shareScheduledClass = ssc),
                    ClipboardMimeType.TEXT_PLAIN
                )
            )
        }
    }

    private fun showSnackbar(message: String) {
        logCall()
        Snackbar
            .make(
                getBinding().contentRoot,
                message,
                Snackbar.LENGTH_LONG
            )
            .apply { show() }
    }

    /**
     * The listener forwards the clicked view to action, and each call replaces the previous
     * listener.
     */
    private fun showActionButton(buttonText: String, action: (view: View?) -> Unit) {
        logCall()
        getBinding().actionButton.visibility = View.VISIBLE
        getBinding().actionButton.text = buttonText
        getBinding().actionButton.setOnClickListener { view ->
            action.invoke(view)
        }
    }

    private fun showButtonText(text: String) {
        logCall()
        getBinding().textLabel.visibility = View.VISIBLE
        getBinding().textLabel.text = text
    }

    private fun showProgress() {
        logCall()
        getBinding().progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        logCall()
        getBinding().progressBar.visibility = View.GONE
    }

    private val adapter: ComponentAdapter
        get() = adapterDelegate.value

    private fun updateComponents(components: List<app.feedback.holders.Component>) {
        logCall()
        adapter.setComponents(components)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        logCall()
        binding = ButtonListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        logCall()
        super.onDestroyView()
        // After this, getBinding throws. The collector stops too, because it is scoped to
        // viewLifecycleOwner.
        binding = null
    }

    private fun hideActionButton() {
        logCall()
        getBinding().actionButton.visibility = View.GONE
    }

    private fun hideButtonText() {
        logCall()
        getBinding().textLabel.visibility = View.GONE
    }

    /**
     * Each state touches only its own part of the screen, so what shows is the latest state of
     * each kind; for example, SuccessState hides the progress bar but leaves the button and the
     * list as they were.
     */
    private fun renderState(currentState: ClassDetailState) {
        when (currentState) {
            is ClassDetailState.LoadingState -> {
                logLazy { """ClassDetailState.LoadingState""" }
                showProgress()
            }
            is ClassDetailState.SuccessState -> {
                logLazy { """ClassDetailState.SuccessState""" }
                hideProgress()
            }
            is ClassDetailState.ErrorState -> {
                logLazy { """ClassDetailState.ErrorState""" }
                hideProgress()
                showSnackbar(currentState.message)
            }
            is ClassDetailState.ReserveButtonState -> {
                logLazy { """ClassDetailState.ReserveButtonState""" }
                // Only Visible is matched here; ReserveButtonHidden is a direct ClassDetailState
                // and reaches its own branch below.
                when (currentState) {
                    is ClassDetailState.ReserveButtonState.Visible -> {
                        logLazy { """ClassDetailState.ReserveButtonState.Visible""" }
                        // A Visible whose caption is "Full" shows that label, while a null caption
                        // hides the label; the button is shown in both cases.
                        currentState.caption?.let{
                            showButtonText(it)
                        } ?: kotlin.run {
                            hideButtonText()
                        }
                        // buttonAction is lateinit, so reading it throws if the presenter sent a
                        // Visible without calling setButtonAction.
                        showActionButton(
                            currentState.buttonText,
                            currentState.buttonAction
                        )
                    }
                }
            }
            is ClassDetailState.ReserveButtonState.ReserveButtonHidden -> {
                logLazy { """ClassDetailState.ReserveButtonState.Hidden""" }
                hideActionButton()
            }
            is ClassDetailState.ClassDataUpdated -> {
                logLazy { """ClassDetailState.ClassDataUpdated""" }
                updateComponents(currentState.components)
            }
            is ClassDetailState.ShareClassState -> {
                logLazy { """ClassDetailsState.ShareClassState: ShareScheduleClass->${currentState.shareScheduleClass}""" }
                // A null share class leaves the icon as it was, neither shown nor hidden.
                currentState.shareScheduleClass?.let { showShareButton(it) }
            }
        }
    }
}

// The header's primary icon is this screen's share icon.
private val IncludedHeaderBinding2.shareIcon get() = primaryToolbarIcon
