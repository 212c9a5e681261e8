package viewmodel


import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * An impl class for [ViewModelProvider].
 */
class ViewModelProviderImpl internal constructor(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {
    /**
     * Lookup and store run under one lock, so concurrent calls on this provider can't both create
     * and store a model for one key.
     */
    private val lock = Any()

    /**
     * Returns an existing ViewModel from the [store] or creates a new one with the [factory]
     * and puts it into the [store].
     *
     * @param modelClass The class of the ViewModel to create an instance of it if it is not
     * present.
     * @param key The key to use to identify the ViewModel.
     * @return A ViewModel that is an instance of the given type [T].
     */
    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = "androidx.lifecycle.ViewModelProvider.DefaultKey:${modelClass.qualifiedName}",
    ): T = synchronized(lock) {
        val viewModel: ViewModel? = store[key]

        // isInstance is false for null, so a missing entry, or one of another type, is replaced by
        // a new instance under the same key.
        if (modelClass.isInstance(viewModel)) {
            (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(viewModel!!)
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        // Copies defaultExtras, so adding the key below leaves the shared defaults unchanged.
        val extras = MutableCreationExtras(defaultExtras)
        extras[ViewModelProvider.VIEW_MODEL_KEY] = key

        val newViewModel: T = create(factory, modelClass, extras)
        store.put(key, newViewModel)
        return newViewModel
    }
}
