/*
 * Shows a bottom-sheet survey about one past class reservation, with a star rating, tag chips, a
 * free-text comment and a visibility choice. onCreateView inflates the binding, and onViewCreated
 * wires up the rest: it collects the state machine's states, sets click and rating listeners,
 * fills in the class details, sends ReceiptPage.SHOW_NEXT and listens for results from the child
 * visibility sheet. The first rating expands the sheet and reveals the feedback controls. Skip and
 * submit both hand a ReviewAction to the injected state machine, and a DismissDialog state coming
 * back closes the sheet. The binding is usable only between onCreateView and onDestroyView.
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activityevents.DeviceMetrics
import app.activityevents.ReceiptPage
import app.activityevents.ResultCallback
import app.activityevents.loadImage
import app.activityevents.applyTextAppearance
import app.review.Visibility as VisibilityOption
import app.analytics.ImageLoader as PicassoWrapper
import app.analytics.formatDayAndMonth
import app.analytics.parseToShortTime
import app.analytics.putArgs
import app.tracking.QueueEvents
import dagger.android.HasAndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.logging.AppLogger as XplorLogger
import app.ui.binding.DialogCustomerSurveyBinding as DialogMessage
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.util.marianaviews.FiveStarRatingView
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * View that displays customer satisfaction questionnaire to study attendees.
 * Feedback can be submitted and the message updates based on the selected rating.
 * User can provide additional comments and the visibility of this review can be changed (e.g. hide user)
 * before submitting.
 */
