/*
 * Shows a dialog that offers waitlist and standby reservation options for a non-standard
 * reservable type and reports the user's pick to a callback. newInstance puts the type into the
 * fragment arguments and sets the callback. onViewCreated reads the type back, hides the section
 * that does not apply, fills in the waitlist count and wires both buttons. onStart then sizes the
 * window and centres it across the device width near the top. The binding is live only between
 * onCreateView and onDestroyView.
 */
package com.caldano.gritty.ui.reserve

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.ReservableType
import app.ui.binding.ReservationOptionsDialogBinding
import app.activityevents.DeviceMetrics
import app.analytics.putArgs
import app.logging.AppLogger
class ReservationOptionsDialogFragment : DialogFragment() {
    private var binding: ReservationOptionsDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since binding is null outside
     * that span.
     */
    private val requireBinding: ReservationOptionsDialogBinding get() = binding!!
    /**
     * Read once, on first access, from the arguments written by newInstance; a missing key or a
     * value of another type makes the !! below throw.
     */
    private val standardType: ReservableType.PAS.NonStandard by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(
                PAS_NON_STANDARD_RESERVABLE_TYPE_KEY,
                ReservableType.PAS.NonStandard::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(PAS_NON_STANDARD_RESERVABLE_TYPE_KEY) as? ReservableType.PAS.NonStandard
        }
        parcelable!!
    }

    /**
     * Receives the reservation type the user picked, right before the dialog is dismissed. A
     * dialog the fragment manager re-creates gets it again from SpotMapFragment.
     */
    var onReserveSelection: ((ReservationType) -> Unit)? = null

    init {
        AppLogger.logInit()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        AppLogger.logEntry()
        // Drops the dialog's title bar; a window feature can only be requested before the dialog's
        // content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        binding = ReservationOptionsDialogBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logEntry()
        super.onViewCreated(view, savedInstanceState)

        val standard = standardType
        // WaitList and SecondaryAndWaitlist hide the standby views, while Standby and
        // SecondaryAndStandby hide the waitlist views; any other subtype is logged and leaves both
        // sections visible.
        when (standard) {
            is ReservableType.PAS.NonStandard.WaitList, is ReservableType.PAS.NonStandard.SecondaryAndWaitlist -> {
                requireBinding.textSpotOptionsStandbyTitle.visibility = View.GONE
                requireBinding.textSpotOptionsStandbyDetails.visibility = View.GONE
                requireBinding.buttonSpotOptionsStandby.visibility = View.GONE
            }
            is ReservableType.PAS.NonStandard.SecondaryAndStandby, 
            is ReservableType.PAS.NonStandard.Standby -> {
                requireBinding.textSpotOptionsWaitlistTitle.visibility = View.GONE
                requireBinding.textSpotOptionsWaitlistCount.visibility = View.GONE
                requireBinding.buttonSpotOptionsWaitlist.visibility = View.GONE
            }
            else -> AppLogger.logUnexpected {
                "unexpected nonStandardReservableType=$standard"
            }
        }

        // Four subtypes expose waitListCount; for every other subtype the count is null and its
        // label is hidden.
        val waitlistCount: Int? = when (standard) {
            is ReservableType.PAS.NonStandard.WaitList -> standard.waitListCount
            is ReservableType.PAS.NonStandard.SecondaryAndWaitlist -> standard.waitListCount
            is ReservableType.PAS.NonStandard.SecondaryAndStandByAndWaitlist -> standard.waitListCount
            is ReservableType.PAS.NonStandard.StandbyAndWaitlist -> standard.waitListCount
            else -> null
        }

        // For example, null hides the label, 1 picks the singular string and 3 fills the plural
        // string with 3; 0 also takes the plural form.
        if (waitlistCount == null) {
            requireBinding.textSpotOptionsWaitlistCount.visibility = View.GONE
        } else if (waitlistCount == 1) {
            requireBinding.textSpotOptionsWaitlistCount.text = resources.getString(R.string.waitlist_spot_available)
        } else {
            requireBinding.textSpotOptionsWaitlistCount.text = resources.getString(R.string.waitlist_spots_available, waitlistCount)
        }

        // The callback runs before dismiss. It is a plain field, so it stays null unless
        // newInstance or, after re-creation, SpotMapFragment set it.
        requireBinding.buttonSpotOptionsWaitlist.setOnClickListener {
            AppLogger.logClick { "CLICK: buttonSpotOptionsWaitlist" }
            onReserveSelection?.invoke(ReservationType.WAITLIST)
            dismiss()
        }
        requireBinding.buttonSpotOptionsStandby.setOnClickListener {
            AppLogger.logClick { "CLICK: buttonSpotOptionsStandby" }
            onReserveSelection?.invoke(ReservationType.STANDBY)
            dismiss()
        }
    }

    override fun onStart() {
        AppLogger.logEntry()
        super.onStart()

        // Receives the resource value looked up below; only its float is used, taken as the width
        // in dp.
        val heightInDp = TypedValue()

        // With TOP|START gravity, the x and y set below are offsets from the window's top-left
        // corner.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.START)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // dialog width in dp, read from resources
        requireActivity().resources.getValue(2131100471, heightInDp, true)
        val dialogWidthInDp = heightInDp.float
        val dialogWidthInPx = dialogWidthInDp * metrics.deviceDensity
        // place the dialog 56dp below the top, centred horizontally
        val params = dialog?.window?.attributes
        params?.y = (56f * metrics.deviceDensity).toInt()
        // Worked example: 300dp at density 3 gives 900; with a deviceWidth of 1080, x = (1080 -
        // 900) / 2 = 90, and y = 56 * 3 = 168.
        params?.x = ((metrics.deviceWidth - dialogWidthInPx) / 2).toInt()
        // Replaces the MATCH_PARENT width from setLayout with the computed pixel width; the height
        // stays WRAP_CONTENT.
        params?.width = dialogWidthInPx.toInt()
        dialog?.window?.attributes = params as WindowManager.LayoutParams
    }

    override fun onDestroyView() {
        AppLogger.logEntry()
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed;
        // requireBinding throws from here on.
        this.binding = null
    }

    companion object {
        private const val PAS_NON_STANDARD_RESERVABLE_TYPE_KEY =
                "PAS_NON_STANDARD_RESERVABLE_TYPE_KEY_ReservationOptionsDialogFragment"

        /**
         * Stores the type under PAS_NON_STANDARD_RESERVABLE_TYPE_KEY, the same key standardType
         * reads back.
         */
        fun newInstance(
                pasNonStandardReservableType: ReservableType.PAS.NonStandard,
                onReserveSelection: (ReservationType) -> Unit,
        ): ReservationOptionsDialogFragment {
            AppLogger.logEntry()
            val fragment = ReservationOptionsDialogFragment().putArgs(
                    PAS_NON_STANDARD_RESERVABLE_TYPE_KEY to pasNonStandardReservableType
            ) as ReservationOptionsDialogFragment
            fragment.onReserveSelection = onReserveSelection
            return fragment
        }
    }

    /**
     * Created on first use, which happens in onStart; needs the fragment to be attached to an
     * activity.
     */
    private val metrics: DeviceMetrics by lazy { DeviceMetrics(requireActivity()) }
}
