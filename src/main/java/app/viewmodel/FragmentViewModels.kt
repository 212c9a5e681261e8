package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Creates a lazy ViewModel for this fragment, falling back to the fragment's default factory
 * when no factory producer is given.
 */
fun <VM : ViewModel> Fragment.viewModels(
  genericViewModelClass: KClass<VM>,
  storeProducer: () -> ViewModelStore,
  extrasProducer: () -> CreationExtras,
  factoryProducer: (() -> ViewModelProvider.Factory)?,
): Lazy<VM> {
  // The default factory is only read if no producer is given, and only when the lazy value is
  // first requested.
  val factoryPromise: () -> ViewModelProvider.Factory =
    factoryProducer ?: { defaultViewModelProviderFactory }
  // The ViewModel is created or fetched from the store on first access, not when this delegate is
  // built.
  return ViewModelLazy(genericViewModelClass, storeProducer, factoryPromise, extrasProducer)
}
