/*
 * Shows the user's achievements (classes completed, instructors taken, member-since date and
 * studio visits) and lets them share a picture of the screen. In onViewCreated the layout is
 * styled and a Retrieve action goes to the injected stateMachine; results come back through
 * setState, whose property delegate redraws the screen for each state once the fragment is
 * started. All view work goes through a binding that exists only between onCreateView and
 * onDestroyView. The share button checks the storage permission, captures the main view as a
 * bitmap, saves it to MediaStore on an IO coroutine, and opens a share chooser.
 */
package app.account

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.activityevents.ViewCapture
import app.activityevents.ViewUtils
import app.analytics.ImageLoader
import app.analytics.parseToMediumDate
import app.logging.AppLogger.logDebug
import app.logging.AppLogger.logInfo
import app.logging.AppLogger.logTrace
import app.ui.toolbar.ToolbarScreen
import app.analytics.FilterState
import app.ui.binding.ScrollFormBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Achievements
import com.caldano.gritty.ui.navigation.Navigator
import kotlin.math.abs
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Inject

class AchievementsFragment : Fragment(), ToolbarScreen, AchievementsListenerRegistry {

    /**
     * Request code passed with the storage permission request so its result can be told apart from
     * other requests.
     */
    val permissionRequestCode = 355

    private lateinit var rootView: View
    /**
     * The SupervisorJob lets one failed launch in scope fail without cancelling the others; scope
     * is used for saving shared images and, switched to Main, for snackbars.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Each assignment goes through the ObservableStateProperty delegate, so calling setState is
     * what redraws the screen.
     */
    override fun setState(state: AchievementsUiState) { this.uiState = state }

    /**
     * Starts as Empty, which shows the progress bar; afterChange runs on every set, even when the
     * new state equals the old one.
     */
    private var uiState: AchievementsUiState by ObservableStateProperty(AchievementsUiState.Empty)

    init {
        logTrace()
    }

