/*
 * A dialog lets the user pick a profile image with the system document picker, passes the chosen
 * URI to the injected controller and reacts to the states the controller emits. onCreateView
 * inflates the binding, onViewCreated starts collecting states and wires the clicks, and
 * onDestroyView clears the binding, so views may only be touched between those callbacks. A
 * loading state shows the content, an error posts its message and closes, and a success posts a
 * success message, sends a refresh signal and closes.
 */
package app.locationselect

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.caldano.gritty.R
import app.account.ProfileImageAction
import app.account.ProfileImageController
import app.account.ProfileImageUiState
import app.activityevents.LoadState
import app.activityevents.Message as MessageEvent
import app.activityevents.InitializingViewModel as RefreshEventRelay
import app.activityevents.ResultCallback
import app.activityevents.hideView as hide
import app.activityevents.setThrottledClickListener as setOnSafeClickListener
import app.activityevents.showView as show
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.ProgressCardBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

class ProfileImageFragment : DialogFragment(), ToolbarScreen {

    companion object

    @Inject
    lateinit var stateMachine: ProfileImageController

    @Inject
    lateinit var messageEventSender: ResultCallback<MessageEvent>

    @Inject
    lateinit var refreshEventRelay: RefreshEventRelay

    private var _binding: ProgressCardBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView.
     */
    private val binding: ProgressCardBinding
        get() = checkNotNull(_binding)

    // Register a gallery activity launcher (NOT within onCreate())
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->

            // Process the returned result type
            if (uri != null) {
                AppLogger.d { "URI: $uri" }
                // Only a picked document reaches the controller, whose later states arrive through
                // the flow collected in onViewCreated.
                stateMachine.onAction(ProfileImageAction.ImageSelected(uri))
            } else {
                // A null uri comes back when the picker returns no document, for example when the
                // user backs out, so the dialog stays open unchanged.
                AppLogger.w { "Gallery Activity Launcher -> onActivityResult is null" }
            }
        }

    override fun onStart() {
        AppLogger.entry()
        super.onStart()
        // maximize the fragment dialog window
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Replaces the window's default background, so only the inflated layout's own drawing is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        AppLogger.entry()
        super.onViewCreated(view, savedInstanceState)

        // POST (model -> View) set up flow collectors with lifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below RESUMED and restarts on return, so states
            // are rendered only while the dialog is in the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The cast throws ClassCastException if the channel ever emits something other
                // than a ProfileImageUiState.
                stateMachine.profileImageFlow.channel
                    .collect { currentState -> renderState(currentState as ProfileImageUiState) }
            }
        }

        // Set up explicit click handlers
        binding.takePhotoTextview.setOnSafeClickListener { onTakePhotoClick() }
        binding.galleryTextview.setOnSafeClickListener { onGalleryClick() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.entry()

        // initialize _binding
        _binding = ProgressCardBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.entry()
        super.onDestroyView()
        // Releases the view hierarchy, and any binding access after this throws.
        _binding = null
    }

    /**
     * Renders UI [currentState] on each stateFlow emission
     */
    private fun renderState(currentState: ProfileImageUiState) {
        AppLogger.d { "currentState=$currentState" }
        when (currentState) {
            is ProfileImageUiState.LoadingState -> {
                AppLogger.d { "ProfileImageState.Loading" }
                showContent()
            }

            // Invoke error message
            is ProfileImageUiState.ErrorState -> {
                AppLogger.d { "ProfileImageState.Error" }
                // The message is sent before dismiss, so the error still reaches its receiver once
                // the dialog is gone.
                messageEventSender.onResult(MessageEvent(currentState.errorMsg))
                dismiss()
            }

            is ProfileImageUiState.SuccessState -> {
                AppLogger.d { "ProfileImageState.Success" }

                // requireContext throws if a success state arrives after the fragment is detached.
                val message = requireContext().getString(R.string.profileImage_success_message)
                messageEventSender.onResult(MessageEvent(message))
                // Signals listeners to reload, presumably so they pick up the new image, before
                // this dialog closes.
                refreshEventRelay.send(LoadState.REFRESHING)
                dismiss()
            }
        }
    }

    private fun onTakePhotoClick() {
        AppLogger.d { "CLICK: takePhotoTextview FIXME" }
    }

    private fun onGalleryClick() {
        AppLogger.d { "CLICK: Gallery view clicked" }

        // Go to the image picker and have the user pick an image
        galleryLauncher.launch(
            arrayOf(
                "image/*",
            )
        )
    }

    private fun showContent() {
        // Swaps the spinner for the dialog's content, which is the only view change the loading
        // state makes.
        binding.loadingWheel.hide()
        binding.dialogContainer.show()
    }
}

// The progress_card views under the names this dialog gives them.
private val ProgressCardBinding.takePhotoTextview get() = labelView
/**
 * These extensions map the generic progress_card binding's views to the roles this dialog uses, so
 * only these four lines depend on that layout's view ids.
 */
private val ProgressCardBinding.galleryTextview get() = subTitle
private val ProgressCardBinding.loadingWheel get() = progressBar
private val ProgressCardBinding.dialogContainer get() = content
