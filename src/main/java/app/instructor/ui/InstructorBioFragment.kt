/*
 * Shows one instructor's header and tabs. onViewCreated reads the Instructor from the fragment
 * arguments and fills the collapsing toolbar with the name and photo. It wires the Instagram and
 * Spotify buttons only when their URLs are non-blank, then hands the instructor to an
 * InstructorPagerAdapter whose pages setUpTabs titles from the same two-entry list. An
 * AppBarLayout offset listener then switches the header between shown and hidden states as the
 * user scrolls. The binding exists only from onCreateView until onDestroyView, so every binding
 * access must fall inside that window.
 */
package app.instructor.ui

import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ui.base.ToolbarFragment
import com.google.android.material.appbar.AppBarLayout
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.ui.navigation.Navigator
import app.featureflags.FeatureFlagStore as FeatureFlags
import app.ui.binding.TabbedToolbarBinding
import app.activityevents.clearImage as cancelFetch
import app.activityevents.loadImage as fetchImage
import javax.inject.Inject
import app.logging.AppLogger as Logger
import app.ui.toolbar.ToolbarScreen
import app.analytics.ImageLoader

class InstructorBioFragment : ToolbarFragment(), ToolbarScreen {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var picassoWrapper: ImageLoader

    private var _binding: TabbedToolbarBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    private lateinit var instructor: Instructor

    /**
     * Both flags start false and are set only in onViewCreated for non-blank URLs.
     * showHeaderContent reads them, so expanding the header never reveals a button without a link;
     * hideHeaderContent hides both buttons regardless.
     */
    private var instagramVisible: Boolean = false

    private var spotifyVisible: Boolean = false

    @Inject
    lateinit var features: FeatureFlags

    init {
        Logger.created()
    }

