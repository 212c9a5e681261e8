/*
 * Shows a dialog list of countries and lets the user pick one. The list passed to the constructor
 * is stored and handed to the injected state machine in onCreateView. States from the state
 * machine arrive through a flow that is collected while the view is resumed. handleState drives
 * paging: Loading and Success show progress, each Success requests another page, and Finished
 * binds the state machine's current list and hides progress. A row click reports its Country to
 * the handler from setOnCountrySelected, OK posts to the state machine, and every choice, Cancel
 * included, dismisses the dialog.
 */
package app.locationselect

import app.activityevents.ViewUtils
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.ComponentAdapter
import app.feedback.holders.ComponentFactory
import app.logging.AppLogger as XplorLogger
import app.ui.binding.RefreshListBinding
import app.ui.clicks.ClickHandler
import app.ui.toolbar.ToolbarScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Country
import com.caldano.gritty.ui.components.CountryComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.viewholders.CountryViewHolder
import javax.inject.Inject
import app.locationselect.CountryPickerViewModel as StateMachine

class CountryFragment(countryList: List<Country>) : ScaledDialogFragment(), ToolbarScreen {

    init {
        XplorLogger.debug()
    }

    @Inject
    lateinit var stateMachine: StateMachine
    @Inject
    lateinit var viewHolderFactory: ComponentFactory
    @Inject
    lateinit var dispatcherPair: DispatcherPair
    private var binding: RefreshListBinding? = null
    @Inject
    lateinit var eventAnalytics :EventAnalytics

    /**
     * Must stay declared before itemFactory. Property initializers run in order, so the empty
     * default is set first and then replaced by countryList in itemFactory's init; declared below
     * it, this initializer would overwrite the constructor's list.
     */
    private var countries: List<Country> = emptyList()

    private val itemFactory = object : ComponentFactory {
        init {
            XplorLogger.debug()
            // take over the list passed to the constructor
            countries = countryList
        }

        // Builds a CountryViewHolder for every position, each sharing the injected eventAnalytics.
        override fun createViewHolder(position: Int, view: View): BindingViewHolder<*> {
            XplorLogger.trace()
            return CountryViewHolder(
                view,
                eventAnalytics
            )
        }
    }

    private val adapter = ComponentAdapter(itemFactory)

