package viewmodel


import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Suppresses deprecation warnings from the older factory overloads used in the fallbacks.
 */
@Suppress("DEPRECATION")
internal fun <T : ViewModel> create(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<T>,
    extras: CreationExtras
): T {
    // First try the `create(KClass<T>, CreationExtras)` method.
    // A factory that doesn't implement it fails with an AbstractMethodError, so we fall back
    // to `create(Class<T>, CreationExtras)`. If we encounter an AbstractMethodError
    // again, we fall back to `ViewModelProvider.Factory.create(Class<T>)` and
    // immediately return its result
    return try {
        factory.create(modelClass, extras)
    } catch (e: AbstractMethodError) {
        try {
            factory.create(modelClass.java, extras)
        } catch (innerException: AbstractMethodError) {
            // This last fallback gets no extras, so the factory never sees the key or the default
            // extras.
            factory.create(modelClass.java)
        }
    }
}
