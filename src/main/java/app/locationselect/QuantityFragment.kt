/*
 * Shows a dialog listing the numbers 1 through a maximum, marks the current quantity and reports
 * the number the user taps. newInstance stores the current quantity and the maximum as fragment
 * arguments. Those arguments are read lazily when onViewCreated builds the rows. Each tap passes
 * the number as text to the handler from setOnQuantitySelected and then dismisses the dialog.
 */
package app.locationselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.putArgs
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.ComponentAdapter
import app.feedback.holders.ComponentFactory
import app.logging.AppLogger as XplorLogger
import app.ui.binding.RecyclerScrollBinding
import app.ui.clicks.ClickHandler
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.QuantityComponent
import ui.viewholders.QuantityViewHolder

class QuantityFragment : BaseSizedDialog() {


    init {
        XplorLogger.debug()
    }

    private var binding: RecyclerScrollBinding? = null

    private var quantityHandler: ClickHandler? = null

    /**
     * Read on first use in onViewCreated; requireArguments throws if the fragment has no
     * arguments.
     */
    private val quantity: String by lazy {
        readQuantity()
    }

    private val maxQuantity: Int by lazy {
        readMaxQuantity()
    }

    private val viewHolderFactory: ComponentFactory by lazy {
        QuantityViewHolderFactory()
    }

    private val adapter: ComponentAdapter by lazy {
        ComponentAdapter(viewHolderFactory)
    }

    /**
     * The default "0" matches no row, since rows start at 1, so no item is marked.
     */
    private fun readQuantity() =
        requireArguments().getString("QUANTITY_KEY")
            ?: "0"

    /**
     * If no Int is stored under the key, 7 is used, giving rows 1 to 7.
     */
    private fun readMaxQuantity() =
        requireArguments().getInt("MAX_QUANTITY_KEY", 7)

    private fun requireBinding(): RecyclerScrollBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        XplorLogger.trace()
        binding = RecyclerScrollBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XplorLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        requireBinding().recyclerView.adapter = adapter
        //set label
        requireBinding().secondText.text =
            getString(R.string.select_number_of_people)
        //set components on adapter!
        adapter.setComponents(
            (1..maxQuantity).map {
                XplorLogger.verbose {
                    describeQuantityMapping(it)
                }
                val text = it.toString()
                // For example, maxQuantity 3 and quantity "2" give rows "1", "2" and "3" with only
                // "2" marked. A maxQuantity below 1 gives an empty range and no rows. The match is
                // a string comparison, so "02" would mark nothing.
                QuantityComponent(
                    text,
                    text == quantity
                ) { qty -> onQuantitySelected(qty as String) }
            }
        )
    }

    private fun describeQuantityMapping(it: Int) = "map: quantity Int=$it"

    override fun onDestroyView() {
        XplorLogger.trace()
        super.onDestroyView()
        binding = null
    }

    companion object {

        private fun describeNewInstance(
            quantity: String,
            maxQuantity: Int? = null
        ) = "quantity=$quantity, maxQuantity=$maxQuantity"

        fun newInstance(
            quantity: String,
            maxQuantity: Int? = null
        ): QuantityFragment {
            XplorLogger.trace { describeNewInstance(quantity, maxQuantity) }
            // These keys must match the ones read by readQuantity and readMaxQuantity.
            return QuantityFragment().putArgs(
                "QUANTITY_KEY" to quantity,
                "MAX_QUANTITY_KEY" to maxQuantity
            )
        }
    }

    private fun onQuantitySelected(qty: String) {
        XplorLogger.verbose {
            describeQuantitySelected(qty)
        }
        // With no handler set, the tap still dismisses the dialog.
        quantityHandler?.invoke(qty)
        dismiss()
    }

    private fun describeQuantitySelected(qty: String) = "qty=$qty"

    fun setOnQuantitySelected(handler: ClickHandler?) {
        quantityHandler = handler
    }

    class QuantityViewHolderFactory : ComponentFactory {

        init {
            XplorLogger.debug()
        }

        override fun createViewHolder(position: Int, view: View): BindingViewHolder<*> {
            XplorLogger.trace()
            // Returns the same view holder type for every position.
            return QuantityViewHolder(view)
        }
    }
}
