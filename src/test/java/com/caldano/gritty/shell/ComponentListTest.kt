/*
 * Exercises ComponentAdapter inside a real RecyclerView that is never attached to a window, with a
 * factory that picks each holder by the row's layout id. show() submits a list, waits until the
 * adapter's update callback has grown the shared updates list, then measures and lays out the list
 * by hand so that rows exist. textAt reads bound text from a laid-out row. The second test drives
 * a row-label holder directly, with no adapter, rendering two rows into one holder as a recycle
 * would.
 */
package com.caldano.gritty.shell

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.activityevents.DeviceMetrics
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.AccountBalance
import com.caldano.gritty.ui.components.AccountBalanceComponent
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import dordera.RowLabelEventRelay
import dordera.RowLabelViewHolder
import dordera.TextViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.viewholders.AccountBalanceViewHolder
import ui.viewholders.ComponentFactory
import ui.viewholders.DividerViewHolder

/**
 * A component list: ComponentAdapter inflates each component's @ComponentLayout and binds it
 * through the holder the factory makes for that layout, and rebinds a row when its content changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class ComponentListTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private val factory = object : ComponentFactory {
        // The view type is matched against layout resource ids, and any other id falls through to
        // DividerViewHolder, which is how the divider row gets its holder.
        override fun createViewHolder(viewType: Int, view: View): BindingViewHolder<*> = when (viewType) {
            R.layout.text_component -> TextViewHolder(view, DeviceMetrics(context))
            R.layout.component_account_balance -> AccountBalanceViewHolder(view)
            else -> DividerViewHolder(view)
        }
    }

    private val adapter = ComponentAdapter(factory)
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // With no animator, removed rows leave the list at once, so childCount after the second
        // show counts only the rows still submitted.
        itemAnimator = null
        // Inside apply, a bare adapter would name the RecyclerView's own property, so the
        // qualified name is needed to reach the test's field.
        adapter = this@ComponentListTest.adapter
    }
    /**
     * Every list the adapter reports as applied, in order; show compares its size before and after
     * a submission.
     */
    private val updates = mutableListOf<List<Component>>()

    init {
        adapter.setOnComponentsUpdated { _, current -> updates += current }
    }

    /** Submits the components and waits until the adapter has applied them and the list laid out. */
    private fun show(components: List<Component>) {
        val before = updates.size
        adapter.setComponents(components)
        // return@repeat ends only the current round, so once the update has arrived, the remaining
        // rounds still idle the looper but no longer sleep; if it never arrives, show goes on
        // after about a second of sleeps.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (updates.size > before) return@repeat
            Thread.sleep(10)
        }
        // Nothing lays out a detached list by itself; without this pass, childCount stays 0 and
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * The !! throws if the row at that position has not been laid out.
     */
    private fun textAt(position: Int, id: Int): String =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun eachComponentIsDrawnByItsHolderAndAChangedRowIsRebound() {
        show(listOf(
            TextComponent("greeting", "Hello"),
            AccountBalanceComponent(AccountBalance(12.0, "USD", "$12.00")),
            DividerComponent("line", dividerHeightDp = 2),
        ))

        assertEquals(3, list.childCount)
        assertEquals("Hello", textAt(0, R.id.text_view))
        assertEquals("$12.00", textAt(1, R.id.item_account_balance_total_text))
        assertEquals("USD", textAt(1, R.id.item_account_balance_currency_text))
        val density = context.resources.displayMetrics.density
        // Height in pixels is the divider's 2 dp times the density, truncated: 2.0 gives 4 px, 1.5
        // gives 3.
        assertEquals((2 * density).toInt(), list.findViewHolderForAdapterPosition(2)!!.itemView.layoutParams.height)

        // The greeting is unchanged, the balance changes from 12 to 20, and the divider is
        // dropped.
        show(listOf(
            TextComponent("greeting", "Hello"),
            AccountBalanceComponent(AccountBalance(20.0, "USD", "$20.00")),
        ))

        assertEquals(2, list.childCount)
        assertEquals("$20.00", textAt(1, R.id.item_account_balance_total_text))
        // The balance component's id comes out as its currency, USD.
        assertEquals(listOf("greeting", "USD"), updates.last().map { it.id })
    }

    @Test
    fun aRowLabelHolderRecycledForANonClickableRowNoLongerReportsTheOldRowsTap() {
        val taps = mutableListOf<Any?>()
        val view = LayoutInflater.from(context).inflate(R.layout.row_label_component, null)
        val holder = RowLabelViewHolder(view, DeviceMetrics(context)) { taps += it }
        // The first row is clickable by default, so the first click reports its id.
        holder.render(null, RowLabelComponent("add-ons", "Add-ons"))
        view.performClick()
        // Re-rendering the same holder with a non-clickable row stands for recycling it; the
        // second click must add nothing, leaving exactly one tap.
        holder.render(null, RowLabelComponent("header", "Checked in", isClickable = false))
        view.performClick()

        assertEquals(listOf(RowLabelEventRelay.Companion.RowLabelSelected("add-ons")), taps)
    }
}
