/*
 * Shows the options for one schedule filter in a RecyclerView and reports the edited filter back
 * to whoever created it. newInstance puts the filter, its available options and the filter type in
 * the arguments. onCreate reads them lazily and sends them to the injected presenter as an Init
 * state. Render updates arrive through onItemClick, which assigns `state`, and its observer
 * updates either the adapter's components or the title. When the view is destroyed, the
 * presenter's copy of the current filter goes to onOptionsChange.
 */
package app.schedule

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.FragmentFilterOptionsBinding
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import javax.inject.Inject
import kotlin.properties.Delegates
import androidx.lifecycle.lifecycleScope
import ui.viewholders.ComponentFactory

class FilterOptionsFragment : Fragment(), ToolbarScreen, ItemClickListener {
    init {
        AppLogger.traceInit()
    }

    private var binding: FragmentFilterOptionsBinding? = null
    /**
     * Set only by newInstance and not stored in the arguments, so a fragment built any other way
     * keeps it null and onDestroyView skips the callback.
     */
    var onOptionsChange: ((ScheduleFilter) -> Unit)? = null

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: FilterOptionsPresenter

    @Inject
    lateinit var themePersistence: ThemeSettings

    /**
     * Read on first use, which is onCreate. requireArguments throws without a bundle, and `!!`
     * throws if the key is missing or holds another type.
     */
    private val scheduleFilter: ScheduleFilter by lazy {
        val bundle = requireArguments()
        // From API 33 the typed overload is used; older releases use the untyped call followed by
        // a safe cast.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(SCHEDULE_FILTER_KEY, ScheduleFilter::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(SCHEDULE_FILTER_KEY) as? ScheduleFilter
        }
        parcelable!!
    }
    private val scheduleFilterOptions: ScheduleFilterOptions by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(SCHEDULE_FILTER_OPTIONS_KEY, ScheduleFilterOptions::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(SCHEDULE_FILTER_OPTIONS_KEY) as? ScheduleFilterOptions
        }
        parcelable!!
    }
    private val filterType: FilterType by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(FILTER_TYPE_KEY, FilterType::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(FILTER_TYPE_KEY) as? FilterType
        }
        parcelable!!
    }
    /**
     * Built on first access, so componentFactory must already be injected by then.
     */
    private val adapter: ComponentAdapter by lazy {
        ComponentAdapter(componentFactory)
    }

    override fun onItemClick(filterOptionsState: FilterOptionsState) {
        state = filterOptionsState
    }

    /**
     * Starts as Empty, and the initial value fires no callback. Each assignment launches a
     * coroutine that waits until the fragment is at least STARTED, so binding is available when
     * the view is touched.
     */
    var state: FilterOptionsState by Delegates.observable(FilterOptionsState.Empty) { _, _, new ->
        AppLogger.verbose { "state=$new" }

        // Update the views in a coroutine tied to this fragment's lifecycle
        lifecycleScope.launchWhenStarted {
            // Only ComponentsUpdated and TitleUpdated change the UI; Empty or any other state is
            // just logged as a warning.
            when (new) {
                is FilterOptionsState.ComponentsUpdated -> {
                    AppLogger.verbose { "FilterOptionsState.ComponentsUpdated" }
                    adapter.setComponents(new.components)
                }

                is FilterOptionsState.TitleUpdated -> {
                    AppLogger.verbose { "FilterOptionsState.TitleUpdated" }
                    requireBinding().filterOptionsTitle.text = new.title
                }

                else -> AppLogger.warn { "unexpected state=$new" }
            }
        }
    }

    companion object {
        private const val SCHEDULE_FILTER_KEY =
            "FilterOptionsFragment_SCHEDULE_FILTER_KEY"
        private const val SCHEDULE_FILTER_OPTIONS_KEY =
            "FilterOptionsFragment_SCHEDULE_FILTER_OPTIONS_KEY"
        private const val FILTER_TYPE_KEY =
            "FilterOptionsFragment_FILTER_TYPE_KEY"

        fun newInstance(
            scheduleFilter: ScheduleFilter,
            scheduleFilterOptions: ScheduleFilterOptions,
            filterType: FilterType,
            onOptionsChange: (ScheduleFilter) -> Unit
        ): FilterOptionsFragment {
            AppLogger.traceMethod()
            // Only these three values go into the bundle, so they are what the lazy readers can
            // recover later.
            return FilterOptionsFragment().putArgs(
                SCHEDULE_FILTER_KEY to scheduleFilter,
                SCHEDULE_FILTER_OPTIONS_KEY to scheduleFilterOptions,
                FILTER_TYPE_KEY to filterType
            ).apply {
                // Assigned on the instance after the arguments are attached, because a function
                // value is not placed in the bundle.
                this.onOptionsChange = onOptionsChange
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.traceMethod()
        super.onViewCreated(view, savedInstanceState)
        // Toolbar and back-button tints come from the injected theme settings.
        requireBinding().filterOptionsToolbar.setBackgroundColor(themePersistence.textSize)
        requireBinding().filterOptionsToolbarBack.setColorFilter(themePersistence.themeId)
        requireBinding().filterOptionsToolbarBack.setOnClickListener(::onBackClicked)
        // The lazy adapter is created here if a state update has not already created it.
        requireBinding().filterSettingsRecycler.adapter = adapter
    }

    private fun onBackClicked(view: View) {
        AppLogger.verbose { "CLICK: optionsToolbarBack - stateMachine.submit(FilterOptionsAction.CloseOptions)" }
        // Sends the presenter an Idle state; nothing else in this fragment reacts to the back
        // click.
        stateMachine.onAction(ScheduleFilterState.Idle)
    }

    /**
     * Valid only between onCreateView and onDestroyView, when binding is non-null; outside that
     * window it throws.
     */
    private fun requireBinding(): FragmentFilterOptionsBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.traceMethod()
        super.onCreate(savedInstanceState)
        AppLogger.verbose { "stateMachine.submit(FilterOptionsAction.Init($scheduleFilter, $scheduleFilterOptions, $filterType))" }
        // Reading the lazy arguments here hands the presenter its inputs before any view exists.
        stateMachine.onAction(
            ScheduleFilterState.Init(scheduleFilter, scheduleFilterOptions, filterType)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.traceMethod()
        // The binding is inflated without attaching, because the fragment attaches the returned
        // root itself.
        return FragmentFilterOptionsBinding.inflate(inflater, container, false).run {
            binding = this
            requireBinding().root
        }
    }

    override fun onDestroyView() {
        AppLogger.traceMethod()
        // Reports the presenter's copy of the filter before the binding is dropped.
        onOptionsChange?.invoke(stateMachine.copyCurrentScheduleFilter())
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null
    }
}
