/*
 * Hosts the schedule filter screen: it reads a ScheduleFilter and its options from the arguments,
 * hands them to the injected presenter as FilterInit in onCreate, and turns the Apply, Close and
 * Reset buttons into presenter events. States come back through accept into the observable state
 * property. That property waits for the started lifecycle, then feeds ComponentsUpdated into the
 * RecyclerView adapter and relabels the apply button. The binding lives from onCreateView to
 * onDestroyView.
 */
package app.schedule

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger as XplorLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.ScheduleFilterBinding
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.viewholders.ComponentFactory

class ScheduleFilterFragment : Fragment(), SessionListener, ToolbarScreen {

    init {
        XplorLogger.logCreated()
    }

    /**
     * Both argument reads use the typed getParcelable from API 33 and a cast below it. A missing
     * or wrong-typed value throws at the !! on first access, so the fragment should be built with
     * newInstance.
     */
    private val scheduleFilter by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(SCHEDULE_FILTER_KEY, ScheduleFilter::class.java)
        } else {
            bundle.getParcelable<android.os.Parcelable>(SCHEDULE_FILTER_KEY) as? ScheduleFilter
        }
        parcelable!!
    }

    private val scheduleFilterOptions by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(SCHEDULE_FILTER_OPTIONS_KEY, ScheduleFilterOptions::class.java)
        } else {
            bundle.getParcelable<android.os.Parcelable>(SCHEDULE_FILTER_OPTIONS_KEY) as? ScheduleFilterOptions
        }
        parcelable!!
    }

    /**
     * These fields must be injected before onCreate, which uses stateMachine; a lateinit field
     * throws if it is read earlier.
     */
    @Inject
    internal lateinit var stateMachine: ScheduleFilterPresenter
    @Inject
    internal lateinit var componentFactory: ComponentFactory
    @Inject
    internal lateinit var themePersistence: ThemeSettings

    private var binding: ScheduleFilterBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that range the !! throws.
     */
    private fun requireBinding() = binding!!

    private val filterAdapter by lazy {
        ComponentAdapter(componentFactory)
    }

    override fun accept(scheduleFilterState2: ScheduleFilterState2) {
        state = scheduleFilterState2
    }

    /**
     * Every assignment, including one that repeats the same state, runs the observer and queues
     * one coroutine.
     */
    var state: ScheduleFilterState2 by Delegates.observable<ScheduleFilterState2>(ScheduleFilterState2.Idle) { _, _, newState ->
        XplorLogger.logDebug { "state=$newState" }
        // launchWhenStarted holds the block until the fragment is at least started, which is after
        // its view and binding exist, and suspends it while the fragment is stopped.
        lifecycleScope.launchWhenStarted {
            if (newState is ScheduleFilterState2.ComponentsUpdated) {
                XplorLogger.logDebug { "ScheduleFilterState2.ComponentsUpdated" }
                filterAdapter.submitComponents(newState.components)
                // The label carries the count when at least one selection is made, for example 3;
                // with zero selections it uses the plain label.
                requireBinding().buttonApplyFilters.text = if (newState.selectionCount > 0) {
                    getString(2131886169, newState.selectionCount)
                } else {
                    getString(2131886167)
                }
            } else {
                // Any other state assigned here, such as Idle, is logged as an error and changes
                // nothing on screen.
                XplorLogger.logError { "unexpected state=$newState" }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        XplorLogger.logEnter()
        binding = ScheduleFilterBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XplorLogger.logEnter()
        super.onViewCreated(view, savedInstanceState)
        requireBinding().filterToolbar.setBackgroundColor(themePersistence.textSize)
        requireBinding().filterToolbarClose.setColorFilter(themePersistence.themeId)
        requireBinding().buttonApplyFilters.setOnClickListener { onApplyClick(it) }
        requireBinding().filterToolbarClose.setOnClickListener { onCloseClick(it) }
        requireBinding().filterToolbarReset.setOnClickListener { onResetClick(it) }
        requireBinding().filterRecyclerView.adapter = filterAdapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XplorLogger.logEnter()
        super.onCreate(savedInstanceState)
        // This runs before any view exists; states it triggers wait in the state observer until
        // the fragment is started.
        stateMachine.handleAction(ScheduleFilterEvent.FilterInit(scheduleFilter, scheduleFilterOptions))
    }

    override fun onDestroyView() {
        XplorLogger.logEnter()
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to a destroyed view.
        binding = null
    }

    /**
     * Each click handler logs and forwards one event; any resulting screen change arrives later
     * through accept.
     */
    private fun onCloseClick(view: View) {
        XplorLogger.logDebug { "CLICK: filterToolbarClose - stateMachine.submit(ScheduleFilterAction.CloseFilter)" }
        stateMachine.handleAction(ScheduleFilterEvent.Close)

    }

    private fun onResetClick(view: View) {
        XplorLogger.logDebug { "CLICK: filterToolbarReset - stateMachine.submit(ScheduleFilterAction.ResetFilter)" }
        stateMachine.handleAction(ScheduleFilterEvent.Reset)
    }

    private fun onApplyClick(view: View) {
        XplorLogger.logDebug { "CLICK: buttonApplyFilters - stateMachine.submit(ScheduleFilterAction.ApplyFilter)" }
        stateMachine.handleAction(ScheduleFilterEvent.Apply)
    }

    companion object {

        private const val SCHEDULE_FILTER_KEY = "ScheduleFilterFragment_SCHEDULE_FILTER_KEY"
        private const val SCHEDULE_FILTER_OPTIONS_KEY = "ScheduleFilterFragment_SCHEDULE_FILTER_OPTIONS_KEY"

        fun newInstance(scheduleFilter: ScheduleFilter, scheduleFilterOptions: ScheduleFilterOptions): ScheduleFilterFragment {
            XplorLogger.logEnter()
            return ScheduleFilterFragment().putArgs(SCHEDULE_FILTER_KEY to scheduleFilter, SCHEDULE_FILTER_OPTIONS_KEY to scheduleFilterOptions)
        }

    }
}
