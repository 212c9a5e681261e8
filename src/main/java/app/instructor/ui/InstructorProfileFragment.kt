/*
 * Shows an instructor's biography text. onCreateView inflates a ScrollTextBinding, and
 * onViewCreated reads the Instructor that InstructorPagerAdapter put into the arguments, then
 * fills the two text views. A non-blank bio gets a heading built from the instructor's name, with
 * the bio below it. Otherwise a no-bio message replaces the heading and the second view is
 * removed.
 */
package app.instructor.ui

import app.analytics.EventAnalytics
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.ui.navigation.Navigator
import app.ui.binding.ScrollTextBinding
import javax.inject.Inject
import app.logging.AppLogger as Logger
import app.ui.toolbar.ToolbarScreen

class InstructorProfileFragment : Fragment(), ToolbarScreen {

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var navigator: Navigator

    private var _binding: ScrollTextBinding? = null
    private val binding get() = _binding!!

    init {
        Logger.created()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.trace()
        super.onViewCreated(view, savedInstanceState)

        // Uses the same key that InstructorPagerAdapter writes. API 33+ uses the typed
        // getParcelable; before that, the deprecated call with an as? cast is used.
        val bundle = arguments
        val instructorForProfile: Instructor? = if (bundle != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("INSTRUCTOR_KEY+InstructorProfileFragment", Instructor::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("INSTRUCTOR_KEY+InstructorProfileFragment") as? Instructor
            }
        } else {
            null
        }
        // A missing bundle or instructor throws here, so this fragment must be created with that
        // argument set.
        val instructor = instructorForProfile!!
        Logger.verbose { "instructor=$instructor" }

        // isNotBlank sends a bio of only spaces or newlines to the no-bio branch.
        if (instructor.bio.isNotBlank()) {
            // The instructor's name fills the format argument of the instructor_bio_details_title
            // string resource.
            binding.primaryText.text =
                view.resources.getString(
                    R.string.instructor_bio_details_title,
                    instructor.name
                )
            binding.secondaryText.text = instructor.bio
        } else {
            binding.primaryText.text = resources.getString(R.string.no_bio)
            binding.secondaryText.isGone = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.trace()
        _binding = ScrollTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object
}