    /**
     * Throws NullPointerException outside the span between onCreateView assigning binding and
     * onDestroyView clearing it.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        XplorLogger.trace()
        //collect incoming states
        val stateFlow: Flow<CountryState> =
            stateMachine.countryStateUiFlow.channel as Flow<CountryState>
        val owner = viewLifecycleOwner
        // The block first runs once the view reaches RESUMED, which is after binding is assigned
        // below. It is cancelled when the view drops below RESUMED and restarts on the next
        // resume, so handleState's requireBinding calls have a binding.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stateFlow.collect { newState -> handleState(newState) }
            }
        }
       
        binding = RefreshListBinding.inflate(inflater, container, false)
        requireBinding().recyclerList.adapter = adapter
        requireBinding().labelText4.text =
            getString(R.string.select_country)

        //initState
        stateMachine.setCountries(countries)
        // If the state machine holds any countries after setCountries, Finished is posted so they
        // are bound at once without paging. Otherwise loading starts from pageNumber, which is 1
        // on first creation.
        if (stateMachine.countriesList.size > 0) {
            XplorLogger.verbose {
                "we have already loaded the Country list"
            }
            stateMachine.setAction(CountryState.Finished)
        } else {
            XplorLogger.verbose {
                "load the Country list -- stateMachine.submit(CountryState.Loading, page=$pageNumber)"
            }
            stateMachine.setAction(CountryState.Loading, pageNumber)
        }
        return requireBinding().root
    }


    override fun onDestroyView() {
        XplorLogger.trace()
        super.onDestroyView()
        // Cleared so the fragment keeps no views after its view is destroyed; a later
        // requireBinding call fails.
        binding = null
    }

    //convenience wrappers for the UI Toolkit values
    private fun showMessage(message: String) {
        XplorLogger.trace {
            describeMessage(message)
        }
        Snackbar.make(
            requireBinding().contentRoot,
            message,
            Snackbar.LENGTH_LONG
        ).also {
            ViewUtils.showLimitedLines(it)
        }
    }

    private fun describeMessage(message: String) = "message=$message"

    private fun showProgress() {
        XplorLogger.trace()
        with(requireBinding().progressBar) {
            visibility = View.VISIBLE
            // Raises the bar above its siblings so the list does not cover it.
            bringToFront()
        }
    }

    private fun hideProgress() {
        XplorLogger.trace()
        with(requireBinding().progressBar) {
            visibility = View.GONE
        }
    }


    private var pageNumber = 1
    private var onCountrySelected: ClickHandler? = null

    private fun handleState(currentState: CountryState) {
        XplorLogger.verbose {
            describeState(
                currentState
            )
        }
        when (currentState) {
            CountryState.Init -> {
                //first state
                XplorLogger.verbose {
                    describeInitState()
                }
            }
            CountryState.Loading -> {
                //show progress
                XplorLogger.verbose {
                    describeLoadingState()
                }
                showProgress()
            }
            is CountryState.Success -> {
                //show progress
                XplorLogger.verbose {
                    describeSuccessState()
                }
                showProgress()
                // The pre-increment sends the new value: with pageNumber 1 the first Success
                // requests page 2 and leaves pageNumber at 2, so each Success asks for one further
                // page.
                stateMachine.requestPage(++pageNumber)
            }
            is CountryState.Finished -> {
                XplorLogger.verbose {
                    describeFinishedState()
                }
                // Binds the list the state machine holds now, not the constructor's list.
                bindCountries(stateMachine.countriesList)
                hideProgress()
            }
            is CountryState.Message -> {
                XplorLogger.verbose {
                    describeMessageState()
                }
                showMessage(currentState.message)
            }
        }
    }

    private fun describeState(currentState: CountryState) = "currentState=$currentState"

    private fun describeInitState() = "CountryState.Init"

    private fun describeLoadingState() = "CountryState.Loading"

    private fun describeSuccessState() = "CountryState.Success"

    private fun describeFinishedState() = "CountryState.Finished"

    private fun describeMessageState() = "CountryState.Message"

    private fun bindCountries(countries: List<Country>) {
        XplorLogger.trace()
        //set the component list on the adapter
        val list = countries.map {
            XplorLogger.verbose {
                describeCountryMapping(it)
            }
            CountryComponent(
                it.countryInitials,
                it.countryFullName
            ) { view ->  onCountryClicked(it,view as String) }
        }
        adapter.setComponents(list)


        // The buttons are looked up on the fragment's root view and their listeners are set again
        // on every Finished; if the view is null, the safe calls set nothing.
        view?.findViewById<TextView>(R.id.text_dialog_cancel)?.setOnClickListener {
           onCancelClicked(it)
        }

        view?.findViewById<TextView>(R.id.text_dialog_ok)?.setOnClickListener {
            onOkClicked(it)
        }


    }

    private fun describeCountryMapping(it: Country) = "map: country=$it"

    private fun onCountryClicked(country: Country, text: String) {
        XplorLogger.verbose {
            describeCountryClick(country)
        }
        //report the selected country to the listener
        onCountrySelected?.invoke(country)
        // The listener is invoked before dismissing; with no listener set, the dialog still
        // closes.
        dismiss()
    }

    private fun describeCountryClick(country: Country) =
        "CountryComponent(" + country.countryInitials + ", " + country.countryFullName + ")"

    private fun onCancelClicked(view: View) {
        XplorLogger.verbose {
            describeCancelClick()
        }
        dismiss()
    }

    private fun describeCancelClick() = "CLICK: text_dialog_cancel"

    /**
     * Posts the Ok click to the [stateMachine] and dismisses the dialog.
     * The callback receives the confirmed [CountryState.CountryConfirmed.country].
     */
    private fun onOkClicked(view: View) {
        XplorLogger.verbose {
            describeOkClick()
        }
        stateMachine.country({onOkPosted(it as CountryState.CountryConfirmed)})
        // Dismisses right after posting, without waiting for the callback given to country().
        dismiss()
    }

    private fun describeOkClick() = "CLICK: text_dialog_ok"

    private fun onOkPosted(state: CountryState.CountryConfirmed) {
        XplorLogger.verbose {
            describeOkPosted(state)
        }
    }

    private fun describeOkPosted(state: CountryState.CountryConfirmed): String =
        "stateMachine.postOkClicked country=" + state.country

    //sets the listener for when a Country is clicked
    fun setOnCountrySelected(handler: ClickHandler?) {
        // Passing null removes the listener, so a row click then only dismisses.
        onCountrySelected = handler
    }

}