class CustomerSurveyFragment() : BottomSheetDialogFragment(), HasAndroidInjector,
    View.OnClickListener {
    /** The reservation travels in the arguments, so a sheet the fragment manager re-creates keeps it. */
    constructor(reservation: Reservation) : this() {
        putArgs(ARG_RESERVATION to reservation)
    }

    /**
     * Read from the arguments on every access; the !! throws if the arguments hold no reservation
     * under ARG_RESERVATION.
     */
    private val reservation: Reservation get() = requireArguments().getParcelable(ARG_RESERVATION)!!
    /**
     * Holds one of the companion VISIBILITY_* values and starts as public. applyVisibility changes
     * it, and showVisibilityDialog passes it to the visibility sheet.
     */
    private var visibility = VISIBILITY_PUBLIC
    @Inject @QueueEvents
    lateinit var queueEventSender: ResultCallback<Any>
    /**
     * Whole stars from the last rating change, truncated by toInt (4.5 becomes 4); it stays 0
     * until the user rates, and submit sends it as is.
     */
    private var rating = 0
    private var _binding: DialogMessage? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var customerSurveyStateMachine: CustomerSurveyStateMachine
    @Inject
    lateinit var persistenceStore: SettingsHolder
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var picassoWrapper: PicassoWrapper
    /**
     * Lazy because it needs an attached activity; it is first built in updateForRating.
     */
    private val deviceMetrics: DeviceMetrics by lazy {
        DeviceMetrics(requireActivity())
    }

    init {
        XplorLogger.construct()
    }

    private fun bindReservation() {
        XplorLogger.trace()
        val view = binding
        val classDate = reservation.scheduledClass.classEntity.startDateTime?.let { dateString ->
            dateString.formatDayAndMonth()
        }
        val classTime = reservation.scheduledClass.classEntity.startTime?.let { timeString ->
            timeString.parseToShortTime()
        }
        // If the class has no start date or start time, the string template prints that part as
        // "null".
        val dateAndTime = "$classDate @ $classTime"
        XplorLogger.debug { "past reservation datetime=${dateAndTime}" }
        view.textviewDateTimeCsat.text = dateAndTime
        // Only the first instructor is used, for both the subtitle name and the photo; the photo
        // loads only when that instructor has a thumbnail URL.
        if (reservation.scheduledClass.instructors.isNotEmpty()) {
            view.textviewSubtitleCsat.text =
                resources.getString(R.string.customer_satisfaction_subtitle,
                                    reservation.scheduledClass.instructors.getOrNull(0)?.name ?: "")
            reservation.scheduledClass.instructors.getOrNull(0)?.thumbnailUrl?.let { url ->
                view.csatInstructorImage.loadImage(url,
                    picassoWrapper)
            }
        } else {
            view.textviewSubtitleCsat.text = resources.getString(R.string.customer_satisfaction_subtitle_no_instructor)
        }
    }

    private fun tintChips(@StyleRes textAppearanceRes: Int) {
        XplorLogger.trace()
        binding.chipInstructorEnergy.applyTextAppearance(textAppearanceRes)
        binding.chipMusic.applyTextAppearance(textAppearanceRes)
        binding.chipStudioAtmosphere.applyTextAppearance(textAppearanceRes)
        binding.chipFormAssistance.applyTextAppearance(textAppearanceRes)
        binding.chipWorkoutIntensity.applyTextAppearance(textAppearanceRes)
        binding.chipCleanliness.applyTextAppearance(textAppearanceRes)
    }

    private fun updateForRating(rating: Float) {
        XplorLogger.trace()
        // Ratings strictly above 3 get the high message, so 4.0 is high and 3.0 is low.
        if (rating > 3f) {
            binding.textviewRatingMessageCsat.text = resources.getString(R.string.customer_satisfaction_thanks_rating_high)
        } else {
            binding.textviewRatingMessageCsat.text = resources.getString(R.string.customer_satisfaction_thanks_rating_low)
        }
        XplorLogger.debug { "device height=${deviceMetrics.deviceHeight}, width=${deviceMetrics.deviceWidth}, density=${deviceMetrics.deviceDensity}" }
        // Integer division runs before the multiplication: a height of 2000 gives 2000 / 3 = 666,
        // then 666 * 2 = 1332.
        val containerHeight = deviceMetrics.deviceHeight / 3 * 2
        binding.layoutOptionsCsat.layoutParams.height = containerHeight
        // tint chips and resize small
        if (deviceMetrics.deviceDensity < 2.0f) {
            // Example: a density of 1.5 is below 2.0, so all six chips get the light text
            // appearance.
            tintChips(R.style.TextAppearance_Base_Light)
        }
        // These controls stay hidden until the first rating, so the user cannot submit before
        // rating.
        binding.layoutFeedbackCsat.visibility = View.VISIBLE
        binding.buttonSubmitCsat.visibility = View.VISIBLE
        binding.textviewVisibilityCsat.visibility = View.VISIBLE
    }

    private fun expandBottomSheet(view: View) {
        // The fragment's root view sits inside the dialog's bottom-sheet container, and
        // BottomSheetBehavior.from throws if that parent has no such behavior.
        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Matches the incoming string against the Visibility options' toString values and updates both
     * the field and the label with its icon. A string that matches none of them leaves both
     * unchanged.
     */
    private fun applyVisibility(visibility: String) {
        XplorLogger.trace()
        if (visibility == VisibilityOption.PUBLIC.toString()) {
            this.visibility = VISIBILITY_PUBLIC
            binding.textviewVisibilityCsat.text = resources.getString(R.string.feedback_public)
            binding.textviewVisibilityCsat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_visibility_unlocked, 0, 0, 0)
        } else if (visibility == VisibilityOption.PRIVATE.toString()) {
            this.visibility = VISIBILITY_PRIVATE
            binding.textviewVisibilityCsat.text = resources.getString(R.string.feedback_private)
            binding.textviewVisibilityCsat.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_visibility_locked, 0, 0, 0)
        } else if (visibility == VisibilityOption.ANONYMOUS.toString()) {
            this.visibility = VISIBILITY_ANONYMOUS
            binding.textviewVisibilityCsat.text = resources.getString(R.string.feedback_anonymous)
            binding.textviewVisibilityCsat.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_hide, 0, 0, 0)
        }
    }

    private fun onVisibilityResult(requestKey: String, bundle: Bundle) {
        when (requestKey) {
            "VISIBILITY_KEY" -> {
                // Logs the value before the result is applied, not the new one.
                XplorLogger.debug { "Visibility = $visibility" }
                // A result without EXTRA_VISIBILITY is ignored.
                bundle.getString("EXTRA_VISIBILITY")?.let { visibility ->
                    applyVisibility(visibility)
                }
            }
        }
    }

    private fun onRatingChange(ratingComponent: View, rating: Float) {
        XplorLogger.trace()
        // Expand the sheet once the current layout pass is done
        ratingComponent.post {
            expandBottomSheet(ratingComponent)
        }
        // Runs at once on every rating change; only the sheet expansion waits for the post.
        updateForRating(rating)
    }

    private fun getSelectedOptions(): MutableList<String> {
        XplorLogger.trace()
        // Relies on the chip group's first child being a ConstraintLayout whose children are all
        // Chips; an empty group or any other child type throws. Returns the texts of the checked
        // chips in layout order. The list is mutable so onClick can append "Other".
        return (binding.chipGroupOptionsCsat.children.toList()[0] as ConstraintLayout)
            .children
            .toList()
            .filter { (it as Chip).isChecked }
            .map { (it as Chip).text.toString() }
            .toMutableList()
    }

    private fun handleState(currentState: CustomerSurveyState) {
        XplorLogger.trace { "currentState=$currentState" }
        // The sealed class has a single state, so this when is exhaustive without an else.
        return when (currentState) {
            is CustomerSurveyState.DismissDialog -> {
                XplorLogger.debug { "CustomerSurveyState.DismissCustomerSurveyDialog" }
                dismiss()
            }
        }
    }

    private fun showVisibilityDialog() {
        XplorLogger.trace()
        // The tag lookup stops a second visibility sheet from opening while one is already in the
        // child fragment manager.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            // The sheet receives the current visibility under the "VISIBILITY" argument.
            val bundle = "VISIBILITY" to visibility
            VisibilitySettingsSheet()
                    .putArgs(bundle)
                .apply {
                    show(this@CustomerSurveyFragment.childFragmentManager, TAG)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XplorLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        val stateFlow = customerSurveyStateMachine.stateFlow().channel
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // States are collected only while the view lifecycle is at least RESUMED. Collection
            // is cancelled on pause and restarted on resume, so a DismissDialog cannot dismiss
            // while the sheet is paused.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The cast throws a ClassCastException if the flow emits anything other than a
                // CustomerSurveyState.
                stateFlow.collect { currentState ->
                    handleState(currentState as CustomerSurveyState)
                }
            }
        }
        // All three views share this fragment as their listener; onClick tells them apart by view
        // identity.
        binding.buttonSkipCsat.setOnClickListener(this)
        binding.buttonSubmitCsat.setOnClickListener(this)
        binding.textviewVisibilityCsat.setOnClickListener(this)
        binding.ratingViewCsat.setOnRatingChangeListener(object : FiveStarRatingView.OnRatingChangeListener {
            override fun onRatingChanged(rating: Float) {
                XplorLogger.debug { "CLICK: Rating=${rating}" }
                this@CustomerSurveyFragment.rating = rating.toInt()
                onRatingChange(view, rating)
            }
        })
        bindReservation()
        // Runs on each view creation, so a re-created view sends SHOW_NEXT again.
        queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
        // The listener is registered on the child fragment manager because showVisibilityDialog
        // shows the sheet there, and it is removed with the view lifecycle.
        childFragmentManager.setFragmentResultListener("VISIBILITY_KEY", viewLifecycleOwner) { requestKey, bundle ->
            onVisibilityResult(requestKey, bundle)
        }
    }

    override fun getTheme(): Int {
        XplorLogger.trace()
        return R.style.BottomSheetDialogTheme
    }

    /**
     * Child fragments, such as the visibility sheet, are injected through this injector.
     */
    override fun androidInjector() = childFragmentInjector

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        XplorLogger.trace()
        // Passes false because the dialog attaches the returned root itself.
        _binding = DialogMessage.inflate(inflater, container, false)
        return binding.root
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.buttonSkipCsat -> {
                XplorLogger.debug { "CLICK: Skip button" }
                customerSurveyStateMachine.dispatch(ReviewAction.SkipReview(reservationId = reservation.id.toInt()))
            }
            binding.buttonSubmitCsat -> {
                XplorLogger.debug { "CLICK: buttonSubmitCsat" }
                // Example: with no chip checked and the comment "Too loud", tags becomes
                // ["Other"]; with no chip checked and no comment, an empty list is sent.
                val additionalMessage = binding.edittextCommentsCsat.text.toString()
                val tags = getSelectedOptions()
                // The privacy choice comes from the displayed label text rather than the
                // visibility field. Locale.ROOT keeps the lowercasing the same whatever the device
                // language.
                val visibility = binding.textviewVisibilityCsat.text.toString().lowercase(Locale.ROOT)
                if (tags.isEmpty() && additionalMessage.isNotEmpty()) {
                    tags += "Other"
                }
                customerSurveyStateMachine.dispatch(ReviewAction.SubmitReview(
                        reservationId = reservation.id.toInt(),
                        rating = rating,
                        feedback = tags,
                        comment = additionalMessage,
                        privacyChoice = visibility,
                        instructorName = reservation.scheduledClass.instructors.getOrNull(0)?.name ?: ""))
            }
            binding.textviewVisibilityCsat -> {
                XplorLogger.debug { "CLICK: textviewVisibilityCsat" }
                showVisibilityDialog()
            }
        }
    }

    override fun onDestroyView() {
        XplorLogger.trace()
        super.onDestroyView()
        // Releases the view references once the view is gone; any later binding access throws.
        _binding = null
    }

    companion object {
        /**
         * These are the values stored in visibility and passed to the visibility sheet.
         */
        private const val VISIBILITY_PUBLIC = "PUBLIC"
        private const val VISIBILITY_PRIVATE = "PRIVATE"
        private const val VISIBILITY_ANONYMOUS = "ANONYMOUS"
        /**
         * Tag of the child visibility sheet, used to find an existing one before showing another.
         */
        private const val TAG = "CustomerSurveyVisibilityFragment"
        /**
         * Arguments key under which the constructor stores the reservation and the reservation
         * getter reads it.
         */
        private const val ARG_RESERVATION = "ArgReservation"
    }
}
