/*
 * Shows a paged list of orders for one order status and asks for more pages as the user scrolls to
 * the end. The title and status arrive as arguments set by newInstance. onCreateView inflates the
 * binding, and onViewCreated sets the title, attaches the adapter and asks the injected handler
 * for the first page. The handler reports back through setState, which applies each state once the
 * fragment is started. On every ComponentsUpdated it also swaps in a new scroll listener that
 * carries that state's page numbers. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.account

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.AllPurchasesBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.repository.models.OrderStatus
import javax.inject.Inject
import kotlin.properties.Delegates
import androidx.lifecycle.lifecycleScope
import app.ui.toolbar.ToolbarScreen
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

class AllPurchasesFragment : ToolbarFragment(), ToolbarScreen, ComponentsListenerRegistry {
    override fun showsBackButton(): Boolean = true

    private var binding: AllPurchasesBinding? = null
    /**
     * The !! throws if the argument is missing, so the fragment must be built through newInstance.
     */
    private val title by lazy { requireArguments().getString(TITLE_KEY)!! }
    /**
     * Uses the typed getParcelable on API 33 and later and a cast on older versions; either way it
     * throws if the value is absent or is not an OrderStatus.
     */
    private val orderStatus by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(ORDER_STATUS_KEY, OrderStatus::class.java)
        } else {
            bundle.getParcelable<Parcelable>(ORDER_STATUS_KEY) as? OrderStatus
        }
        parcelable!!
    }
    /**
     * Lazy so the injected componentFactory is set before the adapter is built; the first access
     * is in onViewCreated.
     */
    private val adapter by lazy { ComponentAdapter(componentFactory) }

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: PurchasesActionHandler

    override fun setState(state: ComponentsState) {
        AppLogger.logDetail { "state=$state" }
        // The block suspends until the lifecycle reaches STARTED, so a state delivered while the
        // fragment is stopped is applied later.
        lifecycleScope.launchWhenStarted {
            when (state) {
                is ComponentsState.Idle -> { AppLogger.logDetail { "AllPurchasesState.Loading" }; binding!!.progressBar.visibility = View.VISIBLE }
                is ComponentsState.Loading -> { AppLogger.logDetail { "AllPurchasesState.Idle" }; binding!!.progressBar.visibility = View.GONE }
                is ComponentsState.Message -> { AppLogger.logDetail { "AllPurchasesState.Message" }; showSnackbar(state.message) }
                is ComponentsState.ComponentsUpdated -> {
                    AppLogger.logDetail { "AllPurchasesState.ComponentsUpdated" }
                    // Clearing first keeps exactly one listener, bound to the newest state; older
                    // listeners would otherwise also fire with their stale page values.
                    binding!!.recyclerView.clearOnScrollListeners()
                    adapter.updateComponents(state.components)
                    binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        init {
                            AppLogger.logCreated()
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            AppLogger.logEntered()
                            super.onScrolled(recyclerView, dx, dy)

                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val totalItemCount = layoutManager.itemCount
                            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                            // lastVisibleItem is 0-based position
                            if (lastVisibleItem + 1 == totalItemCount) {
                                AppLogger.logDetail { "stateMachine.submit(AllPurchasesAction.LoadNextPage)" }
                                // Sends the page and maxPage captured from the ComponentsUpdated
                                // state that created this listener.
                                stateMachine.handleAction(OrderPagingState.LoadNextPage(orderStatus, state.page, state.maxPage))
                            }
                        }
                    })
                }
                is ComponentsState.Empty -> { AppLogger.logDetail { "AllPurchasesState.ClearComponents" }; adapter.setComponents(listOf()) }
                // Dismissed is matched without "is", by equality, so it is a single object rather
                // than a class.
                ComponentsState.Dismissed -> { AppLogger.logDetail { "AllPurchasesState.ScrollToTop" }; binding!!.recyclerView.scrollToPosition(0) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logEntered()
        super.onViewCreated(view, savedInstanceState)
        binding!!.toolbar.toolbarTitle.text = title
        binding!!.recyclerView.adapter = adapter
        AppLogger.logDetail { "stateMachine.submit(AllPurchasesAction.LoadNextPage($orderStatus, 0, Int.MAX_VALUE))" }
        // The first request starts at page 0 and uses Int.MAX_VALUE, so no page limit applies yet.
        stateMachine.handleAction(OrderPagingState.LoadNextPage(orderStatus, 0, Int.MAX_VALUE))
    }

    private fun showSnackbar(message: String) {
        AppLogger.logEntered { "message=$message" }
        Snackbar.make(binding!!.content, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppLogger.logEntered()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = AllPurchasesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        AppLogger.logEntered()
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; any binding!! reached after
        // this point throws.
        binding = null
    }

    companion object {
        private const val TITLE_KEY = "AllPurchasesFragment_TITLE_KEY"
        private const val ORDER_STATUS_KEY = "AllPurchasesFragment_ORDER_STATUS_KEY"
        /**
         * Stores both values in the arguments bundle under the private keys that the lazy
         * properties read back.
         */
        fun newInstance(title: String, orderStatus: OrderStatus): AllPurchasesFragment {
            AppLogger.logEntered()
            return AllPurchasesFragment().putArgs(TITLE_KEY to title, ORDER_STATUS_KEY to orderStatus) as AllPurchasesFragment
        }
    }

    init {
        AppLogger.logCreated()
    }
}
