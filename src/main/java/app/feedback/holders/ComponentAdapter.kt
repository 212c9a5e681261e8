package app.feedback.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.logging.AppLogger

typealias ComponentFactory = ui.viewholders.ComponentFactory
typealias AdapterComponentFactory = ui.viewholders.ComponentFactory

/**
 * Shows a list of components. Each component's @ComponentLayout is its view type; the factory
 * makes the holder for the inflated layout. Rows are matched by type and id and rebound only
 * when contentSameAs reports a change; the holder then gets the old component with the new one.
 */
class ComponentAdapter(private val componentFactory: ComponentFactory) :
    ListAdapter<Component, BindingViewHolder<Component>>(ComponentDiff) {

    private var onComponentsUpdated: ((List<Component>, List<Component>) -> Unit)? = null

    var items: List<Component>
        get() = currentList
        set(value) = submitList(value)

    init {
        AppLogger.logInit()
    }

    fun setComponents(components: List<Component>) = submitList(components)

    fun submitComponents(components: List<Component>) = submitList(components)

    @JvmName("setItemList")
    fun setItems(components: List<Component>) = submitList(components)

    fun submit(components: List<Component>) = submitList(components)

    fun updateComponents(components: List<Component>) = submitList(components)

    fun appendComponents(components: List<Component>) = submitList(currentList + components)

    fun addComponents(components: List<Component>) = appendComponents(components)

    /** Puts this component in place of the one with its id. */
    fun updateComponent(component: Component) = submitList(currentList.map { if (it.id == component.id) component else it })

    /** Called with the prior and the current list each time a submitted list has been applied. */
    fun setOnComponentsUpdated(listener: ((List<Component>, List<Component>) -> Unit)?) {
        onComponentsUpdated = listener
    }

    fun setOnListChangedListener(listener: ((List<Component>, List<Component>) -> Unit)?) =
        setOnComponentsUpdated(listener)

    override fun onCurrentListChanged(previousList: List<Component>, currentList: List<Component>) {
        onComponentsUpdated?.invoke(previousList, currentList)
    }

    override fun getItemViewType(position: Int): Int = layoutOf(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Component> {
        AppLogger.logCreate { "viewType=$viewType" }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        @Suppress("UNCHECKED_CAST")
        return componentFactory.createViewHolder(viewType, view) as BindingViewHolder<Component>
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Component>, position: Int) {
        holder.bind(null, getItem(position))
    }

    /** The payload, when there is one, is the component the row showed before the change. */
    override fun onBindViewHolder(holder: BindingViewHolder<Component>, position: Int, payloads: MutableList<Any>) {
        holder.bind(payloads.lastOrNull() as? Component, getItem(position))
    }

    private object ComponentDiff : DiffUtil.ItemCallback<Component>() {
        override fun areItemsTheSame(oldItem: Component, newItem: Component) =
            oldItem::class == newItem::class && oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Component, newItem: Component) =
            oldItem.contentSameAs(newItem)

        override fun getChangePayload(oldItem: Component, newItem: Component): Any = oldItem
    }

    companion object {
        fun layoutOf(component: Component): Int =
            component.javaClass.getAnnotation(ComponentLayout::class.java)!!.layoutId
    }
}
