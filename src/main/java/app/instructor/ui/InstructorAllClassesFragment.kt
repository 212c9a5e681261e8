/*
 * Shows an instructor's scheduled classes as an endlessly scrolling list, loaded one page at a
 * time through an injected store. onViewCreated reads the Instructor from the arguments, attaches
 * a scroll listener and dispatches the first load for page 1. handle sets the observable state
 * property, and its observer renders each state once the fragment is started. Each successful page
 * is appended to scheduledClasses, and the whole accumulated list is rebuilt into components
 * grouped under date headers and submitted to the adapter. currentPage, scrollPosition and
 * scheduledClasses are shared by the scroll listener and the state observer, and onDestroyView
 * resets them.
 */
package app.instructor.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activityevents.showLimitedLines
import app.analytics.parseToFullDate
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.analytics.EventAnalytics
import app.ui.binding.ProgressRecyclerBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.ui.components.ClassComponent
import com.caldano.gritty.ui.components.LoadingComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.viewholders.ComponentFactory

class InstructorAllClassesFragment : Fragment(), ToolbarScreen, EventHandler {

    init {
        AppLogger.logCreated()
    }

    /**
     * Store that performs the loads: dispatchAction starts the first page and loadClasses fetches
     * each later page.
     */
    @Inject
    lateinit var instructorAllClassesStateMachine: InstructorAllClassesStore

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analytics: EventAnalytics

    private var binding: ProgressRecyclerBinding? = null
    /**
     * Created on first use in onViewCreated, after injection has set componentFactory. It belongs
     * to the fragment, not the view, so onDestroyView only detaches it.
     */
    private val adapter: ComponentAdapter by lazy { createAdapter() }

    /**
     * Next page to request. It is advanced when a scroll comes to rest near the end and reset to 1
     * along with the loaded list.
     */
    private var currentPage: Int = 1
    /**
     * Last visible adapter position recorded at the latest scroll-state change. It counts every
     * row, including headers, dividers and the footer, not only classes.
     */
    private var scrollPosition = 0
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    /**
     * Every class received since the view was created, across all pages. Each Success appends to
     * it, and each render rebuilds the list from it.
     */
    private val scheduledClasses: MutableList<ScheduledClass> = mutableListOf()

    /**
     * Set from the fragment arguments in onViewCreated and passed to every load request.
     */
    private lateinit var instructor: Instructor

    /**
     * Only stores the state; the observer on the state property does the rendering.
     */
    override fun handle(state: InstructorAllClassesState) {
        this.state = state
    }

