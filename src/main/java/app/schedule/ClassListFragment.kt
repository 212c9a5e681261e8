/*
 * Shows the classes for one date in a recycler list driven by an injected presenter. Once the view
 * exists, it attaches the adapter and asks the presenter to load classes for the date held in the
 * arguments. The presenter sends states back through accept, which sets the observable
 * classListState. Each change runs UI work once the fragment is started: it rewires the scroll
 * listener and replaces, appends or clears the adapter's components. Scroll events go back to the
 * presenter as paging actions, and binding may only be read between onCreateView and
 * onDestroyView.
 */
package app.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.putArgs
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.RecyclerListBinding
import java.util.Date
import javax.inject.Inject
import kotlin.properties.Delegates
import app.ui.toolbar.ToolbarScreen
import ui.viewholders.ComponentFactory

class ClassListFragment: Fragment(), ToolbarScreen, ListListener {

    companion object {
        /**
         * The date travels as epoch millis in the arguments so a recreated fragment can rebuild
         * it; the lazy date property reads it back.
         */
        fun newInstance(dateMillis: Long): ClassListFragment {
            AppLogger.trace()
            return ClassListFragment().putArgs("DATE_MILLIS_KEY" to dateMillis)
        }
    }

    init { AppLogger.traceInit() }

    @Inject
    lateinit var classListStateMachine: ClassListPresenter
    @Inject
    lateinit var componentFactory: ComponentFactory
    private var _binding: RecyclerListBinding? = null
    private val binding get() = _binding!!
    private val date by lazy { Date(requireArguments().getLong("DATE_MILLIS_KEY")) }
    /**
     * Every assignment runs this callback, including one equal to the prior state, and the UI work
     * waits until the fragment is at least started.
     */
    var classListState by Delegates.observable<ClassListState>(ClassListState.Loading) { _, priorState, classListState ->
        AppLogger.v { "priorState=$priorState, classListState=$classListState" }
        lifecycleScope.launchWhenStarted {
            when (classListState) {
                is ClassListState.ClassList -> {
                    AppLogger.v { "ClassListState.ClassList" }
                    // Clearing first leaves a single listener, tied to the newest state's page
                    // numbers, instead of stacking one per state.
                    binding.recyclerList.clearOnScrollListeners()

                    binding.recyclerList.addOnScrollListener(object: RecyclerView.OnScrollListener() {

                        init { AppLogger.traceInit() }

                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            AppLogger.trace()
                            super.onScrollStateChanged(recyclerView, newState)

                            // An idle scroll state maps to PagingState.Idle, and dragging or
                            // settling both map to PagingState.Empty.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                classListStateMachine.onAction(PagingState.Idle)
                            } else {
                                classListStateMachine.onAction(PagingState.Empty)
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            AppLogger.trace()
                            super.onScrolled(recyclerView, dx, dy)
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                            // With 20 items and last visible position 19, 20 equals 19 + 1, so the
                            // end is reached; this repeats on every scroll callback while the last
                            // item stays visible.
                            if (layoutManager.itemCount == layoutManager.findLastVisibleItemPosition() + 1) {
                                classListStateMachine.onAction(
                                    PagingState.LastClassReached(
                                        classListState.page,
                                        classListState.maxPage
                                    )
                                )
                            }
                        }
                    })

                    // An equal state has nothing new to submit. Page 1 or lower replaces the list,
                    // while later pages append to it.
                    if (priorState == classListState) {
                        // The listener is already rewired above, so only resubmitting the
                        // components is skipped.
                        return@launchWhenStarted
                    }
                    if (classListState.page <= 1) {
                        adapter.setOnListChangedListener { priorComponents, currentComponents ->
                            // The diff ends after a delay, by when the pager may have dropped this page's view.
                            if (priorComponents != currentComponents) {
                                // Reads _binding rather than binding so a destroyed view is
                                // skipped instead of throwing.
                                _binding?.recyclerList?.scrollToPosition(0)
                            }
                        }

                        adapter.submitComponents(classListState.components)
                    } else {
                        var index = 0
                        // Once the next page is in, drop the divider that ended the previous page.
                        adapter.setOnListChangedListener { old, new ->
                            index = old.find { it.id == "LastDivider" }
                                ?.let { current -> old.indexOf(current) }
                                ?: -1

                            if (index != -1) {
                                val list = mutableListOf<Component>().apply {
                                    addAll(new)
                                    removeAt(index)
                                }

                                // Clearing the listener first stops it from running again on the
                                // trimmed list.
                                adapter.setOnListChangedListener(null)
                                adapter.submitComponents(list)
                            }

                        }
                        adapter.appendComponents(classListState.components)
                    }
                }
                is ClassListState.Loading -> {
                    AppLogger.v { "ClassListState.Init" }
                    // An empty list clears whatever a previous state showed while loading.
                    adapter.submitComponents(ArrayList())
                }
            }
        }
    }
    private val adapter by lazy { ComponentAdapter(componentFactory) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerList.apply {
            // The adapter is attached before loading so the first state has a list to fill.
            adapter = this@ClassListFragment.adapter
        }

        // Loading starts on every view creation, so a recreated view reloads the date's classes.
        classListStateMachine.loadClassesForDate(date)
    }

    /**
     * The presenter delivers each new state here, which triggers the observable callback.
     */
    override fun accept(statetate: ClassListState) {
        classListState = statetate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.trace()
        _binding = RecyclerListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.trace()
        super.onDestroyView()
        // Dropping the reference lets the view be released; binding would throw until onCreateView
        // runs again.
        _binding = null
    }
}
