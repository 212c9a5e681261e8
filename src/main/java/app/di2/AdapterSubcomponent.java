package app.di2;

import dagger.android.AndroidInjector;

/**
 * Declares no members of its own, and its nested builder only extends AndroidInjector.Factory.
 */
public interface AdapterSubcomponent extends AndroidInjector {
    interface AdapterSubcomponentBuilder extends AndroidInjector.Factory {
    }
}