    var state: InstructorAllClassesState by
        Delegates.observable<InstructorAllClassesState>(InstructorAllClassesState.Init) { _, oldState, newState ->
            AppLogger.logVerbose { "currentState=$newState" }
            // Each change launches a coroutine that waits until the fragment is at least started,
            // so a state set while stopped is rendered after the next start.
            lifecycleScope.launchWhenStarted {
                when (newState) {
                    InstructorAllClassesState.Init -> AppLogger.logVerbose { "InstructorAllClassesState.Init" }
                    is InstructorAllClassesState.InitialLoading -> {
                        AppLogger.logVerbose { "InstructorAllClassesState.InitialLoading" }
                        showLoadingIndicator()
                    }
                    // Loading draws nothing here; its only effect is that the scroll listener
                    // sends no request while it is the current state.
                    InstructorAllClassesState.Loading -> AppLogger.logVerbose { "InstructorAllClassesState.Loading" }
                    InstructorAllClassesState.Error -> {
                        AppLogger.logVerbose { "InstructorAllClassesState.Error" }
                        requireActivity().runOnUiThread {
                            // The failed page is requested again on the next scroll.
                            if (currentPage > 1) currentPage--
                            hideLoadingIndicator()
                        }
                    }
                    is InstructorAllClassesState.Success -> {
                        AppLogger.logVerbose { "InstructorAllClassesState.Success" }
                        requireActivity().runOnUiThread {
                            hideLoadingIndicator()
                            AppLogger.logVerbose { "current page=$currentPage" }
                            // Appends this page to scheduledClasses and redraws everything.
                            // showLoading decides whether a loading row or a bottom spacer closes
                            // the list.
                            addPaginatedClasses(newState.classesList, newState.showLoading)
                        }
                    }
                    is InstructorAllClassesState.Finished -> {
                        AppLogger.logVerbose { "InstructorAllClassesState.Finished" }
                        requireActivity().runOnUiThread {
                            hideLoadingIndicator()
                            // Redraws what is already loaded with showLoading false, which
                            // replaces the loading row with the bottom spacer.
                            showClassList(scheduledClasses, false)
                        }
                    }
                    is InstructorAllClassesState.Message -> {
                        AppLogger.logVerbose { "InstructorAllClassesState.Message" }
                        requireActivity().runOnUiThread {
                            hideLoadingIndicator()
                            showSnackbar(newState.message)
                        }
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logDebug()

        binding = ProgressRecyclerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug()
        super.onViewCreated(view, savedInstanceState)

        // On API 33 and above the typed getParcelable is used. Older versions use the deprecated
        // untyped call with a safe cast, so a value of another type yields null there.
        val parcel = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(INSTRUCTOR_KEY, Instructor::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(INSTRUCTOR_KEY) as? Instructor
            }
        }
        // Throws if the arguments are absent or hold no Instructor under INSTRUCTOR_KEY, so the
        // fragment must be created with that argument.
        instructor = parcel!!
        AppLogger.logVerbose { "instructor=$instructor" }

        binding!!.recyclerView.adapter = adapter
        // The cast requires the layout to assign a LinearLayoutManager; any other manager makes it
        // throw.
        recyclerViewLayoutManager = binding!!.recyclerView.layoutManager as LinearLayoutManager
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppLogger.logDebug()
                super.onScrollStateChanged(recyclerView, newState)

                scrollPosition = recyclerViewLayoutManager.findLastVisibleItemPosition()
                AppLogger.logVerbose { "position=$scrollPosition" }

                // Request the next page once the scroll position is within 10 items of the end
                if (state !is InstructorAllClassesState.Loading) {
                    // Example: with 30 rows and row 21 last visible, 30 - 21 = 9, so the next page
                    // is requested once the scroll settles. With row 18 last visible the
                    // difference is 12 and nothing happens.
                    val difference = adapter.itemCount - scrollPosition
                    if (difference <= 10) {
                        // Only a scroll that has come to rest triggers a load, so a request is
                        // never sent during a drag or fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            AppLogger.logVerbose { "loading next page=${currentPage + 1}" }
                            // The counter is advanced before the call so the store receives the
                            // new page number; an Error state later steps it back.
                            instructorAllClassesStateMachine.loadClasses(instructor, ++currentPage)
                        }
                    }
                }
            }
        })
        // Starts the first load with currentPage, which is 1 on a fresh view because onDestroyView
        // resets it.
        instructorAllClassesStateMachine.dispatchAction(
            InstructorAllClassesState.InitialLoading(instructor),
            currentPage
        )
    }

    /**
     * Builds one component list from all the given classes and submits it, replacing whatever the
     * adapter showed before.
     */
    private fun showClassList(classesList: MutableList<ScheduledClass>, showLoading: Boolean) {
        AppLogger.logDebug()

        val components = mutableListOf<Component>()
        if (classesList.isNotEmpty()) {
            // Holds the last date header emitted, and a header is added whenever the formatted
            // date differs from it, so classes must arrive in date order. Example: dates Mon, Mon,
            // Tue give two headers, Mon above the first two classes and Tue above the third.
            var currentStartDate = ""

            classesList.forEach { instructorClass ->
                AppLogger.logVerbose { "instructorClass=$instructorClass" }
                // Only classes whose isCancelled equals false are shown. If every class is
                // cancelled, only the footer row remains and the empty-list message is not shown.
                if (instructorClass.classEntity.isCancelled == false) {

                    // A class without a start date gets no header and leaves currentStartDate
                    // unchanged, so it sits under the previous date's header.
                    instructorClass.classEntity.startDate?.let {
                        val formattedDate = it.parseToFullDate()
                        if (currentStartDate != formattedDate) {
                            currentStartDate = formattedDate

                            // The header id embeds the formatted date, so each header's id differs
                            // from the other headers' ids and stays the same between submissions.
                            components.add(
                                TextComponent(
                                    id = "Start Date $currentStartDate",
                                    content = currentStartDate,
                                    verticalPadding = 16,
                                    verticalPaddingBottom = 8,
                                    textColorId = ColorRef.ResourceColor(R.color.foundation_color_white),
                                    textStyle = R.style.TextAppearance_Gritty_H1
                                )
                            )
                        }
                    }

                    components.add(
                        ClassComponent(
                            scheduledClass = instructorClass
                        )
                    )
                    // Divider ids include the class id so each one is distinct within the list.
                    components.add(
                        DividerComponent(
                            id = "Class Divider: ${instructorClass.classEntity.id}",
                        )
                    )
                }
            }
        } else {
            // An empty list shows a single message row in place of the classes.
            val message = requireContext().getString(R.string.no_upcoming_classes)
            components.add(TextComponent(
                id = "No Upcoming Classes",
                content = message,
                verticalPadding = 16,
                textColorId = ColorRef.ResourceColor(android.R.color.white),
                textStyle = R.style.TextAppearance_Gritty_H1
            ))
        }

        // The footer is always added: a loading row while more pages are expected, otherwise an
        // empty spacer that pads the end of the list.
        if (showLoading) {
            components.add(LoadingComponent("Loading more classes"))
        } else {
            components.add(
                TextComponent(
                    id = "Bottom Spacer",
                    content = "",
                    verticalPadding = 16,
                    verticalPaddingBottom = 8,
                    textColorId = ColorRef.ResourceColor(R.color.foundation_color_white),
                    textStyle = R.style.TextAppearance_Gritty_H1
                )
            )
        }

        if (components.isNotEmpty()) {
            AppLogger.logVerbose { "display the class list components=$components" }
            adapter.submitList(components)
        } else {
            AppLogger.logVerbose { "no components to display!" }
        }
    }

    private fun showLoadingIndicator() {
        AppLogger.logDebug()
        binding!!.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoadingIndicator() {
        AppLogger.logDebug()
        binding!!.progressBar.visibility = View.GONE
    }

    private fun createAdapter(): ComponentAdapter {
        return ComponentAdapter(componentFactory)
    }

    private fun addPaginatedClasses(classesList: PaginatedScheduledClasses, showLoading: Boolean) {
        AppLogger.logDebug() {
            "current page=$currentPage"
        }

        // Extends the accumulated list rather than replacing it, so a page delivered twice shows
        // its classes twice.
        scheduledClasses += classesList.scheduledClasses
        showClassList(scheduledClasses, showLoading)
    }

    private fun showSnackbar(message: String) {
        AppLogger.logDebug() {
            "message=$message"
        }
        // Anchored to contentRoot and displayed through showLimitedLines rather than a direct show
        // call.
        val snackbar = Snackbar.make(binding!!.contentRoot, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    override fun onDestroyView() {
        AppLogger.logDebug()
        super.onDestroyView()
        // Resets paging and clears the loaded classes so a recreated view starts again from page 1
        // with an empty list. The adapter is detached before the binding is dropped because the
        // adapter outlives the view.
        currentPage = 1
        scrollPosition = 0
        scheduledClasses.clear()
        binding!!.recyclerView.adapter = null
        binding = null
    }

    companion object {
        /**
         * Argument key under which the caller must store the Instructor parcelable.
         */
        const val INSTRUCTOR_KEY = "INSTRUCTOR_KEY+InstructorAllClassesFragment"
    }
}
