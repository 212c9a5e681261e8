/*
 * A dialog that shows a list of string options and reports which one the user taps. newInstance
 * packs the option lists and the current choice into the arguments bundle, and the lazy properties
 * read them back. onAttach creates the adapter, onCreateView inflates the binding, and
 * onViewCreated turns each option into a row and starts collecting tap events. Those events come
 * from a relay that ComponentFactory passes to every row's view holder. A tap calls onSelected
 * with the row's id and dismisses the dialog.
 */
package addons.buy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.activityevents.DeviceMetrics
import app.analytics.putArgs
import app.feedback.holders.AdapterComponentFactory
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.ComponentAdapter
import app.locationselect.BaseSizedDialog
import app.logging.AppLogger
import app.ui.binding.RecyclerScrollBinding
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dordera.RowLabelEventRelay
import dordera.RowLabelViewHolder

class OptionSelectionFragment : BaseSizedDialog() {
  init {
    AppLogger.logConstruction()
  }

  companion object {
    private const val OPTION_TYPE_KEY = "OPTION_TYPE_KEY"
    private const val OPTIONS_KEY = "OPTIONS_KEY"
    private const val AVAILABLE_OPTIONS_KEY = "AVAILABLE_OPTIONS_KEY"
    private const val CURRENT_SELECTION_KEY = "CURRENT_SELECTION_KEY"

    /**
     * The lists are copied into ArrayLists so the bundle can store them. A null currentSelection
     * leaves every row unmarked.
     */
    fun newInstance(
        optionType: String,
        options: List<String>,
        availableOptions: List<String>,
        currentSelection: String?
    ): OptionSelectionFragment {
      AppLogger.logEvent { "optionType=$optionType, currentSelection=$currentSelection" }
      return OptionSelectionFragment().putArgs(
          OPTION_TYPE_KEY to optionType,
          OPTIONS_KEY to ArrayList(options),
          AVAILABLE_OPTIONS_KEY to ArrayList(availableOptions),
          CURRENT_SELECTION_KEY to currentSelection
      )
    }
  }

  /**
   * Lives only in memory and is not part of the arguments bundle.
   */
  var onSelected: ((String) -> Unit)? = null

  /**
   * The same relay goes to every row view holder through ComponentFactory, so taps on rows reach
   * the events flow collected in onViewCreated.
   */
  private val viewModel = RowLabelEventRelay(lifecycleScope, lifecycle)
  /**
   * The non-null assertions mean the fragment must be built through newInstance; a missing key
   * throws on first access.
   */
  private val availableOptions: List<String> by lazy { requireArguments().getStringArrayList(AVAILABLE_OPTIONS_KEY)!! }
  private val options: List<String> by lazy { requireArguments().getStringArrayList(OPTIONS_KEY)!! }
  private val optionType: String by lazy { requireArguments().getString(OPTION_TYPE_KEY)!! }
  private val currentSelection: String? by lazy { requireArguments().getString(CURRENT_SELECTION_KEY) }

  private val appContainer: ThemeSettings by lazy { (requireContext().applicationContext as GrittyApplication).persistence }
  private val componentFactory: ComponentFactory by lazy { ComponentFactory(this) }
  /**
   * Assigned in onAttach, which runs before onViewCreated reads it.
   */
  private lateinit var componentAdapter: ComponentAdapter
  private var _binding: RecyclerScrollBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; any other access throws.
   */
  private val binding: RecyclerScrollBinding
    get() = _binding!!

  override fun onAttach(context: Context) {
    AppLogger.logEvent()
    super.onAttach(context)
    componentAdapter = ComponentAdapter(componentFactory)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    AppLogger.logEvent()
    _binding = RecyclerScrollBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    AppLogger.logEvent()
    super.onViewCreated(view, savedInstanceState)
    binding.recyclerView.adapter = componentAdapter
    binding.secondText.text = optionType

    // Availability and selection are decided separately. For example, with options [a, b],
    // available [a] and currentSelection b, row a gets its plain name in black with the available
    // style. Row b gets the formatted label in gray, the selected icon and the selected style.
    componentAdapter.items = options.map { option ->
      AppLogger.logDebug { "map: id String=$option" }
      val isAvailable = option in availableOptions
      // Options that are not available get a formatted label instead of their plain name
      val description = if (isAvailable) option else getString(R.string.pick_an_option, option)
      val textColor = ColorRef.ResourceColor(if (isAvailable) android.R.color.black else R.color.lgGray)
      RowLabelComponent(
          id = option,
          label = description,
          icon = when (option == currentSelection) {
            true -> Icon(R.drawable.icon_selected, tint = ColorRef.IntColor(appContainer.logoResId))
            false -> null
          },
          labelColorId = textColor,
          labelStyle = when (option == currentSelection) {
            true -> R.style.selected
            false -> R.style.available
          }
      )
    }

    // Each event is treated as a row selection: its id, which is the option string, goes to
    // onSelected, and then the dialog closes.
    viewModel.events().onEach {
      AppLogger.logDebug { "onEach: $it" }
      onSelected?.invoke((it as RowLabelEventRelay.Companion.RowLabelSelected).id)
      dismiss()
    }.launchIn(lifecycleScope)
  }

  override fun onDestroyView() {
    AppLogger.logEvent()
    super.onDestroyView()
    // Drops the view reference so the destroyed view is not kept alive past this point.
    _binding = null
  }

  class ComponentFactory(private val fragment: OptionSelectionFragment) : AdapterComponentFactory {
    init {
      AppLogger.logConstruction()
    }

    /**
     * viewType is ignored, so every row uses the same holder type. Each holder gets new
     * DeviceMetrics built from the fragment's context, plus the fragment's shared relay.
     */
    override fun createViewHolder(viewType: Int, view: View): BindingViewHolder<*> =
        RowLabelViewHolder(view, DeviceMetrics(fragment.requireContext()), fragment.viewModel)
  }
}