    /**
     * Fades the buttons, pager container and image to 0 and also hides the buttons so they cannot
     * be tapped while collapsed. The toolbar turns white and the collapsed title takes the
     * InstructorBio style.
     */
    private fun hideHeaderContent() {
        Logger.trace()
        binding.actionButton.alpha = 0f
        binding.backButton.alpha = 0f
        binding.actionButton.isVisible = false
        binding.backButton.isVisible = false
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.TextAppearance_InstructorBio)
        binding.fragmentContainer.alpha = 0f
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        binding.imageInstructor.alpha = 0f
    }

    /**
     * Reverses hideHeaderContent, except that each button becomes visible again only if its flag
     * was set during onViewCreated. The toolbar goes back to a transparent background.
     */
    private fun showHeaderContent() {
        Logger.trace()
        binding.actionButton.alpha = 1f
        binding.backButton.alpha = 1f
        if (instagramVisible) {
            binding.backButton.isVisible = true
        }
        if (spotifyVisible) {
            binding.actionButton.isVisible = true
        }
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.TextAppearance_SectionTitle)
        binding.fragmentContainer.alpha = 1f
        binding.imageInstructor.alpha = 1f
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
    }

    // Header content is hidden once the collapsing toolbar is close to its minimum height.
    private fun onHeaderOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing, so the sum
        // is the toolbar height still shown. Example: a height of 600 and a minimum of 56 give a
        // threshold of 112. An offset of -500 leaves 100 and hides; an offset of -400 leaves 200
        // and shows. The listener fires on every offset change, so whichever branch applies runs
        // repeatedly.
        if (binding.collapsingToolbar.height + verticalOffset < ViewCompat.getMinimumHeight(binding.collapsingToolbar) * 2) {
            hideHeaderContent()
        } else {
            showHeaderContent()
        }
    }

    private fun onInstagramClick(view: View) {
        Logger.verbose { "CLICK: instagramIcon, url=${instructor.instagramUrl}" }
        eventAnalytics.track(AnalyticsEvent2.INSTRUCTOR_PROFILE_INSTAGRAM_TAPPED)
        // The !! holds because this handler is attached only after the URL was checked non-blank
        // in onViewCreated.
        navigator.openUrl(requireContext(), instructor.instagramUrl!!)
    }

    private fun onSpotifyClick(view: View) {
        Logger.verbose { "CLICK: spotifyIcon, url=${instructor.spotifyUrl}" }
        eventAnalytics.track(AnalyticsEvent2.INSTRUCTOR_PROFILE_SPOTIFY_TAPPED)
        // Has the same non-null guarantee as onInstagramClick, but goes through openExternalLink
        // rather than openUrl.
        navigator.openExternalLink(requireContext(), instructor.spotifyUrl!!)
    }

    private fun onNavigateBackClick(view: View) {
        Logger.verbose { "CLICK: toolbar: navigator.navigateBack" }
        navigator.navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.trace()

        val bundle = arguments
        // The key must match the one the caller stored the Instructor under. API 33+ uses the
        // typed getParcelable; older releases use the deprecated form with an as? cast, which
        // yields null for a missing or wrong-typed value.
        val instructorToShow: Instructor? = if (bundle != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("INSTRUCTOR_KEY+InstructorBioFragment", Instructor::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("INSTRUCTOR_KEY+InstructorBioFragment") as? Instructor
            }
        } else {
            null
        }
        // A missing bundle or instructor throws a NullPointerException here, and everything below
        // relies on instructor being set.
        instructor = instructorToShow!!
        Logger.verbose { "instructor=$instructor" }

        binding.collapsingToolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        binding.collapsingToolbar.expandedTitleMarginStart =
            resources.getDimension(R.dimen.grid_spacer_size_21).toInt()
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onHeaderOffsetChanged(appBarLayout, verticalOffset)
            }
        )
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_back_round))
        binding.toolbar.setNavigationOnClickListener {
            onNavigateBackClick(it)
        }

        val thumbnailUrl: String? = instructor.thumbnailUrl
        // With no thumbnail, any pending load on the image view is cleared and the view is removed
        // from layout with isGone.
        if (thumbnailUrl != null) {
            Logger.verbose { "imageInstructor.fetchImage($thumbnailUrl, picassoWrapper)" }
            val imageInstructor = binding.imageInstructor
            imageInstructor.fetchImage(thumbnailUrl, picassoWrapper)
            binding.imageInstructor.isVisible = true
        } else {
            Logger.verbose { "imageInstructor.cancelFetch(picassoWrapper)" }
            val imageInstructor = binding.imageInstructor
            imageInstructor.cancelFetch(picassoWrapper)
            binding.imageInstructor.isGone = true
        }

        val name = instructor.name
        // Names over 20 characters also switch the expanded style.
        if (instructor.name.length > 20) {
            Logger.verbose { "change styling for long instructor name" }
            binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.TextAppearance_InstructorBio)
            binding.collapsingToolbar.title = name
        } else {
            binding.collapsingToolbar.title = name
        }

        val instagram: String? = instructor.instagramUrl
        // A blank string such as "  " counts as absent, so the button stays hidden and gets no
        // listener. The backButton view is the one that opens the Instagram URL.
        if (instagram != null && instagram.isNotBlank()) {
            binding.linearContainer.isVisible = true
            binding.backButton.isVisible = true
            binding.backButton.setOnClickListener { onInstagramClick(it) }
            instagramVisible = true
        }
        val spotify: String? = instructor.spotifyUrl
        if (spotify != null && spotify.isNotBlank()) {
            binding.linearContainer.isVisible = true
            binding.actionButton.isVisible = true
            binding.actionButton.setOnClickListener { onSpotifyClick(it) }
            spotifyVisible = true
        }

        // Order matters: InstructorPagerAdapter maps position 0 to the classes page and every
        // other position to the profile page, and setUpTabs titles tabs by the same index, so
        // schedule must stay first.
        val fragmentNameResources: ArrayList<String> = arrayListOf(
            getString(R.string.schedule),
            getString(R.string.bio_tab_name),
        )

        binding.viewPager.adapter = InstructorPagerAdapter(
            childFragmentManager,
            lifecycle,
            instructor,
            fragmentNameResources
        )
        // Must come after the adapter is set, since TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        binding.tabs.setUpTabs(binding.viewPager, fragmentNameResources)
    }

    override fun showsBackButton(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.trace()
        _binding = TabbedToolbarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        Logger.trace()
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on; any later binding access throws.
        _binding = null
    }

    companion object
}