    /**
     * Inner class so afterChange can reach the fragment's lifecycleScope and its binding helpers.
     */
    private inner class ObservableStateProperty(initialValue: AchievementsUiState) :
        ObservableProperty<AchievementsUiState>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: AchievementsUiState,
            newValue: AchievementsUiState
        ) {
            logInfo{"currentState=$newValue"}
            // launchWhenStarted holds the block until the fragment is at least STARTED, when the
            // binding exists; run before onCreateView or after onDestroyView, requireBinding would
            // throw.
            lifecycleScope.launchWhenStarted {
                when (newValue) {
                    AchievementsUiState.Empty -> {
                        logInfo { "ClassesCompletedState.Init" }
                        showProgress()
                    }
                    AchievementsUiState.Reset -> {
                        logInfo { "ClassesCompletedState.Loading" }
                        showProgress()
                    }
                    is AchievementsUiState.Success -> {
                        logInfo { "ClassesCompletedState.Success" }
                        hideProgress()
                        // Success carries both the achievements and the location count that
                        // decides which studio cards stay visible.
                        requireBinding().bindAchievements(newValue.achievements, newValue.countLocations)
                    }
                    AchievementsUiState.Loading -> {
                        logInfo { "ClassesCompletedState.Error" }
                        hideProgress()
                    }
                    is AchievementsUiState.Message -> {
                        logInfo{"ClassesCompletedState.Message"}
                        // Only a snackbar is shown; the progress bar keeps whatever visibility it
                        // had.
                        showSnackbar(newValue.message)
                    }
                }
            }
        }
    }

    @Inject
    lateinit var themePersistence: ThemeSettings

    @Inject
    lateinit var picassoWrapper: ImageLoader

    @Inject
    lateinit var stateMachine: ClassesCompletedViewModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var tracker: FilterState

    @Inject
    lateinit var achievementsRepository: AccountRepository

    private var binding: ScrollFormBinding? = null
    /**
     * Writes the achievements into the included header; INVISIBLE is used throughout, so hidden
     * views still take up their space.
     */
    private fun ScrollFormBinding.bindAchievements(
        achievements: Achievements,
        countLocations: Int
    ) {
        logDebug {"achievements=$achievements, countLocations=$countLocations"}
        includedHeader.classesCompletedCount.text = achievements.classesCompleted.toString()
        includedHeader.instructorsTakenCount.text = achievements.instructorsTaken.toString()
        // The label is set only for 0 (classes_completed) and 1 (class_completed); for 2 or more
        // it keeps the text it already has.
        if (achievements.classesCompleted == 0) {
            includedHeader.classesLabel.text =
                includedHeader.classesLabel.resources.getString(R.string.classes_completed)
        } else if (achievements.classesCompleted == 1) {
            includedHeader.classesLabel.text =
                includedHeader.classesLabel.resources.getString(R.string.class_completed)
        }
        if(achievements.memberSince == null) {
            includedHeader.memberSinceText.visibility = View.INVISIBLE
        } else {
            includedHeader.memberSinceText.text = achievements.memberSince.parseToMediumDate()
        }

        // Exactly one location hides both studio cards; any other count, including 0, shows the
        // visited count and, if present, the most visited studio.
        if (countLocations == 1) {
            includedHeader.cardViewMostVisitedStudios.visibility = View.INVISIBLE
            includedHeader.cardViewStudiosVisited.visibility = View.INVISIBLE
        } else {
            includedHeader.studiosVisitedCount.text = achievements.numberOfStudiosVisited.toString()
            if(achievements.mostVisitedStudio == null) {
                includedHeader.mostVisitedStudioText.visibility = View.INVISIBLE
            } else {
                includedHeader.mostVisitedStudioText.text = achievements.mostVisitedStudio
            }
        }
    }

    /**
     * Throws NullPointerException when called while no view exists.
     */
    private fun requireBinding() = binding!!

    /**
     * Returns the view's bounds in global window coordinates; updateCardLayout uses these to
     * measure the gap between the two cards.
     */
    private fun visibleRectOf(view: View): Rect {
        logDebug()
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect
    }

    private fun hideProgress() {
        logDebug()
        requireBinding().progressBar.visibility = View.GONE
    }

    private fun showProgress() {
        logDebug()
        requireBinding().progressBar.visibility = View.VISIBLE
    }

    private fun requestStoragePermission() {
        logDebug()
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        ActivityCompat.requestPermissions(
            this.requireActivity(), arrayOf(permission),
            permissionRequestCode
        )
    }

    /**
     * If the permission is already granted the screen is captured at once; otherwise the
     * permission is only requested and nothing is captured here.
     */
    private fun checkStoragePermissionAndShare() {
        logDebug()
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val res: Int = ContextCompat.checkSelfPermission(requireContext(), permission)
        if (res != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission()
        } else {
            captureAndShare()
        }
    }

    private fun setupLayout() {
        logDebug()
        // The value from getLogoResId is used as a color int, here and for the status bar in
        // onViewCreated.
        requireBinding().includedHeader.headerBackground.setBackgroundColor(
            themePersistence.getLogoResId()
        )

        // System display metrics give the full screen width, not the fragment's width.
        val scale = Resources.getSystem().displayMetrics
        val widthPixels = scale.widthPixels
        // Used as both width and height of circleView. Example: width 720 gives 576; width 1080
        // gives 24 + 788.4 = 812.
        var radius = if (widthPixels <= 900) {
            (widthPixels * 0.80).toInt()
        } else {
            (24 + widthPixels * 0.73).toInt()
        }

        logInfo{"circle diameter=$radius"}

        val layoutParams = requireBinding().includedHeader.circleView.layoutParams
        layoutParams.height = radius
        layoutParams.width = radius
        requireBinding().includedHeader.circleView.layoutParams = layoutParams

        // The toolbar logo lives in the activity layout, not in this binding.
        val toolbarLogo = requireActivity().findViewById<ImageView>(R.id.toolbarLogo)
        val logoUrl = themePersistence.getThemeName()
        // A null theme name skips loading; createRequest may return null, and the safe calls then
        // stop the chain.
        logoUrl?.let {
            logInfo { "picassoWrapper.load(themePersistence.darkMarkUrl)" }
            picassoWrapper.createRequest(it)
                ?.resize(ViewUtils.dpToPx(70), ViewUtils.dpToPx(70))
                ?.centerCrop()
                ?.noFade()
                ?.into(toolbarLogo)
        }

        requireBinding().includedHeader.shareButton.setOnClickListener {
            logInfo { "CLICK: buttonShareCompleted" }
            checkStoragePermissionAndShare()
        }
    }

    private fun shareImage(bitmap: Bitmap) {
        logDebug{"bitmap=$bitmap"}
        // insertImage saves the bitmap to the shared image store under the screen title and
        // returns the new item's URI as a string.
        val path =
            MediaStore.Images.Media.insertImage(
                requireActivity().contentResolver,
                bitmap,
                resources.getString(R.string.obv_title_achievements_screen),
                null
            )
        logInfo{"path=$path"}
        val uri = Uri.parse(path)
        // The send intent carries the saved image as EXTRA_STREAM with type image/png and is shown
        // through a chooser.
        val intent = Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "image/png"
        }
        startActivity(
            Intent.createChooser(
                intent,
                resources.getString(R.string.exercise_share)
            )
        )
    }

    fun showSnackbar(message: String) {
        logDebug{"message=$message"}
        // The Snackbar is built on the main thread even when showSnackbar is called from the IO
        // scope.
        scope.launch(Dispatchers.Main) {
            val snackbar = Snackbar.make(
                requireBinding().contentRoot,
                message,
                Snackbar.LENGTH_LONG,
            )
            ViewUtils.showLimitedLines(snackbar)
        }
    }


    /**
     * Callable directly, and from checkStoragePermissionAndShare when the permission is granted.
     */
    fun captureAndShare() {
        logDebug()
        // hide the share button so it is not part of the captured image
        requireBinding().includedHeader.shareButton.visibility = View.INVISIBLE
        // Capture is synchronous, so the share button is hidden only while the bitmap is taken; a
        // null bitmap shows the error snackbar instead of sharing.
        val bitmap = ViewCapture.capture(
            rootView.findViewById(
                R.id.main_view
            )
        )
        requireBinding().includedHeader.shareButton.visibility = View.VISIBLE
        if (bitmap != null) {
            scope.launch(Dispatchers.IO) {
                shareImage(bitmap)
            }
        } else {
            showSnackbar(resources.getString(R.string.achievements_error))
        }
    }

    /**
     * Sets the share button's width to the distance between the studios-visited card's right edge
     * and the most-visited card's left edge; abs makes the order of the cards irrelevant. Example:
     * left 40, right 1040 gives 1000 px.
     */
    fun updateCardLayout() {
        logDebug()
        //adjust share button width to the blank space
        val mostVisitedPosition = visibleRectOf(requireBinding().includedHeader.cardViewMostVisitedStudios)
        val studiosVisitedPosition = visibleRectOf(requireBinding().includedHeader.cardViewStudiosVisited)
        val layoutParams = requireBinding().includedHeader.shareButton.layoutParams
        (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
        val buttonWidth = abs(studiosVisitedPosition.right - mostVisitedPosition.left)
        logInfo{"buttonWidth=$buttonWidth, mostVisitedPosition=$mostVisitedPosition, studiosVisitedPosition=$studiosVisitedPosition"}
        layoutParams.width = buttonWidth
    }

    /**
     * Only hides the button; its click listener stays set.
     */
    fun hideShareButton() {
        logDebug()
        logInfo{"disabling screenshot capability"}
        requireBinding().includedHeader.shareButton.visibility = View.INVISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logDebug()
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        binding = ScrollFormBinding.inflate(inflater, container, false)
        // Kept so captureAndShare can find main_view.
        rootView = requireBinding().getRoot()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logDebug()
        super.onViewCreated(view, savedInstanceState)
        // Needs the binding, so it must run after onCreateView has set it.
        setupLayout()
        activity?.window?.statusBarColor = themePersistence.getLogoResId()
        logInfo{"stateMachine.submit(ClassesCompletedAction.Retrieve)"}
        // Sent every time the view is created; results arrive later through setState.
        stateMachine.onAction(AchievementsAction.Retrieve)
    }

    override fun onDestroyView() {
        logDebug()
        super.onDestroyView()
        // Drops the destroyed view; later requireBinding calls throw until onCreateView runs
        // again.
        binding = null
    }
}
